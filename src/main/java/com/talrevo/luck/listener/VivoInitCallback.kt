/*
 * Two outcomes reach the caller: success, or failure with a message.
 */
package com.talrevo.luck.listener

/**
 * Result of LuckHelper.initVivoSdk.
 */
interface VivoInitCallback {
    fun onSuccess()

    fun onFail(msg: String)
}
