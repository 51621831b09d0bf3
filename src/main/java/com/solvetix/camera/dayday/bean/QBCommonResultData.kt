/*
 * Models a call's outcome as a value, a thrown exception or a plain message; both failure cases
 * carry Nothing, so they fit any result type.
 */
package com.solvetix.camera.dayday.bean

sealed class QBCommonResultData<out T> {
    data class Success<out T : Any>(val data: T) : QBCommonResultData<T>()
    data class Error(val exception: Exception) : QBCommonResultData<Nothing>()
    data class ErrorMessage(val message: String) : QBCommonResultData<Nothing>()

    /**
     * ErrorMessage prints its bare message, unlike the labelled Success and Error forms.
     */
    override fun toString(): String = when (this) {
        is Success<*> -> "Success[data=${data}]"
        is Error -> "Error[exception=${exception}]"
        is ErrorMessage -> message
    }
}
