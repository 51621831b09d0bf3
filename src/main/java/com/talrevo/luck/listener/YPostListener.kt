/*
 * Events arrive in lifecycle order: onRequest, then per-source attempts with their fill or
 * failure, then onAdLoadSuccess or onFail, then show, click and dismiss. AdStandardTest checks
 * this order. Load-stage calls carry only the key and later calls the converted YATAdInfo.
 * onReward alone receives AnyThink's raw ATAdInfo, which may be null.
 */
package com.talrevo.luck.listener

import com.anythink.core.api.ATAdInfo
import com.talrevo.base.mode.YATAdInfo
import com.talrevo.base.mode.YAdError

/**
 * Events of one YBaseParams ad (YTOBanner, YTONative, YTORewardVideo), each tagged with its luckId.
 */
interface YPostListener {
    fun onRequest(key: String)

    fun onAdLoadSuccess(key: String)

    fun onFail(error: YAdError, info: YATAdInfo)

    fun onAdShow(info: YATAdInfo)

    fun onAdClick(info: YATAdInfo)

    fun onAdDismiss(info: YATAdInfo)

    fun onAdSourceBiddingAttempt(info: YATAdInfo)

    fun onAdSourceBiddingFilled(info: YATAdInfo)

    fun onAdSourceBiddingFail(info: YATAdInfo, error: YAdError)

    fun onAdSourceAttempt(info: YATAdInfo)

    fun onAdSourceLoadFilled(info: YATAdInfo)

    fun onAdSourceLoadFail(info: YATAdInfo, error: YAdError)

    // Reward video only
    fun onRewardComplete(info: YATAdInfo)

    fun onRewardNoComplete(info: YATAdInfo)

    fun onReward(key: String, info: ATAdInfo?)
}
