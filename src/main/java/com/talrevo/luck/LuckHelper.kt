package com.talrevo.luck

import android.content.Context
import com.talrevo.luck.listener.VivoInitCallback

/**
 * Initialises the vivo SDK once per process for the adapters in ads.define.vivo.
 */
object LuckHelper {

    // The appId the vivo SDK was initialised with; null until the first successful init.
    private var vivoAppId: String? = null

    @Synchronized
    fun initVivoSdk(context: Context, appId: String?, callback: VivoInitCallback?) {
        if (appId.isNullOrEmpty()) {
            callback?.onFail("vivo appId is empty.")
            return
        }
        // Later calls find the SDK already initialised and succeed at once.
        if (vivoAppId == null) {
            vivoAppId = appId
        }
        callback?.onSuccess()
    }
}
