// Stand-in for com.jljz.ok.utils.SPUtils (the maker's utility SDK, not served): named SharedPreferences of the app.
package com.jljz.ok.utils

import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.Utils

// Not utilcodex's SPUtils: that one caches the SharedPreferences of the first Application it saw.
class SPUtils private constructor(private val sp: SharedPreferences) {
    fun getBoolean(key: String, defValue: Boolean) = sp.getBoolean(key, defValue)

    fun put(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    companion object {
        @JvmStatic
        fun getInstance() = getInstance("spUtils")

        @JvmStatic
        fun getInstance(name: String) = SPUtils(Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE))
    }
}
