/*
 * This example runs every entry point of the ad module once and prints each reported event, giving
 * a readable trace rather than assertions. In turn it drives the three YBaseParams ads,
 * APAdManager preloads, an ATADManager interstitial, SplashDialogActivity and the vivo reward
 * adapter. An idle() follows each step so the printed events land under their heading.
 */
package com.solvetix.camera.dayday

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATCustomLoadListener
import com.anythink.core.api.BaseAd
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener
import com.talrevo.base.YSky
import com.talrevo.base.data.XBean
import com.talrevo.base.data.YDetailHelper
import com.talrevo.base.mode.LuckTypeId
import com.talrevo.base.mode.YATAdInfo
import com.talrevo.base.mode.YAdError
import com.talrevo.base.ybase.JuliangAnalytics
import com.talrevo.luck.activity.SplashDialogActivity
import com.talrevo.luck.ads.define.vivo.VivoRewardVideoAdapter
import com.talrevo.luck.ads.manager.ATADManager
import com.talrevo.luck.ads.standard.YTOBanner
import com.talrevo.luck.ads.standard.YTONative
import com.talrevo.luck.ads.standard.YTORewardVideo
import com.talrevo.luck.ext.APAdManager
import com.talrevo.luck.listener.YBaseParams
import com.talrevo.luck.listener.YPostListener
import com.talrevo.luck.listener.YResultCallBack
import com.talrevo.luck.mergedep.R
import com.vivo.mobilead.unified.base.AdParams
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The ad module's example (README): each ad kind on the ad stand-ins, printing what the module reports. */
class AdModuleExample : AppTest() {
    /**
     * Each line is prefixed with the ad kind's name. For onFail and the per-source failures only
     * the error is printed, and the info is dropped.
     */
    private class Printer(private val ad: String) : YPostListener {
        private fun say(event: String, what: Any?) = println("  $ad $event $what")
        override fun onRequest(key: String) = say("onRequest", key)
        override fun onAdLoadSuccess(key: String) = say("onAdLoadSuccess", key)
        override fun onFail(error: YAdError, info: YATAdInfo) = say("onFail", error)
        override fun onAdShow(info: YATAdInfo) = say("onAdShow", info)
        override fun onAdClick(info: YATAdInfo) = say("onAdClick", info)
        override fun onAdDismiss(info: YATAdInfo) = say("onAdDismiss", info)
        override fun onAdSourceBiddingAttempt(info: YATAdInfo) = say("onAdSourceBiddingAttempt", info)
        override fun onAdSourceBiddingFilled(info: YATAdInfo) = say("onAdSourceBiddingFilled", info)
        override fun onAdSourceBiddingFail(info: YATAdInfo, error: YAdError) = say("onAdSourceBiddingFail", error)
        override fun onAdSourceAttempt(info: YATAdInfo) = say("onAdSourceAttempt", info)
        override fun onAdSourceLoadFilled(info: YATAdInfo) = say("onAdSourceLoadFilled", info)
        override fun onAdSourceLoadFail(info: YATAdInfo, error: YAdError) = say("onAdSourceLoadFail", error)
        override fun onRewardComplete(info: YATAdInfo) = say("onRewardComplete", info)
        override fun onRewardNoComplete(info: YATAdInfo) = say("onRewardNoComplete", info)
        override fun onReward(key: String, info: ATAdInfo?) = say("onReward", key)
    }

    /**
     * Fills the fields YBaseParams needs and returns the same object, so setup and onLoad chain in
     * one expression. Each listener is named after its ad type.
     */
    private fun <T : YBaseParams> T.at(screen: Activity, id: String, type: LuckTypeId, group: ViewGroup?) = apply {
        activity = screen
        luckId = id
        luckTypeId = type
        viewGroup = group
        yPostListener = Printer(type.name)
    }

