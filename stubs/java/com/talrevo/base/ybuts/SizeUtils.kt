// Stand-in for com.talrevo.base.ybuts.SizeUtils (the maker's app SDK, not served): hands on to utilcodex.
package com.talrevo.base.ybuts

object SizeUtils {
    @JvmStatic
    fun dp2px(dpValue: Float) = com.blankj.utilcode.util.SizeUtils.dp2px(dpValue)
}
