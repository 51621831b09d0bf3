/*
 * Plain holder of the feedback request fields; every field is null until set.
 */
package com.solvetix.camera.dayday.bean

/**
 * Body of the feedback request.
 */
class Feedback {
    var appSource: String? = null
    var appVersion: String? = null
    var deviceId: String? = null
    var content: String? = null
    var contactInformation: String? = null
    var feedbackType: Int? = null
}
