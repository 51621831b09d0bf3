// Stand-in for com.talrevo.base.ybuts.StringUtils (the maker's app SDK, not served): hands on to utilcodex.
package com.talrevo.base.ybuts

object StringUtils {
    @JvmStatic
    fun isEmpty(s: CharSequence?) = com.blankj.utilcode.util.StringUtils.isEmpty(s)
}
