/*
 * Request body of three nullable strings that MainViewModel passes to getUpdate.
 */
package com.solvetix.camera.dayday.bean

class QBUpdateRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
