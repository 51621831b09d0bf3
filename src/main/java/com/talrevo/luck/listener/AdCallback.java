package com.talrevo.luck.listener;

import com.talrevo.base.mode.YATAdInfo;
import com.talrevo.base.mode.YAdError;

/**
 * 对应AnyThink 回调
 */
interface AdCallback {
    /**
     * AnyThink 广告位加载成功
     */
    void onAdLoadSuccess(String key);

    /**
     * AnyThink 广告位加载失败
     */
    void onAdLoadFail(String key, YAdError adError);

    /**
     * AnyThink 广告展示
     */
    void onAdShow(String key, YATAdInfo atAdInfo);

    /**
     * AnyThink 广告被点击
     */
    void onAdClick(String key, YATAdInfo atAdInfo);

    /**
     * AnyThink 广告被关闭
     */
    void onAdClose(String key, YATAdInfo atAdInfo);

    /**
     * AnyThink 激励广告播放完成
     */
    void onReward(String key, YATAdInfo atAdInfo);

    /**
     * AnyThink 视频广告开始播放
     */
    void onAdVideoStart(String atAdInfo);

    /**
     * AnyThink 视频广告播放完毕
     */
    void onAdVideoEnd(String atAdInfo);


    /**
     * AnyThink 广告源bidding阶段发起请求
     */
    void onAdSourceBiddingAttempt(YATAdInfo atAdInfo);

    /**
     * AnyThink 广告源bidding阶段竞价成功
     */
    void onAdSourceBiddingFilled(YATAdInfo atAdInfo);

    /**
     * AnyThink 广告源bidding阶段竞价失败
     */
    void onAdSourceBiddingFail(YATAdInfo atAdInfo, YAdError adError);

    /**
     * AnyThink 广告源load阶段发起请求
     */
    void onAdSourceAttempt(YATAdInfo atAdInfo);

    /**
     * AnyThink 广告源load阶段加载成功
     */
    void onAdSourceLoadFilled(YATAdInfo atAdInfo);

    /**
     * AnyThink 广告源load阶段加载失败
     */
    void onAdSourceLoadFail(YATAdInfo atAdInfo, YAdError adError);

    /**
     * AnyThink 激励广告未完整播放
     */
    void onRewardNoComplete(YATAdInfo atAdInfo);

    /**
     * AnyThink 广告请求
     */
    void onRequest(String key);

    /**
     * AnyThink 广告加载异常
     */
    void onFail(YAdError adError);

}
