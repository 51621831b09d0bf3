/*
 * Wraps API responses. apiData returns data only when code is 200, and otherwise throws
 * QBApiException.
 */
package com.solvetix.camera.dayday.net

data class QBCommonResult<T>(
    val code: Int,
    val message: String,
    var data: T
) {
    @Throws(QBApiException::class)
    fun apiData(): T? {
        return if (code != 200) {
            throw QBApiException(code, message)
        } else {
            data

        }
    }
}
