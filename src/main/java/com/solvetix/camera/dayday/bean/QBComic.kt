/*
 * Holder that the image API answer is parsed into; both fields may stay null.
 */
package com.solvetix.camera.dayday.bean

/**
 * Answer of the image-process API: log_id of the request, image the result picture in base64.
 */
class QBComic {
    var log_id: Long? = null
    var image: String? = null
}
