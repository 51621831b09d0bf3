/*
 * Adapts vivo's unified interstitial ad to the AnyThink custom interstitial contract, for both
 * client-side bidding and plain waterfall loads. Both entry points copy app_id, unit_id and
 * unit_type from serverExtra into fields, ask LuckHelper to initialise the vivo SDK, and then call
 * startLoad. startLoad builds a fresh vivo ad whose listener reports to the bidding listener,
 * mLoadListener and mImpressListener. The bidding path starts loading only from the init success
 * callback, while the plain path starts at once after requesting init with no callback. The
 * onAdReady flag and the current ad instance together drive isAdReady and show, and destory drops
 * the instance.
 */
package com.talrevo.luck.ads.define.vivo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.talrevo.luck.LuckHelper;
import com.talrevo.luck.listener.VivoInitCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import java.util.Map;

/**
 * vivo插屏 自定义渠道适配器
 */
public class VivoInterstitialAdapter extends CustomInterstitialAdapter {
    private static final String TAG = "VivoInterstitialAdapter";
    /**
     * Replaced on every startLoad and set to null by destory. isAdReady and show treat null as not
     * ready.
     */
    private UnifiedVivoInterstitialAd mInterstitialAd;

    private String unitId;
    /**
     * Only the exact value "image" selects the static image load and show calls. Null, empty or
     * any other value selects video.
     */
    private String unitType;
    private String appId;
    /**
     * Set to true only by the SDK ready callback and to false when a load starts or fails.
     * isAdReady also requires a live ad instance.
     */
    private boolean onAdReady;


    /**
     * Attached to every new ad. Its callbacks only log and change no adapter state.
     */
    private MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            Log.d(TAG, "onVideoStart");
        }

        @Override
        public void onVideoPause() {
            Log.d(TAG, "onVideoPause");
        }

        @Override
        public void onVideoPlay() {
            Log.d(TAG, "onVideoPlay");
        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            Log.d(TAG, "onVideoError: " + vivoAdError.toString());
        }

        @Override
        public void onVideoCompletion() {
            Log.d(TAG, "onVideoCompletion");
        }

        @Override
        public void onVideoCached() {
            Log.d(TAG, "onVideoCached");
        }
    };

    @Override
    public boolean startBiddingRequest(final Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, final ATBiddingListener biddingListener) {
        Log.d(TAG, "startBiddingRequest---");

        // A key absent from serverExtra leaves that field's earlier value in place. A null value
        // throws on toString, which is caught and printed, and the keys after it are left unread.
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
                    // Throwables from building or loading the ad, such as a context that is not an
                    // Activity, become a failed bid carrying the throwable's message.
                    startLoad(context, biddingListener);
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

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        Log.d(TAG, "loadCustomNetworkAd---");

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
        // An empty or missing unit id fails at once with an empty error code, before any SDK call.
        if (TextUtils.isEmpty(unitId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "vivo unitId is empty.");
            }
            return;
        }
        // Init is requested without a callback and the load starts straight after, so this path
        // does not wait for init to finish.
        LuckHelper.INSTANCE.initVivoSdk(context.getApplicationContext(), appId, null);
        startLoad(context, null);
    }

    /**
     * Precondition: context must be an Activity, because it is cast for the vivo constructor. Each
     * call resets the ready flag and replaces the previous ad reference with a new one, so only
     * the latest load's ad can be shown.
     */
    private void startLoad(final Context context, final ATBiddingListener biddingListener) {
        onAdReady = false;

        UnifiedVivoInterstitialAdListener listener = new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                Log.d(TAG, "onAdReady");
                onAdReady = true;
                // A bid succeeds only when the ad carries a price or a price level, else it
                // fails. The win notice goes out before success is reported. The price is in RMB cents. The token
                // is appId followed by the current millis, so appId "a1" at 5000 ms gives
                // "a15000".
                if (mInterstitialAd.getPrice() > 0 || !TextUtils.isEmpty(mInterstitialAd.getPriceLevel())) {
                    if (biddingListener != null) {
                        mInterstitialAd.sendWinNotification(mInterstitialAd.getPrice());
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(mInterstitialAd.getPrice(), appId + System.currentTimeMillis(),
                                null, ATAdConst.CURRENCY.RMB_CENT), null);
                    }
                } else if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("vivo ad has no price."), null);
                }
                // The load listener is told the ad is cached in every case: when the bid
                // succeeded, when it failed for lack of a price, and when no bid was running.
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.d(TAG, "onAdFailed: " + vivoAdError.toString());
                // When bidding, a failure is reported to both listeners. On the plain path only
                // the load listener hears it, with the code and message turned into strings.
                onAdReady = false;
                if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(vivoAdError.getMsg()), null);
                }
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("" + vivoAdError.getCode(), "" + vivoAdError.getMsg());
                }
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "onAdClick");
                // Click, show and close events pass straight to the interstitial impression
                // listener when one is set.
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdClicked();
                }
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow");
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdShow();
                }
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "onAdClose");
                if (mImpressListener != null) {
                    mImpressListener.onInterstitialAdClose();
                }
            }
        };

        AdParams params = new AdParams.Builder(unitId).build();
        mInterstitialAd = new UnifiedVivoInterstitialAd((Activity) context, params, listener);
        mInterstitialAd.setMediaListener(mediaListener);

        // Example: unitType "image" calls loadAd, while "video", "Image" or null call loadVideoAd.
        // show makes the same choice.
        if (!TextUtils.isEmpty(unitType) && unitType.equals("image")) {
            mInterstitialAd.loadAd();
        } else {
            mInterstitialAd.loadVideoAd();
        }
    }

    @Override
    public boolean isAdReady() {
        // After destory the instance is null, so this returns false even if the ready flag is
        // still set.
        if (mInterstitialAd == null) {
            return false;
        }
        return onAdReady;
    }

    @Override
    public void destory() {
        try {
            if (null != mInterstitialAd) {
                mInterstitialAd.setMediaListener(null);
                mInterstitialAd = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void show(Activity activity) {

        if (null != mInterstitialAd && isAdReady()) {
            if (!TextUtils.isEmpty(unitType) && unitType.equals("image")) {
                mInterstitialAd.showAd();
            } else {
                mInterstitialAd.showVideoAd(activity);
            }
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
}
