// Stand-in for com.talrevo.base.yuts.YMmkvUtils (the maker's app SDK, not served): values in the default MMKV.
package com.talrevo.base.yuts

import com.tencent.mmkv.MMKV

object YMmkvUtils {
    @JvmStatic
    fun getLong(key: String) = MMKV.defaultMMKV().decodeLong(key)

    @JvmStatic
    fun set(key: String, value: Any?) {
        val kv = MMKV.defaultMMKV()
        when (value) {
            is Boolean -> kv.encode(key, value)
            is Int -> kv.encode(key, value)
            is Long -> kv.encode(key, value)
            is Float -> kv.encode(key, value)
            else -> kv.encode(key, value?.toString())
        }
    }
}