    @Test
    fun example() {
        // SplashDialogActivity checks the show flag and a registered bean before it opens;
        // AdSplashTest shows that without either nothing is started.
        YSky.setYIsShow(true)
        YDetailHelper.beans += XBean(YSky.decode(""), "splash-1")
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Two frames placed in the content view give the banner and the native ad somewhere to
        // attach, so texts() can read what lands in them.
        val (bannerSlot, nativeSlot) = List(2) { FrameLayout(screen) }
        screen.setContentView(LinearLayout(screen).apply { addView(bannerSlot); addView(nativeSlot) })

        println("YTOBanner, YTONative, YTORewardVideo:")
        YTOBanner().at(screen, "banner-1", LuckTypeId.BANNER, bannerSlot).onLoad()
        idle()
        // The native ad renders its own layout into nativeSlot. Its button id comes from the
        // module's merged resources, and tapping it reports a click.
        YTONative().at(screen, "native-1", LuckTypeId.NATIVE, nativeSlot).onLoad()
        idle()
        println("  native ad on screen: ${texts(nativeSlot)}; the user taps its button:")
        nativeSlot.findViewById<View>(R.id.custom_t_btn).performClick()
        // The reward video gets no view group; it loads, plays and reports within the following
        // idle.
        YTORewardVideo().at(screen, "reward-1", LuckTypeId.REWARD, null).onLoad()
        idle()
        // Each analytics event is a name paired with its parameters; only the names are printed.
        println("  JuliangAnalytics got: ${JuliangAnalytics.events.map { it.first }}")

        println("APAdManager preloads:")
        val ads = APAdManager.getInstance()
        val preloaded = object : YResultCallBack() {
            override fun onAdLoadSuccess(key: String) = println("  onAdLoadSuccess $key")
            override fun onAdLoadFail(key: String, adError: YAdError) = println("  onAdLoadFail $adError")
            override fun onFail(adError: YAdError) = println("  onFail $adError")
        }
        // Four preloads use separate keys and share one callback. Each reports once idle() runs,
        // and readiness is queried only afterwards.
        ads.loadSplash(screen, "splash-1", preloaded)
        ads.loadRewardVideo(screen, "reward-2", preloaded)
        ads.loadInterstitial(screen, "insert-1", preloaded)
        ads.loadNative(screen, "native-2", preloaded)
        idle()
        println("  ready: interstitial ${ads.isAdReadyForInterstitial("insert-1", screen)}, reward ${ads.isAdReadyForReward("reward-2", screen)}")

        println("ATADManager:")
        // The !! relies on INSERT being one of the types getAd builds, as AdManagerTest checks.
        val insert = ATADManager.getAd(screen, "luck-insert", LuckTypeId.INSERT, "insert-1")!!
        println("  getAd(INSERT) gives ${insert.ad!!.javaClass.simpleName}, ready ${insert.isReady()}; show")
        // After the show and the idle, the printed readiness tells whether the spent ad has been
        // replaced yet.
        insert.show(screen)
        idle()
        println("  ready after the show: ${insert.isReady()}")

        println("SplashDialogActivity:")
        // Robolectric records the started intent instead of launching it, so the splash screen is
        // then built from that intent by hand.
        SplashDialogActivity.showSplashDialogActivity(screen)
        val opened = shadowOf(screen).nextStartedActivity
        println("  opened ${opened.component!!.shortClassName}")
        val splash = Robolectric.buildActivity(SplashDialogActivity::class.java, opened).setup().get()
        println("  finishing after its splash ad: ${splash.isFinishing}")

        println("VivoRewardVideoAdapter, as AnyThink drives it:")
        // The bid result printed below depends on the price set here for vivo-unit.
        AdParams.setPrice("vivo-unit", 120, "")
        // The load and impression listeners are set before any request, because the adapter
        // reports load and playback through them.
        val vivo = VivoRewardVideoAdapter()
        vivo.setLoadListener(object : ATCustomLoadListener {
            override fun onAdCacheLoaded(vararg baseAds: BaseAd?) = println("  onAdCacheLoaded")
            override fun onAdLoadError(errorCode: String, errorMsg: String) = println("  onAdLoadError $errorMsg")
        })
        vivo.setImpressionListener(object : CustomRewardedVideoEventListener {
            override fun onRewardedVideoAdPlayStart() = println("  onRewardedVideoAdPlayStart")
            override fun onRewardedVideoAdPlayClicked() = println("  onRewardedVideoAdPlayClicked")
            override fun onRewardedVideoAdClosed() = println("  onRewardedVideoAdClosed")
            override fun onReward() = println("  onReward")
        })
        // The same server map, with app_id and unit_id, goes to both bidding and loading; the
        // local extras stay empty.
        val ids = mapOf("app_id" to "vivo-app", "unit_id" to "vivo-unit")
        println("  bidding:")
        // The callback's second argument is ignored; the result carries success, price and
        // currency.
        vivo.startBiddingRequest(screen, ids, emptyMap()) { result, _ ->
            println("  bid success ${result.isSuccess}, price ${result.price} ${result.currency}")
        }
        idle()
        println("  load:")
        vivo.loadCustomNetworkAd(screen, ids, emptyMap())
        idle()
        println("  show (ready ${vivo.isAdReady}):")
        vivo.show(screen)
        idle()
    }
}
