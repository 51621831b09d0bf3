// Stand-in for com.talrevo.base.yuts.YMmkvUtils (the maker's app SDK, not served): values in the default MMKV.
package com.talrevo.base.yuts

import com.tencent.mmkv.MMKV

object YMmkvUtils {
    @JvmStatic
    fun getLong(key: String) = MMKV.defaultMMKV().decodeLong(key)

    @JvmStatic
    fun set(key: String, value: Long) = MMKV.defaultMMKV().encode(key, value)
}
