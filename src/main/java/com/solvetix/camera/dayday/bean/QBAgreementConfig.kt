/*
 * Plain holder for four nullable agreement settings, set through properties.
 */
package com.solvetix.camera.dayday.bean

class QBAgreementConfig {
    var protocolType: Int? = null
    var appSource: String? = null
    var protocolUrl: String? = null
    var channel: String? = null
}
