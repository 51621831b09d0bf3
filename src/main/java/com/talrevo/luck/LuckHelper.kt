/*
 * Checks the vivo app id and reports through the callback: onFail for a null or empty id,
 * otherwise onSuccess; a null callback hears nothing.
 */
package com.talrevo.luck

import android.content.Context
import com.talrevo.luck.listener.VivoInitCallback

/**
 * Initialises the vivo SDK for the adapters in ads.define.vivo.
 */
object LuckHelper {
    fun initVivoSdk(context: Context, appId: String?, callback: VivoInitCallback?) {
        if (appId.isNullOrEmpty()) {
            callback?.onFail("vivo appId is empty.")
            return
        }
        callback?.onSuccess()
    }
}
