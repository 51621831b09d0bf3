// Stand-in for com.talrevo.base.ybuts.LogUtils (the maker's app SDK, not served): error logs to logcat.
package com.talrevo.base.ybuts

import android.util.Log

object LogUtils {
    @JvmStatic
    fun e(msg: String) = eTag("LogUtils", msg)

    @JvmStatic
    fun eTag(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
