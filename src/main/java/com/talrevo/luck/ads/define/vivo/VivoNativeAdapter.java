/*
 * Adapts vivo's unified native express ad to the AnyThink custom native contract, for both
 * client-side bidding and plain loads. It copies app_id, unit_id and unit_type from serverExtra,
 * requests vivo SDK init through LuckHelper, and then calls startExpressAdLoad. The bidding path
 * waits for init success, while the plain path loads straight away. When vivo delivers a view, it
 * is wrapped in a VivoExpressNativeAd that is handed to the bidding and load listeners. The
 * nativeExpressView and nativeAd fields then hold the latest view and wrapper. Vivo click, show,
 * close and video callbacks are forwarded to that wrapper's notify methods.
 */
package com.talrevo.luck.ads.define.vivo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.talrevo.luck.LuckHelper;
import com.talrevo.luck.listener.VivoInitCallback;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import java.util.Map;

/**
 * vivo原生 自定义渠道适配器
 */
public class VivoNativeAdapter extends CustomNativeAdapter {
    private static final String TAG = "VivoNativeAdapter";
    private NativeResponse nativeResponse;
    /**
     * Set when vivo delivers a view. destory destroys it and clears the field.
     */
    private VivoNativeExpressView nativeExpressView;

    /**
     * Wrapper for the latest delivered view. Event callbacks are dropped while it is null, that
     * is, before the first onAdReady.
     */
    private VivoExpressNativeAd nativeAd;
    /**
     * These start as empty strings, so a missing unit_id key still counts as empty in the load
     * path's check.
     */
    private String unitId = "";
    private String unitType = "";
    private String appId = "";


