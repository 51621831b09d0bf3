/*
 * Wraps the AnyThink ad SDK behind one shared object. For a placement key it either asks whether
 * an interstitial, rewarded or native ad is ready, or starts loading a splash, rewarded,
 * interstitial or native ad. Each load method checks its Context and key, builds the SDK object
 * with a listener, and starts the request. The listener turns SDK events into calls on the
 * caller's YResultCallBack, converting ad info and errors through YATAdInfoFactory. No SDK object
 * is kept, so load results arrive only through that callback. DIHandler is a separate reflective
 * helper that forwards interface calls to a delegate object.
 */
package com.talrevo.luck.ext;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.talrevo.base.ybuts.StringUtils;
import com.talrevo.luck.listener.YResultCallBack;
import com.talrevo.luck.mode.YATAdInfoFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

/**
 * @desc  广告管家
 */
public class APAdManager {

    /**
     * Lazily created shared instance; the class holds no other state, so every caller gets the
     * same stateless object.
     */
    private static APAdManager adManager=null;

    /**
     * Creates the instance on first call and returns that same object on every later call.
     */
    public static APAdManager getInstance(){
        if (adManager==null){
            adManager=new APAdManager();
        }
        return adManager;
    }

    /**
     * 插屏
     */
    public Boolean isAdReadyForInterstitial(String key, Context context){
        // A new wrapper is built on each call and nothing is held here, so the answer depends on
        // SDK-side state for the key. Unlike the native check, context and key are not tested
        // first.
        ATInterstitial atInterstitial = new ATInterstitial(context, key);
        return atInterstitial.isAdReady();
    }

    /**
     * 激励
     */
    public Boolean isAdReadyForReward(String key, Context context){
        ATRewardVideoAd atRewardVideoAd = new ATRewardVideoAd(context, key);
        return atRewardVideoAd.isAdReady();
    }


