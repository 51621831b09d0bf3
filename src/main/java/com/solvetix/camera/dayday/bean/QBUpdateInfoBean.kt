/*
 * Holds four nullable strings, set through properties, describing update information.
 */
package com.solvetix.camera.dayday.bean

class QBUpdateInfoBean {
    var downloadUrl: String? = null
    var mustUpdate: String? = null
    var versionBody: String? = null
    var versionId: String? = null
}
