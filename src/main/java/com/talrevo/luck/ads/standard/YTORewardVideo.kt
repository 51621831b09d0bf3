/*
 * Wraps an AnyThink rewarded-video ad for one placement, luckId: it loads and shows the ad, and
 * relays its lifecycle to yPostListener and to JuliangAnalytics events. onLoad creates the ad and
 * attaches both listeners. It then either shows an ad the SDK already has ready or starts a load,
 * while preload only loads. When a load finishes, the ad is shown only outside preload mode. Play
 * start resets the reward flag and, in preload mode, loads the next ad. On close, isReward decides
 * between reward-complete and not-complete reports. The source status listener keeps the latest
 * ATAdInfo in yatAdInfo for later failure reports.
 */
package com.talrevo.luck.ads.standard

import android.util.Log

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdSourceStatusListener
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.talrevo.base.YSky
import com.talrevo.base.mode.YAdError
import com.talrevo.base.ybase.JuliangAnalytics
import com.talrevo.luck.listener.YBaseParams
import com.talrevo.luck.mode.YATAdInfoFactory

import java.util.HashMap

import org.json.JSONObject

class YTORewardVideo : YBaseParams() {
    /**
     * Replaced by each onLoad and preload, so onShow and onRecycle act on the most recently
     * created ad.
     */
    private var mRewardVideoAd: ATRewardVideoAd? = null
    private val TAG = "Reward_Ad"
    /**
     * Decides at close whether onRewardComplete or onRewardNoComplete is sent; play start clears
     * it, and onReward or play end sets it.
     */
    private var isReward = false
    private var click = 0
    /**
     * Set only by preload and never cleared in this class; once set, a loaded ad is not shown
     * automatically and each play start triggers another preload.
     */
    private var isPreLoad = false

    override fun onLoad() {

        // An exception from building or querying the ad becomes an onFail with code "-1", and the
        // wrapper is recycled, so the caller gets a failure report instead of a thrown exception.
        try {
            yPostListener.onRequest(luckId)
            mRewardVideoAd = ATRewardVideoAd(activity, luckId)
            // Listeners are attached before isAdReady is checked and before any load, so no
            // callback from this ad goes unheard.
            mRewardVideoAd?.setAdSourceStatusListener(adSourceStatusListener)
            mRewardVideoAd?.setAdListener(mATRewardVideoListener)
            // True when the SDK already holds a loaded ad for this placement, for example one
            // fetched by preload, so it is shown without a new request.
            if (mRewardVideoAd!!.isAdReady) {
                Log.i(TAG, "RewardAd is ready to show.")
                mRewardVideoAd!!.show(activity)
            } else {
                Log.i(TAG, "load RewardAd is ready to show.")
                loadRewardAd()
            }
        } catch (e: Exception) {
            // yatAdInfo is whatever the source status listener last stored, and may be null if no
            // ad source was tried yet.
            yPostListener.onFail(
                YAdError(luckId, "-1", e.message),
                YATAdInfoFactory.create(luckId, yatAdInfo)
            )
            onRecycle()
        }
    }

    private fun loadRewardAd() {
        // The local extras go with the load request. user_custom_data joins app source, channel
        // and version with commas, so values a, b and 1.0 give "a,b,1.0".
        val local = HashMap<String, Any>()
        local["user_id"] = YSky.getRegisterId()
        local["user_custom_data"] =
            YSky.getAppSource() + "," + YSky.getCnl() + "," + YSky.getVersion()
        // Extras must be set before load so that they apply to this request.
        mRewardVideoAd?.setLocalExtra(local)
        mRewardVideoAd?.load()
    }

    override fun onShow() {
        mRewardVideoAd?.show(activity)
    }

    /**
     * Loads without showing, so a later onLoad for the same placement can find isAdReady true and
     * show at once.
     */
    fun preload() {
        isPreLoad = true
        mRewardVideoAd = ATRewardVideoAd(activity, luckId)
        mRewardVideoAd?.setAdSourceStatusListener(adSourceStatusListener)
        mRewardVideoAd?.setAdListener(mATRewardVideoListener)
        loadRewardAd()
    }


    /**
     * Detaching the listener stops this ad from calling back into the wrapper; the base class then
     * finishes its own cleanup.
     */
    override fun onRecycle() {
        if (mRewardVideoAd != null) {
            mRewardVideoAd?.setAdListener(null)
        }
        super.onRecycle()
    }