    /**
     * 自渲染
     */
    public Boolean isAdReadyForNative(String key, Context context){
        // A null context or an empty key short-circuits to false before any SDK object is built.
        if (context==null || StringUtils.isEmpty(key)){
            return false;
        }
        // The listener is empty because this object only inspects caches and never issues a
        // request.
        ATNative atNative = new ATNative(context, key, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
            }
        });
        // checkValidAdCaches is called twice. A null result and an empty list both yield false; a
        // list with one entry yields true.
        if (atNative.checkValidAdCaches()==null){
            return false;
        }
        return !atNative.checkValidAdCaches().isEmpty();
    }

    /**
     * 预加载开屏广告
     */
    public void loadSplash(Activity activity, String key, YResultCallBack splashPreloaderListener){
        // Invalid input returns silently, so the callback is never invoked in that case. When the
        // input is valid, splashPreloaderListener is called without a null check on each handled
        // event.
        if (activity==null || StringUtils.isEmpty(key)){
            return;
        }

        // 5000 is passed as the load timeout argument. If it expires, onAdLoadTimeout reports a
        // failure with a null AdError instead of an SDK error. Clicks are ignored.
        ATSplashAd splashAd = new ATSplashAd(activity, key, new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                Log.e("APAdManager-","广告 onAdLoaded");
                splashPreloaderListener.onAdLoadSuccess(key);
            }

            @Override
            public void onNoAdError(AdError adError) {
                splashPreloaderListener.onFail(YATAdInfoFactory.Companion.createFail(key, adError));
                Log.e("APAdManager-","广告 onNoAdError");
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                splashPreloaderListener.onAdShow(key, YATAdInfoFactory.Companion.create(key, atAdInfo));
                Log.e("APAdManager-","广告 onAdShow");
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
                splashPreloaderListener.onAdClose(key, YATAdInfoFactory.Companion.create(key, atAdInfo));
                Log.e("APAdManager-","广告 onAdDismiss");
            }

            @Override
            public void onAdLoadTimeout() {
                splashPreloaderListener.onFail(YATAdInfoFactory.Companion.createFail(key, null));
                Log.e("APAdManager-","广告 onAdLoadTimeout");
            }
        }, 5000,"");
        // The load starts only after the listener is attached in the constructor, so no early
        // event is missed.
        splashAd.loadAd();
    }

    /**
     * 预加载激励广告
     */
    public void loadRewardVideo(Activity activity, String key, YResultCallBack preloaderListener){
        if (activity==null || StringUtils.isEmpty(key)){
            return;
        }
        // The listener is set before load() so the load result reaches preloaderListener. Only
        // load success, load failure and close are forwarded; play events and the reward event are
        // dropped.
        ATRewardVideoAd rewardVideoAd = new ATRewardVideoAd(activity, key);
        rewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                preloaderListener.onAdLoadSuccess(key);
                Log.e("APAdManager-","广告 onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                preloaderListener.onFail(YATAdInfoFactory.Companion.createFail(key, adError));
                Log.e("APAdManager-","广告 onRewardedVideoAdFailed");
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                preloaderListener.onAdClose(key, YATAdInfoFactory.Companion.create(key, atAdInfo));
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
            }
        });
        // Load success and close are each logged only after the callback runs, so a throwing
        // callback skips the log line.
        rewardVideoAd.load();
    }

    /**
     * 预加载插屏广告
     */
    public void loadInterstitial(Context context, String key, YResultCallBack preloaderListener){
        if (context==null || StringUtils.isEmpty(key)){
            return;
        }
        // Interstitial events map onto the callback as follows: load failure goes to onAdLoadFail
        // with the key, while a video playback error goes to onFail.
        ATInterstitial interstitial = new ATInterstitial(context, key);
        interstitial.setAdListener(new ATInterstitialExListener() {
            @Override
            public void onInterstitialAdLoaded() {
                preloaderListener.onAdLoadSuccess(key);
                Log.e("APAdManager-","广告 onInterstitialAdLoaded");
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                // This failure path carries the key in onAdLoadFail. The splash, rewarded and
                // native loaders report their load failures through onFail instead.
                preloaderListener.onAdLoadFail(key, YATAdInfoFactory.Companion.createFail(key, adError));
                Log.e("APAdManager-","广告 onInterstitialAdLoadFail");
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                preloaderListener.onAdShow(key, YATAdInfoFactory.Companion.create(key, atAdInfo));
                Log.e("APAdManager-","广告 onInterstitialAdShow");
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                preloaderListener.onAdClose(key, YATAdInfoFactory.Companion.create(key, atAdInfo));
                Log.e("APAdManager-","广告 onInterstitialAdClose");
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                preloaderListener.onFail(YATAdInfoFactory.Companion.createFail(key, adError));
                Log.e("APAdManager-","广告 onInterstitialAdVideoError");
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

            }

            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {

            }
        });
        // Clicks, video start and end, download confirmation and deeplink events are received but
        // not forwarded.
        interstitial.load();
    }

    /**
     * 预加载自渲染广告
     */
    public void loadNative(Activity activity, String key, YResultCallBack preloaderListener){
        if (activity==null || StringUtils.isEmpty(key)){
            return;
        }
        // The network listener passed at construction reports the outcome of makeAdRequest below.
        // Both success and failure are forwarded.
        ATNative atNative = new ATNative(activity, key, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                preloaderListener.onAdLoadSuccess(key);
                Log.e("APAdManager-","广告 onNativeAdLoaded");
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                preloaderListener.onFail(YATAdInfoFactory.Companion.createFail(key, adError));
                Log.e("APAdManager-","广告 onNativeAdLoadFail");
            }
        });
        atNative.makeAdRequest();
    }



    /**
     * Dynamic-proxy handler that presents any object as an implementation of a chosen interface by
     * dispatching each call reflectively.
     */
    public static final class DIHandler implements InvocationHandler {

        private final Object delegate;

        /**
         * The type must be an interface, as Proxy requires, and the returned proxy is an unchecked
         * cast to T. It is defined in APAdManager's class loader, so the type must be visible from
         * it.
         */
        public static <T> T proxy(Object delegate, Class<T> type){
            DIHandler handler=new DIHandler(delegate);
            return (T) Proxy.newProxyInstance(APAdManager.class.getClassLoader(),
                    new Class[]{type},
                    handler
            );
        }


        private DIHandler(Object delegate) {
            this.delegate = delegate;
        }



        @Override
        public Object invoke(Object proxy, Method method, Object... args) throws Throwable {
            // A static method is invoked with a null receiver, since there is no instance to
            // dispatch on.
            if(Modifier.isStatic(method.getModifiers())) {
                return method.invoke(null, args);
            } else if(method.getDeclaringClass() == Object.class) {
                // equals, hashCode and toString run on the handler itself, so two proxies compare
                // equal only when they share one handler.
                return method.invoke(this, args);
            } else {
                // Any other call runs the interface's Method on the delegate, so the delegate must
                // be an instance of that method's declaring type or reflection rejects it.
                return method.invoke(delegate, args);
            }
        }


    }
}
