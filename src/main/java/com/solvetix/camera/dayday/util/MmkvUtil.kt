/*
 * Thin typed wrapper over the default MMKV instance, which the mmkv getter fetches anew on every
 * access.
 */
package com.solvetix.camera.dayday.util

import com.tencent.mmkv.MMKV

object MmkvUtil {
    private val mmkv: MMKV get() = MMKV.defaultMMKV()

    /**
     * Stored by the value's type; null stores "" (read back as empty).
     */
    fun set(key: String, value: Any?) {
        // Types not listed, such as Double, are stored as their toString text, so they read back
        // only through getString.
        when (value) {
            null -> mmkv.encode(key, "")
            is String -> mmkv.encode(key, value)
            is Boolean -> mmkv.encode(key, value)
            is Int -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            is Float -> mmkv.encode(key, value)
            else -> mmkv.encode(key, value.toString())
        }
    }

    fun getString(key: String): String? = mmkv.decodeString(key)

    fun getLong(key: String): Long = mmkv.decodeLong(key)

    fun getBoolean(key: String): Boolean = mmkv.decodeBool(key)
}
