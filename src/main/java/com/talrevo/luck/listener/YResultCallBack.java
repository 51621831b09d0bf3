/*
 * An event that a subclass does not override is dropped without trace, so a subclass that skips
 * onAdLoadFail and onFail never hears of a failure. The events fall into three groups: load stages
 * tagged with the placement key, per-source bidding and loading steps that carry only the
 * converted ad info, and the two video callbacks, whose single parameter is a String.
 */
package com.talrevo.luck.listener;

import com.talrevo.base.mode.YATAdInfo;
import com.talrevo.base.mode.YAdError;

/**
 * Public callback of APAdManager: every AdCallback method does nothing, a caller overrides what it needs.
 */
public abstract class YResultCallBack implements AdCallback {
    @Override
    public void onAdLoadSuccess(String key) {
    }

    @Override
    public void onAdLoadFail(String key, YAdError adError) {
    }

    @Override
    public void onAdShow(String key, YATAdInfo atAdInfo) {
    }

    @Override
    public void onAdClick(String key, YATAdInfo atAdInfo) {
    }

    @Override
    public void onAdClose(String key, YATAdInfo atAdInfo) {
    }

    @Override
    public void onReward(String key, YATAdInfo atAdInfo) {
    }

    @Override
    public void onAdVideoStart(String atAdInfo) {
    }

    @Override
    public void onAdVideoEnd(String atAdInfo) {
    }

    @Override
    public void onAdSourceBiddingAttempt(YATAdInfo atAdInfo) {
    }

    @Override
    public void onAdSourceBiddingFilled(YATAdInfo atAdInfo) {
    }

    @Override
    public void onAdSourceBiddingFail(YATAdInfo atAdInfo, YAdError adError) {
    }

    @Override
    public void onAdSourceAttempt(YATAdInfo atAdInfo) {
    }

    @Override
    public void onAdSourceLoadFilled(YATAdInfo atAdInfo) {
    }

    @Override
    public void onAdSourceLoadFail(YATAdInfo atAdInfo, YAdError adError) {
    }

    @Override
    public void onRewardNoComplete(YATAdInfo atAdInfo) {
    }

    @Override
    public void onRequest(String key) {
    }

    /**
     * Only the error arrives here, so a listener that needs the placement reads the error's key,
     * as the tests do.
     */
    @Override
    public void onFail(YAdError adError) {
    }
}