    private val mATRewardVideoListener: ATRewardVideoListener = object : ATRewardVideoListener {
        override fun onRewardedVideoAdLoaded() {
            yPostListener?.onAdLoadSuccess(luckId)
            Log.d(TAG, "onRewardedVideoAdLoaded")
            // Only a wrapper started through onLoad shows on load; in preload mode the loaded ad
            // stays with the SDK until it is asked for.
            if (!isPreLoad && mRewardVideoAd != null) {
                onShow()
            }
            // This callback gets no ATAdInfo, so the fill event carries only placement fields and
            // an ecpm of 0. Errors while building or sending it are printed and do not affect the
            // ad flow.
            try {
                val jsonObject = JSONObject()
                jsonObject.putOpt("ad_platform", "")
                jsonObject.putOpt("ad_id", "")
                jsonObject.putOpt("ad_type", luckTypeId)
                jsonObject.putOpt("ad_page", activity.javaClass.canonicalName)
                jsonObject.putOpt("ad_placement_name", "")
                jsonObject.putOpt("ad_placement_id", luckId)
                jsonObject.putOpt("ad_ecpm", 0)
                JuliangAnalytics.ad_filled_success(jsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onRewardedVideoAdFailed(adError: AdError?) {
            Log.d(TAG, "onRewardedVideoAdFailed" + adError?.fullErrorInfo)
            // Reports the SDK error together with the last source info, sends a show-failure
            // analytics event only when an error object exists, and then recycles.
            yPostListener.onFail(
                YATAdInfoFactory.createFail(luckId, adError),
                YATAdInfoFactory.create(luckId, yatAdInfo)
            )
            if (adError != null) {
                try {
                    val jsonObject = JSONObject()
                    jsonObject.putOpt("ad_platform", "")
                    jsonObject.putOpt("ad_id", "")
                    jsonObject.putOpt("ad_type", luckTypeId)
                    jsonObject.putOpt("ad_page", activity.javaClass.canonicalName)
                    jsonObject.putOpt("ad_placement_name", "")
                    jsonObject.putOpt("ad_placement_id", luckId)
                    jsonObject.putOpt("ad_ecpm", 0)
                    jsonObject.putOpt("complete", false)
                    jsonObject.putOpt("duration", 0)
                    jsonObject.putOpt("ad_app_name", "")
                    jsonObject.putOpt("error_info", adError.fullErrorInfo)
                    JuliangAnalytics.ad_show_failed(jsonObject)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // After this the ad sends no more callbacks here; loading again needs onLoad or
            // preload, and both create a fresh ad.
            onRecycle()
        }

        override fun onRewardedVideoAdPlayStart(entity: ATAdInfo?) {
            Log.d(TAG, "onRewardedVideoAdPlayStart")
            // Each play earns its own reward; one from an earlier play must not count for this one.
            isReward = false
            // Uses the entity from this callback rather than yatAdInfo, because it describes the
            // source that is actually playing.
            yPostListener.onAdShow(YATAdInfoFactory.create(luckId, entity))
            if (entity != null) {
                try {
                    val jsonObject = JSONObject()
                    val networkFirmId = entity.networkFirmId
                    jsonObject.putOpt("ad_platform", networkFirmId)
                    jsonObject.putOpt("ad_id", entity.networkPlacementId)
                    jsonObject.putOpt("ad_type", luckTypeId)
                    jsonObject.putOpt("h", status)
                    jsonObject.putOpt("ad_page", activity.javaClass.canonicalName)
                    jsonObject.putOpt("ad_placement_name", "")
                    jsonObject.putOpt("ad_placement_id", luckId)
                    jsonObject.putOpt("ad_ecpm", entity.ecpm)
                    jsonObject.putOpt("complete", false)
                    jsonObject.putOpt("duration", 0)
                    jsonObject.putOpt("ad_app_name", networkFirmId)
                    JuliangAnalytics.ad_show_success(jsonObject)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // In preload mode, the start of one play creates and loads the next ad, and
            // mRewardVideoAd then points to it. The ad now playing keeps the same listener, so its
            // close and reward callbacks still arrive here.
            if (isPreLoad) {
                preload()
            }
        }

        override fun onRewardedVideoAdPlayEnd(entity: ATAdInfo?) {
            Log.d(TAG, "onRewardedVideoAdPlayEnd")
            // Reaching the end of play counts as rewarded even if onReward never fires.
            isReward = true
        }

        override fun onRewardedVideoAdPlayFailed(error: AdError?, entity: ATAdInfo?) {
            Log.d(TAG, "onRewardedVideoAdPlayFailed")
            yPostListener.onFail(
                YATAdInfoFactory.createFail(luckId, error),
                YATAdInfoFactory.create(luckId, entity)
            )
            // A play failure recycles just like a load failure, but sends no analytics event.
            onRecycle()
        }

        override fun onRewardedVideoAdClosed(entity: ATAdInfo?) {
            Log.d(TAG, "onRewardedVideoAdClosed")
            // If onReward or play end came before close, the result is onRewardComplete plus
            // ad_play_end with complete set to true. If the user closes early with neither, the
            // result is onRewardNoComplete. Either way onAdDismiss is sent last.
            if (isReward) {
                yPostListener.onRewardComplete(YATAdInfoFactory.create(luckId, entity))
                if (entity != null) {
                    try {
                        val jsonObject = JSONObject()
                        val networkFirmId = entity.networkFirmId
                        jsonObject.putOpt("ad_platform", networkFirmId)
                        jsonObject.putOpt("ad_id", entity.networkPlacementId)
                        jsonObject.putOpt("ad_type", luckTypeId)
                        jsonObject.putOpt("ad_page", activity.javaClass.canonicalName)
                        jsonObject.putOpt("ad_placement_name", "")
                        jsonObject.putOpt("ad_placement_id", luckId)
                        jsonObject.putOpt("ad_ecpm", entity.ecpm)
                        jsonObject.putOpt("complete", true)
                        jsonObject.putOpt("duration", 0)
                        jsonObject.putOpt("ad_app_name", networkFirmId)
                        JuliangAnalytics.ad_play_end(jsonObject)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                yPostListener.onRewardNoComplete(YATAdInfoFactory.create(luckId, entity))
            }
            yPostListener.onAdDismiss(YATAdInfoFactory.create(luckId, entity))
        }

        override fun onRewardedVideoAdPlayClicked(entity: ATAdInfo?) {
            Log.d(TAG, "onRewardedVideoAdPlayClicked")
            click = 1
            // A click event is sent only when the SDK supplies ATAdInfo, because the platform,
            // network placement id and ecpm all come from it.
            if (entity != null) {
                try {
                    val jsonObject = JSONObject()
                    val networkFirmId = entity.networkFirmId
                    jsonObject.putOpt("ad_platform", networkFirmId)
                    jsonObject.putOpt("ad_id", entity.networkPlacementId)
                    jsonObject.putOpt("ad_type", luckTypeId)
                    jsonObject.putOpt("ad_page", activity.javaClass.canonicalName)
                    jsonObject.putOpt("ad_placement_name", "")
                    jsonObject.putOpt("ad_placement_id", luckId)
                    jsonObject.putOpt("ad_ecpm", entity.ecpm)
                    jsonObject.putOpt("complete", false)
                    jsonObject.putOpt("duration", 0)
                    jsonObject.putOpt("ad_app_name", networkFirmId)
                    JuliangAnalytics.ad_click(jsonObject)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }

        override fun onReward(entity: ATAdInfo?) {
            Log.d(TAG, "onReward")
            // Sets the same flag as play end, so either callback arriving before close makes the
            // close report a completed reward. The raw ATAdInfo is also forwarded at once.
            isReward = true
            yPostListener.onReward(luckId, entity)
        }
    }

    /**
     * Each source-level event stores its ATAdInfo in yatAdInfo before forwarding it through
     * YATAdInfoFactory, so later failure reports carry the latest attempted, filled or failed
     * source.
     */
    var adSourceStatusListener: ATAdSourceStatusListener = object : ATAdSourceStatusListener {
        override fun onAdSourceBiddingAttempt(atAdInfo: ATAdInfo?) {
            yatAdInfo = atAdInfo
            if (yPostListener != null) {
                yPostListener.onAdSourceBiddingAttempt(
                    YATAdInfoFactory.create(luckId, atAdInfo)
                )
            }
        }

        override fun onAdSourceBiddingFilled(atAdInfo: ATAdInfo?) {
            yatAdInfo = atAdInfo
            if (yPostListener != null) {
                yPostListener.onAdSourceBiddingFilled(
                    YATAdInfoFactory.create(luckId, atAdInfo)
                )
            }
        }

        override fun onAdSourceBiddingFail(atAdInfo: ATAdInfo?, adError: AdError?) {
            yatAdInfo = atAdInfo
            if (yPostListener != null) {
                yPostListener.onAdSourceBiddingFail(
                    YATAdInfoFactory.create(luckId, atAdInfo),
                    YATAdInfoFactory.createFail(luckId, adError)
                )
            }
        }

        override fun onAdSourceAttempt(atAdInfo: ATAdInfo?) {
            yatAdInfo = atAdInfo
            if (yPostListener != null) {
                yPostListener.onAdSourceAttempt(
                    YATAdInfoFactory.create(luckId, atAdInfo)
                )
            }
        }

        override fun onAdSourceLoadFilled(atAdInfo: ATAdInfo?) {
            yatAdInfo = atAdInfo
            if (yPostListener != null) {
                yPostListener.onAdSourceLoadFilled(
                    YATAdInfoFactory.create(luckId, atAdInfo)
                )
            }
        }

        override fun onAdSourceLoadFail(atAdInfo: ATAdInfo?, adError: AdError?) {
            yatAdInfo = atAdInfo
            if (yPostListener != null) {
                yPostListener.onAdSourceLoadFail(
                    YATAdInfoFactory.create(luckId, atAdInfo),
                    YATAdInfoFactory.createFail(luckId, adError)
                )
            }
        }
    }

}