    /**
     * Shared by every delivered view. It turns vivo video start, error and completion into the
     * wrapper's video notifications, while pause, play and cache events are only logged.
     */
    private final MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            Log.i(TAG, "onVideoStart................");
            if (nativeAd != null) {
                nativeAd.notifyAdVideoStart();
            }
        }

        @Override
        public void onVideoPause() {
            Log.i(TAG, "onVideoPause................");
        }

        @Override
        public void onVideoPlay() {
            Log.i(TAG, "onVideoPlay................");
        }

        @Override
        public void onVideoError(VivoAdError adError) {
            Log.i(TAG, "onVideoError:" + adError.getCode() + "  " + adError.toString());
            if (nativeAd != null) {
                // The numeric vivo error code is passed on as a string, so code 5 becomes "5".
                nativeAd.notifyAdVideoVideoPlayFail(adError.getCode() + "", adError.getMsg());
            }
        }

        @Override
        public void onVideoCompletion() {
            Log.i(TAG, "onVideoCompletion................");
            if (nativeAd != null) {
                nativeAd.notifyAdVideoEnd();
            }
        }

        @Override
        public void onVideoCached() {
            Log.i(TAG, "onVideoCached................");
        }
    };


    @Override
    public boolean startBiddingRequest(final Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, final ATBiddingListener biddingListener) {

        Log.e(TAG, "startBiddingRequest---");

        // Missing keys keep their earlier values. A null value throws on toString, which is
        // printed and stops reading of the remaining keys.
        try {
            if (serverExtra.containsKey("app_id")) {
                appId = serverExtra.get("app_id").toString();
            }
            if (serverExtra.containsKey("unit_id")) {
                unitId = serverExtra.get("unit_id").toString();
            }
            if (serverExtra.containsKey("unit_type")) {
                unitType = serverExtra.get("unit_type").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LuckHelper.INSTANCE.initVivoSdk(context.getApplicationContext(), appId, new VivoInitCallback() {
            @Override
            public void onSuccess() {
                try {
                    // Errors thrown while creating the ad, such as a context that is not an
                    // Activity, become a failed bid with the throwable's message.
                    startExpressAdLoad(context, biddingListener);
                } catch (Throwable throwable) {
                    if (biddingListener != null) {
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(throwable.getMessage()), null);
                    }
                }

            }

            @Override
            public void onFail(String msg) {
                if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(msg), null);
                }
            }
        });

        return true;
    }

    /**
     * 自定义渠道（SDK）接入方法。
     * @param context         获取ATInitMediation里添加的Context。
     * @param serverExtra     获取后台添加的自定义渠道的Key Value值的Map集合。
     * @param localExtra      获取load或request广告时传入进来的Map集合。
     */
    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        Log.e(TAG, "loadCustomNetworkAd---");

        try {
            if (serverExtra.containsKey("app_id")) {
                appId = serverExtra.get("app_id").toString();
            }
            if (serverExtra.containsKey("unit_id")) {
                unitId = serverExtra.get("unit_id").toString();
            }
            if (serverExtra.containsKey("unit_type")) {
                unitType = serverExtra.get("unit_type").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fails with an empty error code, before any SDK call, when the unit id is empty.
        if (TextUtils.isEmpty(unitId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "vivo unitId is empty.");
            }
            return;
        }
        // Init is requested with no callback and loading begins immediately, without waiting for
        // init.
        LuckHelper.INSTANCE.initVivoSdk(context.getApplicationContext(), appId, null);
        startExpressAdLoad(context, null);
    }

    /**
     * Precondition: context must be an Activity, since it is cast for the vivo constructor. The
     * express ad object is local to this call, and the adapter keeps only the view it delivers.
     */
    private void startExpressAdLoad(final Context context, final ATBiddingListener biddingListener) {

        UnifiedVivoNativeExpressAdListener listener = new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdReady(VivoNativeExpressView view) {
                Log.e(TAG, "express onAdReady................");
                nativeExpressView = view;
                // The view gets the shared media listener, so its video events reach whichever
                // wrapper nativeAd holds.
                nativeExpressView.setMediaListener(mediaListener);
                // Each ready callback replaces the wrapper, so events from then on go to the
                // newest ad.
                nativeAd = new VivoExpressNativeAd(context, nativeExpressView);


                // A bid succeeds only when the view carries a price or a price level, else it
                // fails. The price is in RMB cents, and the win notice precedes the success report. Here the
                // bid carries nativeAd as its cached ad.
                if (nativeExpressView.getPrice() > 0 ||
                        !TextUtils.isEmpty(nativeExpressView.getPriceLevel())) {
                    if (biddingListener != null) {
                        nativeExpressView.sendWinNotification(nativeExpressView.getPrice());
                        // The bid token is appId followed by the current millis, so appId "v9" at
                        // 1200 ms gives "v91200".
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(nativeExpressView.getPrice(), appId + System.currentTimeMillis(),
                                null, ATAdConst.CURRENCY.RMB_CENT), nativeAd);
                    }
                } else if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("vivo ad has no price."), null);
                }

                // The load listener receives the wrapper whether or not a bid succeeded, and also
                // on the plain path.
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded(nativeAd);
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.e(TAG, "express onAdFailed................");
                // A failure leaves nativeAd and nativeExpressView unchanged.
                if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(vivoAdError.getMsg()), null);
                }
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError(vivoAdError.getCode() + "", vivoAdError.getMsg());
                }
            }

            @Override
            public void onAdClick(VivoNativeExpressView view) {
                Log.e(TAG, "express onAdClick................");
                if (nativeAd != null) {
                    nativeAd.notifyAdClicked();
                }
            }

            @Override
            public void onAdShow(VivoNativeExpressView view) {
                Log.e(TAG, "express onAdShow................");
                if (nativeAd != null) {
                    nativeAd.notifyAdImpression();
                }
            }

            @Override
            public void onAdClose(VivoNativeExpressView view) {
                Log.e(TAG, "express onAdClose................");
                if (nativeAd != null) {
                    // Closing the express view is reported to the framework as a dislike click on
                    // the wrapper.
                    nativeAd.notifyAdDislikeClick();
                }
            }
        };


        AdParams adParams = new AdParams.Builder(unitId).build();
        UnifiedVivoNativeExpressAd expressAd = new UnifiedVivoNativeExpressAd((Activity) context, adParams, listener);

        expressAd.loadAd();

    }

    @Override
    public void destory() {
        if (null != nativeResponse) {
            nativeResponse = null;
        }
        // Destroys the held vivo view and clears the field. Does nothing if no view was delivered.
        if (nativeExpressView != null) {
            nativeExpressView.destroy();
            nativeExpressView = null;
        }
    }

    @Override
    public String getNetworkPlacementId() {
        return unitId;
    }

    @Override
    public String getNetworkName() {
        return "vivo";
    }

    @Override
    public String getNetworkSDKVersion() {
        return "5.8.3.1";
    }

    @Override
    public boolean setUserDataConsent(Context context, boolean personalized, boolean limitDataProcessing) {
        return false;
    }


    /**
     * Custom Native Ad subclass
     */
    public static class VivoExpressNativeAd extends CustomNativeAd {

        Context mContext;
        /**
         * The vivo express view that getAdMediaView returns on every call.
         */
        VivoNativeExpressView mVivoNativeExpressView;

        public VivoExpressNativeAd(Context context, VivoNativeExpressView vivoNativeExpressView) {
            mContext = context;
            mVivoNativeExpressView = vivoNativeExpressView;

        }

        @Override
        public View getAdMediaView(Object... view) {
            return mVivoNativeExpressView;
        }

        @Override
        public boolean isNativeExpress() {
            return true;
        }

    }


}
