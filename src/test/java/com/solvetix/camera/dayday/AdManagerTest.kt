/*
 * These tests check three things: APAdManager's preloading through a callback that records each
 * event as text, the DIHandler proxy wrapper, and the ad objects ATADManager hands out. Load calls
 * report nothing until idle() runs, so the tests assert both before and after it. Each test uses
 * its own keys because the manager instance is shared and keeps what it has loaded.
 */
package com.solvetix.camera.dayday

import android.app.Activity
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialExListener
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.talrevo.base.mode.LuckTypeId
import com.talrevo.base.mode.YAdError
import com.talrevo.base.mode.YATAdInfo
import com.talrevo.luck.ads.manager.ATADManager
import com.talrevo.luck.ext.APAdManager
import com.talrevo.luck.listener.YResultCallBack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.lang.reflect.Proxy
import java.util.function.IntUnaryOperator

class AdManagerTest : AppTest() {
    private val act by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }
    private val m = APAdManager.getInstance()
    /**
     * Events land here in arrival order. The callback records only five kinds, so per-source
     * events never appear.
     */
    private val got = mutableListOf<String>()
    private val callback = object : YResultCallBack() {
        override fun onAdLoadSuccess(key: String) { got += "loaded $key" }
        override fun onAdLoadFail(key: String, adError: YAdError) { got += "loadFail $key" }
        override fun onFail(adError: YAdError) { got += "fail ${adError.key}" }
        override fun onAdShow(key: String, atAdInfo: YATAdInfo) { got += "show $key" }
        override fun onAdClose(key: String, atAdInfo: YATAdInfo) { got += "close $key" }
    }

    /**
     * Returns readiness as [interstitial, reward, native], in that order, for the three keys
     * given.
     */
    private fun readiness(i: String, r: String, n: String) =
        listOf(m.isAdReadyForInterstitial(i, act), m.isAdReadyForReward(r, act), m.isAdReadyForNative(n, act))

    @Test
    fun preloadsReportLoadAndMakeAdsReady() {
        assertEquals(listOf(false, false, false), readiness("i16", "r16", "n16"))
        m.loadSplash(act, "s16", callback)
        m.loadRewardVideo(act, "r16", callback)
        m.loadInterstitial(act, "i16", callback)
        m.loadNative(act, "n16", callback)
        // Loading is asynchronous: nothing reaches the callback before idle(). The events then
        // arrive in request order, as the next assertion shows.
        assertTrue(got.isEmpty())
        idle()
        assertEquals(listOf("loaded s16", "loaded r16", "loaded i16", "loaded n16"), got)
        assertEquals(listOf(true, true, true), readiness("i16", "r16", "n16"))
    }

    @Test
    fun emptyKeyOrNoActivityLoadsNothing() {
        // The loop covers two invalid cases: an empty key with a real activity, and a non-empty
        // key with a null activity. Neither may report any event or become ready.
        for (key in listOf("", "x16")) {
            val a = if (key.isEmpty()) act else null
            m.loadSplash(a, key, callback)
            m.loadRewardVideo(a, key, callback)
            m.loadInterstitial(a, key, callback)
            m.loadNative(a, key, callback)
        }
        idle()
        assertTrue(got.isEmpty())
        assertEquals(listOf(false, false, false), readiness("x16", "x16", "x16"))
        m.loadNative(act, "n16b", callback)
        idle()
        // Readiness needs both a non-empty key and an activity. The same loaded key reads false
        // with a null activity, and an empty key reads false even with one.
        assertEquals(listOf(true, false, false), listOf(m.isAdReadyForNative("n16b", act), m.isAdReadyForNative("n16b", null), m.isAdReadyForNative("", act)))
    }

    @Test
    fun diHandlerSendsInterfaceCallsToDelegateAndObjectCallsToHandler() {
        // The proxy implements the given interface around the delegate. Interface calls reach the
        // delegate (3 doubled gives 6), while toString and hashCode are answered by the handler
        // itself, as the next lines check.
        val proxy = APAdManager.DIHandler.proxy(IntUnaryOperator { it * 2 }, IntUnaryOperator::class.java)
        assertEquals(6, proxy.applyAsInt(3))
        val handler = Proxy.getInvocationHandler(proxy)
        assertTrue(handler is APAdManager.DIHandler)
        assertEquals(handler.toString(), proxy.toString())
        assertEquals(handler.hashCode(), proxy.hashCode())
    }

    @Test
    fun atadManagerGetsLoadingAdsThatShowOnlyWhenReady() {
        for (type in listOf(LuckTypeId.SPLASH, LuckTypeId.BANNER, LuckTypeId.NATIVE)) {
            // getAd gives null for splash, banner and native; only INSERT and REWARD below return
            // an ad.
            assertNull(ATADManager.getAd(act, "l17$type", type, "p17$type"))
        }
        // calls.of builds a listener of the given interface that records each invoked method under
        // calls.names. Both SDK ads share it, so the order of events across the two ads can be
        // compared.
        val calls = Calls()
        val insert = ATADManager.getAd(act, "l17i", LuckTypeId.INSERT, "p17i")!!
        val reward = ATADManager.getAd(act, "l17r", LuckTypeId.REWARD, "p17r")!!
        (insert.ad as ATInterstitial).setAdListener(calls.of(ATInterstitialExListener::class.java))
        (reward.ad as ATRewardVideoAd).setAdListener(calls.of(ATRewardVideoListener::class.java))
        // Showing before the load finishes has no effect: no show event appears in the list below,
        // and readiness comes only after idle().
        insert.show(act)
        idle()
        assertTrue(insert.isReady() && reward.isReady())
        // Once the ads are ready, both shows run to completion within one idle. The interstitial
        // shows and closes; the reward video starts, rewards, ends and closes.
        insert.show(act)
        reward.show(act, "scene")
        idle()
        assertEquals(
            listOf(
                "onInterstitialAdLoaded", "onRewardedVideoAdLoaded", "onInterstitialAdShow", "onInterstitialAdClose",
                "onRewardedVideoAdPlayStart", "onReward", "onRewardedVideoAdPlayEnd", "onRewardedVideoAdClosed"
            ), calls.names
        )
        // A shown ad is spent, so neither reports ready.
        assertFalse(insert.isReady() || reward.isReady())
        // Asking again with the same luck id returns the same object, not a new one, and it is
        // ready again after the next idle.
        assertSame(insert, ATADManager.getAd(act, "l17i", LuckTypeId.INSERT, "p17i"))
        idle()
        assertTrue(insert.isReady())
    }
}
