/*
 * Carries the server's status code and message for a failed response.
 */
package com.solvetix.camera.dayday.net

class QBApiException(var code: Int, override var message: String) : RuntimeException()
