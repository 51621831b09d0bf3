// Stand-in for com.jljz.ok.utils.AppUtils (the maker's utility SDK, not served): hands on to utilcodex.
package com.jljz.ok.utils

object AppUtils {
    @JvmStatic
    fun getAppVersionName(): String = com.blankj.utilcode.util.AppUtils.getAppVersionName() ?: ""
}
