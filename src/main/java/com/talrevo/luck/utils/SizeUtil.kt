/*
 * Reads the current display width in pixels from the context's resources.
 */
package com.talrevo.luck.utils

import android.content.Context

object SizeUtil {
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
