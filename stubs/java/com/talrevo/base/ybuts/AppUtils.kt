// Stand-in for com.talrevo.base.ybuts.AppUtils (the maker's app SDK, not served): hands on to utilcodex.
package com.talrevo.base.ybuts

object AppUtils {
    @JvmStatic
    fun getAppVersionName(): String = com.blankj.utilcode.util.AppUtils.getAppVersionName() ?: ""
}
