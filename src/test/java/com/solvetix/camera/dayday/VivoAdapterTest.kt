/*
 * Exercises the four Vivo adapters as AnyThink would drive them: startBiddingRequest for a bid,
 * loadCustomNetworkAd for a plain load, then show and destory. Every listener is a proxy from one
 * shared Calls, so a test asserts one flat list of callbacks across adapters in firing order,
 * after idle has run what the adapters posted to the main looper. AdParams.setPrice fixes a unit
 * id's price before it bids, and calls.clear() separates the phases of a test.
 */
package com.solvetix.camera.dayday

import android.app.Activity
import android.widget.FrameLayout
import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATBaseAdAdapter
import com.anythink.core.api.ATBiddingListener
import com.anythink.core.api.ATBiddingResult
import com.anythink.core.api.ATCustomLoadListener
import com.anythink.interstitial.unitgroup.api.CustomInterstitialEventListener
import com.anythink.nativead.unitgroup.api.CustomNativeAd
import com.anythink.nativead.unitgroup.api.CustomNativeEventListener
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener
import com.anythink.splashad.unitgroup.api.CustomSplashEventListener
import com.talrevo.luck.ads.define.vivo.VivoInterstitialAdapter
import com.talrevo.luck.ads.define.vivo.VivoNativeAdapter
import com.talrevo.luck.ads.define.vivo.VivoRewardVideoAdapter
import com.talrevo.luck.ads.define.vivo.VivoSplashAdapter
import com.vivo.mobilead.unified.base.AdParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class VivoAdapterTest : AppTest() {
    /**
     * Lazy, so the activity is built inside a running test; setup() leaves it resumed for the
     * adapters to use.
     */
    private val act by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }
    /**
     * One log for every listener, so callbacks of different adapters interleave in the order they
     * fire.
     */
    private val calls = Calls()

    /**
     * New instances on each call, so no adapter carries state from an earlier phase.
     */
    private fun adapters() = listOf(VivoRewardVideoAdapter(), VivoInterstitialAdapter(), VivoNativeAdapter(), VivoSplashAdapter())

    /**
     * Server extras under the keys the adapters read; tests leave one out to reach its error.
     */
    private fun ids(unit: String) = mapOf("app_id" to "app19", "unit_id" to unit)

    /**
     * The load listener is set before bidding because a bid with an app id also reports
     * onAdCacheLoaded through it; the second map, local extras, stays empty.
     */
    private fun ATBaseAdAdapter.bid(extras: Map<String, Any>) {
        setLoadListener(calls.of(ATCustomLoadListener::class.java))
        startBiddingRequest(act, extras, emptyMap(), calls.of(ATBiddingListener::class.java))
    }

    private fun ATBaseAdAdapter.load(extras: Map<String, Any>) {
        setLoadListener(calls.of(ATCustomLoadListener::class.java))
        loadCustomNetworkAd(act, extras, emptyMap())
    }

    /**
     * Recorded bid results: argument 0 is the ATBiddingResult and argument 1 the ad.
     */
    private fun bids() = calls.filter { it.first == "onC2SBiddingResultWithCache" }

    private fun results() = bids().map { it.second[0] as ATBiddingResult }

    @Test
    fun adaptersBidShowAndDestroyAsAnyThinkDrivesThem() {
        val box = FrameLayout(act).also { act.setContentView(it) }
        val reward = VivoRewardVideoAdapter()
        val insert = VivoInterstitialAdapter()
        val native = VivoNativeAdapter()
        val splash = VivoSplashAdapter()
        reward.setImpressionListener(calls.of(CustomRewardedVideoEventListener::class.java))
        insert.setImpressionListener(calls.of(CustomInterstitialEventListener::class.java))
        splash.setImpressionListener(calls.of(CustomSplashEventListener::class.java))
        // Index i gives unit u19i priced 150 + i, so the rewarded adapter bids 150 and the splash
        // 153.
        listOf(reward, insert, native, splash).forEachIndexed { i, a ->
            AdParams.setPrice("u19$i", 150 + i, "")
            a.bid(ids("u19$i"))
        }
        idle()
        // Each adapter reports its bid result and then cache loaded, in bidding order: eight
        // entries.
        assertEquals(List(4) { listOf("onC2SBiddingResultWithCache", "onAdCacheLoaded") }.flatten(), calls.names)
        assertEquals(listOf(150.0, 151.0, 152.0, 153.0), results().map { it.price })
        // Every bid must succeed in RMB cents with a token that starts with the app id.
        assertTrue(results().all { it.isSuccess && it.currency == ATAdConst.CURRENCY.RMB_CENT && it.token.startsWith("app19") })
        // The native ad is reached only through its bid callback, as no impression listener is set
        // on VivoNativeAdapter.
        val nativeAd = bids()[2].second[1] as CustomNativeAd
        assertTrue(nativeAd.isNativeExpress && reward.isAdReady && insert.isAdReady && splash.isAdReady)

        calls.clear()
        nativeAd.setNativeEventListener(calls.of(CustomNativeEventListener::class.java))
        // After idle, the shows must have run in call order: rewarded play, reward and close,
        // interstitial show and close, the native impression, then the splash shown into its
        // container and dismissed.
        reward.show(act)
        insert.show(act)
        val media = nativeAd.getAdMediaView()
        box.addView(media)
        splash.show(act, FrameLayout(act).also { box.addView(it) })
        idle()
        assertEquals(
            listOf(
                "onRewardedVideoAdPlayStart", "onReward", "onRewardedVideoAdClosed", "onInterstitialAdShow",
                "onInterstitialAdClose", "onAdImpressed", "onSplashAdShow", "onSplashAdDismiss"
            ), calls.names
        )
        // A dismissed splash is no longer ready.
        assertFalse(splash.isAdReady)
        reward.destory()
        insert.destory()
        native.destory()
        // destory clears readiness and takes the native media view out of its parent.
        assertFalse(reward.isAdReady || insert.isAdReady)
        assertNull(media.parent)
    }

    @Test
    fun bidNeedsAPriceOrLevelAndAnAppId() {
        // No price is set for these units, so each bid fails with the no-price message yet still
        // reports onAdCacheLoaded.
        adapters().forEachIndexed { i, a -> a.bid(ids("u19n$i")) }
        idle()
        assertEquals(List(4) { listOf("onC2SBiddingResultWithCache", "onAdCacheLoaded") }.flatten(), calls.names)
        assertEquals(List(4) { false to "vivo ad has no price." }, results().map { it.isSuccess to it.errorMsg })
        calls.clear()
        // A zero price with a non-empty third argument must count as a successful bid at 0.0.
        adapters().forEachIndexed { i, a ->
            AdParams.setPrice("u19l$i", 0, "B")
            a.bid(ids("u19l$i"))
        }
        idle()
        assertEquals(List(4) { true to 0.0 }, results().map { it.isSuccess to it.price })
        calls.clear()
        // Without app_id each bid fails with only the result callback and no cache load.
        adapters().forEach { it.bid(mapOf("unit_id" to "u19x")) }
        idle()
        assertEquals(List(4) { "onC2SBiddingResultWithCache" }, calls.names)
        assertEquals(List(4) { "vivo appId is empty." }, results().map { it.errorMsg })
    }

    @Test
    fun loadCachesTheAdOrRejectsAMissingUnit() {
        // A plain load needs no price and reports only onAdCacheLoaded for each adapter.
        adapters().forEachIndexed { i, a -> a.load(ids("u19c$i")) }
        idle()
        assertEquals(List(4) { "onAdCacheLoaded" }, calls.names)
        calls.clear()
        // Empty unit ids, then one rewarded adapter missing unit_id and one missing app_id, all
        // fail through onAdLoadError.
        adapters().forEach { it.load(ids("")) }
        VivoRewardVideoAdapter().load(mapOf("app_id" to "app19"))
        VivoRewardVideoAdapter().load(mapOf("unit_id" to "u19c0"))
        idle()
        assertTrue(calls.names.all { it == "onAdLoadError" })
        // Errors are compared as code and message in call order: the four empty unit ids give an
        // empty code, and the two missing keys give the last two pairs.
        assertEquals(
            List(4) { "" to "vivo unitId is empty." } + listOf("" to "vivo app_id is empty.", "-1" to "position id is empty"),
            calls.map { it.second[0] to it.second[1] }
        )
    }
}
