/*
 * These tests check YTOBanner, YTONative and YTORewardVideo end to end: the listener events in
 * order, what lands in the view group, and the events JuliangAnalytics records. at wires every ad
 * to one shared recording listener, so calls.names holds the sequence across all ads in a test.
 * Analytics are cleared before each test. The two static SDK switches, template native ads and
 * early-closing reward video, are reset after each test so they cannot leak into others.
 */
package com.solvetix.camera.dayday

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.anythink.banner.api.ATBannerView
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.talrevo.base.mode.LuckTypeId
import com.talrevo.base.mode.YATAdInfo
import com.talrevo.base.mode.YAdError
import com.talrevo.base.ybase.JuliangAnalytics
import com.talrevo.luck.ads.standard.YTOBanner
import com.talrevo.luck.ads.standard.YTONative
import com.talrevo.luck.ads.standard.YTORewardVideo
import com.talrevo.luck.ext.APAdManager
import com.talrevo.luck.listener.YBaseParams
import com.talrevo.luck.listener.YPostListener
import com.talrevo.luck.mergedep.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric

class AdStandardTest : AppTest() {
    private val act by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }
    private val calls = Calls()
    /**
     * Every successful load produces this event prefix: request, one source attempt, its fill,
     * then success.
     */
    private val loaded = listOf("onRequest", "onAdSourceAttempt", "onAdSourceLoadFilled", "onAdLoadSuccess")

    private fun <T : YBaseParams> T.at(id: String, type: LuckTypeId) = apply {
        activity = act
        luckId = id
        luckTypeId = type
        viewGroup = FrameLayout(act)
        yPostListener = calls.of(YPostListener::class.java)
    }

    private fun sent() = JuliangAnalytics.events.map { it.first }

    /**
     * Returns the parameters of the latest event with that name. last throws
     * NoSuchElementException if none was sent.
     */
    private fun sent(name: String) = JuliangAnalytics.events.last { it.first == name }.second

    @Before fun clearAnalytics() = JuliangAnalytics.events.clear()

    @After fun switchOff() {
        ATNative.templateAds = false
        ATRewardVideoAd.closedEarly = false
    }

    @Test
    fun bannerLoadsIntoItsGroupAndReports() {
        val banner = YTOBanner().at("banner18", LuckTypeId.BANNER).apply { onLoad() }
        idle()
        assertEquals(loaded + "onAdShow", calls.names)
        // The fields follow the factory's order: key banner18, network firm 0, network placement
        // banner18, eCPM 0.0 and format Banner.
        assertEquals(YATAdInfo("banner18", 0, "banner18", 0.0, "Banner"), calls.arg("onAdShow"))
        assertTrue(banner.viewGroup!!.getChildAt(0) is ATBannerView)
        assertEquals(listOf("ad_filled_success", "ad_show_success"), sent())
        val show = sent("ad_show_success")
        // ad_type is the LuckTypeId name and ad_page the hosting activity's class name.
        assertEquals(listOf("banner18", "BANNER", "android.app.Activity"),
            listOf(show["ad_placement_id"], show["ad_type"].toString(), show["ad_page"]))
    }

    @Test
    fun nativeRendersSelfRenderAdAndReportsClicks() {
        val native = YTONative().at("native18", LuckTypeId.NATIVE).apply { onLoad() }
        idle()
        assertEquals(loaded + "onAdShow", calls.names)
        val group = native.viewGroup!!
        // The self-rendered layout's title, button and description, read in view order.
        assertEquals(listOf("Stand-in ad", "Open", "A plain ad with no network behind it"), texts(group))
        group.findViewById<View>(R.id.custom_t_btn).performClick()
        assertEquals("onAdClick", calls.names.last())
        assertEquals(listOf("ad_filled_success", "ad_show_success", "ad_click"), sent())
        // Both the filled event and the click event carry the placement id.
        assertEquals(listOf("native18", "native18"), listOf("ad_filled_success", "ad_click").map { sent(it)["ad_placement_id"] })
        group.findViewById<View>(R.id.custom_g_dislike).performClick()
        // The dislike button removes the ad, leaving the group empty.
        assertEquals(0, group.childCount)
    }

    @Test
    fun nativeTemplateAdLandsInItsGroupAndReportsTheImpression() {
        // With templateAds on, the ad arrives inside an ATNativeAdView instead of the
        // self-rendered layout.
        ATNative.templateAds = true
        val native = YTONative().at("native18t", LuckTypeId.NATIVE).apply { onLoad(); idle() }
        assertEquals(loaded + "onAdShow", calls.names)
        val view = native.viewGroup!!.getChildAt(0) as ATNativeAdView
        assertEquals(listOf("Stand-in ad"), texts(view))
        assertEquals(listOf("ad_filled_success", "ad_show_success"), sent())
        assertEquals("native18t", sent("ad_show_success")["ad_placement_id"])
        // Loading again replaces the view. The group still holds exactly one child, but a new one,
        // and the old ATNativeAdView has been emptied.
        native.onLoad()
        idle()
        assertEquals(1, native.viewGroup!!.childCount)
        assertTrue(native.viewGroup!!.getChildAt(0) !== view && view.childCount == 0)
    }

    @Test
    fun rewardVideoPlaysThroughAndReportsTheReward() {
        val reward = YTORewardVideo().at("reward18", LuckTypeId.REWARD).apply { onLoad() }
        idle()
        assertEquals(loaded + listOf("onAdShow", "onReward", "onRewardComplete", "onAdDismiss"), calls.names)
        assertEquals(listOf("ad_filled_success", "ad_show_success", "ad_play_end"), sent())
        // complete is true for a full play-through. The second run closes early and reports
        // onRewardNoComplete, without onReward or onRewardComplete.
        assertEquals(true, sent("ad_play_end")["complete"])
        calls.clear()
        ATRewardVideoAd.closedEarly = true
        reward.onLoad()
        idle()
        assertEquals(loaded + listOf("onAdShow", "onRewardNoComplete", "onAdDismiss"), calls.names)
    }

    @Test
    fun preloadKeepsTheAdForLaterAndFetchesTheNextOnShow() {
        // preload fetches without showing: the events lack onRequest, since next is loaded minus
        // its first entry, and nothing is placed in the group.
        val native = YTONative().at("native18p", LuckTypeId.NATIVE).apply { preload() }
        val reward = YTORewardVideo().at("reward18p", LuckTypeId.REWARD).apply { preload() }
        idle()
        val next = loaded.drop(1)
        assertEquals(next + next, calls.names)
        assertEquals(0, native.viewGroup!!.childCount)
        calls.clear()
        native.onLoad()
        reward.onShow()
        idle()
        assertEquals("Stand-in ad", texts(native.viewGroup!!).first())
        // onLoad shows the kept native ad at once with onRequest and onAdShow, and onShow plays
        // the kept video. Each then fetches a replacement, which adds two more load sequences and
        // leaves both ready.
        assertEquals(listOf("onRequest", "onAdShow", "onAdShow", "onReward", "onRewardComplete", "onAdDismiss") + next + next, calls.names)
        val m = APAdManager.getInstance()
        assertTrue(m.isAdReadyForNative("native18p", act) && m.isAdReadyForReward("reward18p", act))
    }

    @Test
    fun emptyLuckIdFailsEachWithShowFailed() {
        val ads = listOf(YTOBanner(), YTONative(), YTORewardVideo()).map { it.at("", LuckTypeId.BANNER).apply { onLoad() } }
        idle()
        assertEquals(List(3) { "onRequest" } + List(3) { "onFail" }, calls.names)
        // An empty luck id fails with code -1 and the SDK's description, reaches analytics as
        // ad_show_failed, and adds nothing to any group.
        val error = YAdError("", "-1", "code[ -1 ],desc[ placement id is empty ]")
        assertEquals(List(3) { error }, calls.filter { it.first == "onFail" }.map { it.second[0] })
        assertEquals(List(3) { "ad_show_failed" }, sent())
        assertTrue(ads.all { it.viewGroup!!.childCount == 0 })
    }
}
