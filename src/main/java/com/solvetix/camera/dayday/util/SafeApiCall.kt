/*
 * Wraps a suspending request so callers get a result value instead of an exception.
 */
package com.solvetix.camera.dayday.util

import com.solvetix.camera.dayday.bean.QBCommonResultData

/**
 * Runs a request; any exception it throws comes back as QBCommonResultData.Error.
 */
suspend fun <T : Any> safeApiCall(call: suspend () -> QBCommonResultData<T>): QBCommonResultData<T> =
    try {
        // Only Exception is caught; other Throwables still propagate.
        call()
    } catch (e: Exception) {
        QBCommonResultData.Error(e)
    }
