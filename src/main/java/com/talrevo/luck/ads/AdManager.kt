/*
 * Keeps one ad wrapper per luckId in a shared static map. getAd returns the cached wrapper, or
 * asks the subclass to create a rewarded or interstitial one, caches it, and starts a load if it
 * is neither ready nor loading. AD wraps a platform ad object: show forwards to showInternal only
 * while isReady is true, and destroy removes the luckId entry from the cache and calls destroy on
 * the removed wrapper.
 */
package com.talrevo.luck.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import com.talrevo.base.mode.LuckTypeId

@SuppressLint("StaticFieldLeak")
abstract class AdManager {

    companion object {

        /**
         * Lives in the companion, so every AdManager subclass shares this one map, keyed by
         * luckId.
         */
        private val cache = HashMap<String, AD<*>>()

    }

    abstract fun createReward(
        context: Context,
        luckId: String, //福缘Id，点位某个广告的唯一标识
        placementId: String //平台点位Id
    ): AD<*>?

    abstract fun createInterstitial(
        context: Context,
        luckId: String, //福缘Id，点位某个广告的唯一标识
        placementId: String //平台点位Id
    ): AD<*>?

     fun getAd(context: Context, luckId: String, luckType: LuckTypeId, placementId: String): AD<*>? {
        // A cached entry is returned whatever luckType is passed. Example: the first REWARD call
        // for a luckId creates, caches and loads; a later call returns the same wrapper and loads
        // only if it is neither ready nor loading.
        var ad = cache[luckId]
        if (ad == null) {
            // Types other than REWARD and INSERT give null, so nothing is cached and the caller
            // gets null.
            ad = when (luckType) {
                LuckTypeId.REWARD -> createReward(context, luckId, placementId)
                LuckTypeId.INSERT -> createInterstitial(context, luckId, placementId)
                else -> null
            }
        }

        if (ad == null) return null
        cache[luckId] = ad

        if (!ad.isReady() && !ad.isLoading()) {
            ad.load()
        }

        return ad
    }

    abstract class AD<T>(
        val ad: T,
        val luckId: String, //福缘Id，点位某个广告的唯一标识
        val placementId: String //平台点位Id
    ) {

        fun show(activity: Activity, scenario: String? = null) {

            // When the ad is not ready, only a warning is logged; no load is started here.
            if (isReady()) {
                showInternal(activity, scenario)
            } else {
                Log.w("AD", "ad not ready can't show now")
            }

        }

        abstract fun isReady(): Boolean

        abstract fun isLoading(): Boolean

        abstract fun load()

        abstract fun showInternal(activity: Activity, scenario: String?)

        open fun destroy() {
            cache.remove(luckId)?.destroy()
        }

    }

}
