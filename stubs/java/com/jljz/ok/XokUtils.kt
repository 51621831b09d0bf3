// Stand-in for com.jljz.ok.XokUtils (the maker's utility/network SDK, not served): app context and the maker API's domain.
package com.jljz.ok

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.Utils
import com.jljz.ok.yapi.BuConfig

object XokUtils {
    /** Domain of the maker's app API, from the setting `xok.baseUrl`. */
    var baseUrl: String = System.getProperty("xok.baseUrl", "xok.example")

    /** Setting a config switches [baseUrl] to the config's (backup) domain. */
    var config: BuConfig? = null
        set(value) {
            field = value
            if (value != null) baseUrl = value.baseUrl
        }

    fun setContext(context: Context) {
        Utils.init(context.applicationContext as Application)
    }
}
