/*
 * Singleton AdManager for the AnyThink SDK. Each factory builds the SDK's interstitial or rewarded
 * video object for the platform placementId and wraps it in an anonymous AD. In that wrapper, the
 * ready and loading checks read checkAdStatus, load forwards to the SDK, and showInternal picks
 * the show overload by whether a scenario is given. getAd calls these factories only when its
 * cache has no entry for the luckId.
 */
package com.talrevo.luck.ads.manager

import android.app.Activity
import android.content.Context
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.talrevo.luck.ads.AdManager

object ATADManager : AdManager() {

    override fun createInterstitial(context: Context, luckId: String, placementId: String): AD<ATInterstitial> {
        // The SDK object is built from placementId; luckId is kept on the wrapper as its cache
        // key.
        val ad = ATInterstitial(context, placementId)
        return object : AD<ATInterstitial>(ad, luckId, placementId) {
            override fun isReady() = ad.checkAdStatus().isReady
            override fun isLoading() = ad.checkAdStatus().isLoading
            override fun load() = ad.load()
            override fun showInternal(activity: Activity, scenario: String?) {
                // A null scenario uses the one-argument show; any other value is passed through to
                // the SDK.
                when (scenario) {
                    null -> ad.show(activity)
                    else -> ad.show(activity, scenario)
                }
            }
        }
    }

    override fun createReward(context: Context, luckId: String, placementId: String): AD<ATRewardVideoAd> {
        // Same wrapping as the interstitial; status is read from checkAdStatus on every call, not
        // stored.
        val ad = ATRewardVideoAd(context, placementId)
        return object : AD<ATRewardVideoAd>(ad, luckId, placementId) {
            override fun isReady() = ad.checkAdStatus().isReady
            override fun isLoading() = ad.checkAdStatus().isLoading
            override fun load() = ad.load()
            override fun showInternal(activity: Activity, scenario: String?) {
                when (scenario) {
                    null -> ad.show(activity)
                    else -> ad.show(activity, scenario)
                }
            }
        }
    }

}
