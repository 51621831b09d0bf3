// Stand-in for com.talrevo.base.data.YDetailHelper (the maker's app SDK, not served): the ad positions and their ad ids.
package com.talrevo.base.data

data class XBean(val positionId: String, val luckId: String)

object YDetailHelper {
    /** Ad positions; empty until the app (or an example) fills it. */
    val beans: MutableList<XBean> = java.util.concurrent.CopyOnWriteArrayList()

    @JvmStatic
    fun findXBeanByPositionId(positionId: String?) = beans.firstOrNull { it.positionId == positionId }
}
