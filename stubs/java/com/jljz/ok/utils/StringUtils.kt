// Stand-in for com.jljz.ok.utils.StringUtils (the maker's utility SDK, not served): hands on to utilcodex.
package com.jljz.ok.utils

object StringUtils {
    @JvmStatic
    fun isEmpty(s: CharSequence?) = com.blankj.utilcode.util.StringUtils.isEmpty(s)
}
