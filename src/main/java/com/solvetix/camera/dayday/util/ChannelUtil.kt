/*
 * Reads the distribution channel name from the manifest's application meta-data.
 */
package com.solvetix.camera.dayday.util

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {
    private const val DEFAULT_CHANNEL = "official"

    /**
     * The channel from the manifest meta-data "CHANNEL" or "UMENG_CHANNEL", else "official".
     */
    fun getChannel(context: Context): String {
        return try {
            val meta = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
            // CHANNEL wins over UMENG_CHANNEL; toString lets a numeric meta-data value come back
            // as text.
            meta?.get("CHANNEL")?.toString() ?: meta?.get("UMENG_CHANNEL")?.toString() ?: DEFAULT_CHANNEL
        } catch (e: Exception) {
            // Covers a failed package lookup by returning the default.
            DEFAULT_CHANNEL
        }
    }
}
