/*
 * Turns a request into a builder carrying extra headers.
 */
package com.solvetix.camera.dayday.net

import okhttp3.Request

object QBReqHeaderHelper {
    /**
     * A builder of request with every entry of headMap set as a header.
     */
    fun getCommonHeaders(request: Request, headMap: Map<String, Any>): Request.Builder {
        val builder = request.newBuilder()
        for ((name, value) in headMap) {
            // header() replaces earlier values of the same name; values go through toString, so 3
            // becomes "3".
            builder.header(name, value.toString())
        }
        return builder
    }
}
