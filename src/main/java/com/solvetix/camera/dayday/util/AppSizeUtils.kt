/*
 * Compares dotted version strings to decide whether an update is newer.
 */
package com.solvetix.camera.dayday.util

object AppSizeUtils {
    /**
     * True when the server's dotted version is newer than the local one, compared number by
     * number; a missing or non-numeric part counts as 0 ("1.2" < "1.2.1").
     */
    fun isUpdata(local: String, server: String): Boolean {
        val l = local.split(".")
        val s = server.split(".")
        for (i in 0 until maxOf(l.size, s.size)) {
            val a = l.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val b = s.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            // The first differing part decides: local "1.10" against server "1.9" stops at 10 vs 9
            // and returns false.
            if (a != b) return b > a
        }
        return false
    }
}
