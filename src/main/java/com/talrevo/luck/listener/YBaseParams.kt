/*
 * A caller fills these fields and then calls onLoad, which each subclass supplies; onShow does
 * nothing by default and onRecycle only empties viewGroup. Reading activity or yPostListener
 * before it is assigned throws UninitializedPropertyAccessException, so both must be set before
 * any code that uses them runs. Every event then goes to yPostListener, tagged with luckId.
 */
package com.talrevo.luck.listener

import android.app.Activity
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.talrevo.base.mode.LuckTypeId

/**
 * Settings and lifecycle shared by YTOBanner, YTONative and YTORewardVideo.
 */
abstract class YBaseParams {
    lateinit var activity: Activity

    // Placement id of the ad
    var luckId: String = ""

    // Sent as ad_type in the analytics events
    var luckTypeId: LuckTypeId? = null

    // 0: full screen width, otherwise 80% of it
    var type: Int = 0

    // Layout style of the self-rendered native ad
    var status: Int = 0

    // Where the ad view goes (banner, native)
    var viewGroup: ViewGroup? = null

    // Latest ad source info, used in failure reports
    var yatAdInfo: ATAdInfo? = null

    lateinit var yPostListener: YPostListener

    abstract fun onLoad()

    // The banner view shows itself in viewGroup once loaded.
    open fun onShow() {
    }

    // viewGroup and yatAdInfo stay set: a failure is reported after recycling, and a new onLoad reuses them.
    open fun onRecycle() {
        viewGroup?.removeAllViews()
    }
}
