/*
 * Adapts the vivo unified reward video SDK to the AnyThink custom rewarded-video adapter, for both
 * client-side bidding and plain loading. Both entry points store app_id and unit_id, start vivo
 * SDK init through LuckHelper, then call startLoad. startLoad builds a fresh ad object whose
 * listener turns vivo events into bid results, load results and impression callbacks. The
 * onAdReady flag and the vivoRewardVideoAd field together drive isAdReady, which show checks
 * before playing; destory drops the ad so the adapter reads as not ready.
 */
package com.talrevo.luck.ads.define.vivo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.talrevo.luck.LuckHelper;
import com.talrevo.luck.listener.VivoInitCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import java.util.Map;

public class VivoRewardVideoAdapter extends CustomRewardVideoAdapter {

    private static final String TAG = "VivoRewardVideoAdapter";

    /**
     * Replaced by each startLoad call; the listener callbacks read this field for price and win
     * notification, and isAdReady and show treat null as not loaded.
     */
    UnifiedVivoRewardVideoAd vivoRewardVideoAd;

    /**
     * Set by both entry points from serviceExtras; appId goes to SDK init and starts the bid id,
     * unitId builds the AdParams and is returned as the placement id.
     */
    String appId;
    String unitId;

    /**
     * Set by onAdReady and cleared when a load starts or fails; isAdReady also needs
     * vivoRewardVideoAd to be non-null.
     */
    private boolean onAdReady;

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener) {

        Log.d(TAG, "startBiddingRequest---");
        // The casts throw ClassCastException if the values are not Strings; a missing key leaves
        // the field null, and this path does no emptiness check.
        appId = (String) serviceExtras.get("app_id");
        unitId = (String) serviceExtras.get("unit_id");

        // startLoad runs only from onSuccess, so the bid waits for init, and onFail turns the init
        // error into a failed bid.
        LuckHelper.INSTANCE.initVivoSdk(context.getApplicationContext(), appId, new VivoInitCallback() {
            @Override
            public void onSuccess() {
                // Catching Throwable keeps any error from building or loading the ad inside the
                // callback and reports it as a failed bid with the exception message.
                try {

                    startLoad(context, biddingListener);

                } catch (Throwable e) {
                    if (null != biddingListener) {
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(e.getMessage()), null);
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if (null != biddingListener) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(error), null);
                }

            }
        });

        // Returning true only accepts the request; the outcome reaches biddingListener later, from
        // the init callback or the ad listener.
        return true;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        Log.d(TAG, "loadCustomNetworkAd---");
        // containsKey checks presence only, so a key mapped to null passes with a null id; a
        // missing key stops the load with an error before any SDK call.
        if (serviceExtras.containsKey("unit_id")) {
            unitId = (String) serviceExtras.get("unit_id");
        } else {
            if (null != mLoadListener) {
                mLoadListener.onAdLoadError("", "vivo unitId is empty.");
            }
            return;
        }

        if (serviceExtras.containsKey("app_id")) {
            appId = (String) serviceExtras.get("app_id");
        } else {
            if (null != mLoadListener) {
                mLoadListener.onAdLoadError("", "vivo app_id is empty.");
            }
            return;
        }

        // With a null callback the load starts at once, without waiting for init to finish.
        LuckHelper.INSTANCE.initVivoSdk(context.getApplicationContext(), appId, null);
        startLoad(context, null);
    }

    private void startLoad(Context context, ATBiddingListener biddingListener) {
        // Clearing the flag first keeps a previous ad's readiness from counting for the new
        // request.
        onAdReady = false;
        final UnifiedVivoRewardVideoAdListener adListener = new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                Log.d(TAG, "onAdReady");
                onAdReady = true;
                // A bid succeeds only with a positive price or a non-empty price level, and only
                // when a bidding listener is set. With a listener but neither, the bid fails;
                // mLoadListener is still told the ad is cached.
                if ((vivoRewardVideoAd.getPrice() > 0 || !TextUtils.isEmpty(vivoRewardVideoAd.getPriceLevel())) && biddingListener != null) {
                    vivoRewardVideoAd.sendWinNotification(vivoRewardVideoAd.getPrice());
                    double price = vivoRewardVideoAd.getPrice();
                    // Worked example: a getPrice of 150 reports a winning bid of 150 RMB cents,
                    // with an id made of appId followed by the current epoch milliseconds.
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(price, appId + System.currentTimeMillis(), null, ATAdConst.CURRENCY.RMB_CENT), null);
                } else if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("vivo ad has no price."), null);
                }
                // The cache-loaded signal goes out whether the bid succeeded, failed or there was
                // no bidding listener.
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.d(TAG, "onAdFailed: " + vivoAdError.toString());
                // Both listeners hear the failure: the bid gets the vivo message, the load
                // listener gets code and message as strings.
                onAdReady = false;
                if (null != biddingListener) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(vivoAdError.getMsg()), null);
                }
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("" + vivoAdError.getCode(), "" + vivoAdError.getMsg());
                }

            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "onAdClick");
                // Impression callbacks map one to one: click to play clicked, show to play start,
                // close to closed, reward verify to onReward; each is skipped while
                // mImpressionListener is null.
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayClicked();
                }
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow");
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayStart();
                }
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "onAdClose");
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdClosed();
                }
            }

            @Override
            public void onRewardVerify() {
                Log.d(TAG, "onRewardVerify");
                if (mImpressionListener != null) {
                    mImpressionListener.onReward();
                }
            }
        };
        vivoRewardVideoAd = new UnifiedVivoRewardVideoAd(context, new AdParams.Builder(unitId).build(), adListener);
        vivoRewardVideoAd.setMediaListener(mediaListener);
        vivoRewardVideoAd.loadAd();
    }

    @Override
    public boolean isAdReady() {
        // A null ad gives false whatever the flag says, so after destory the adapter reads as not
        // ready even if onAdReady had fired.
        return vivoRewardVideoAd == null ? false : onAdReady;
    }

    @Override
    public void show(Activity activity) {
        if (vivoRewardVideoAd != null) {
            // When not ready, show returns without playing and without telling any listener.
            if (isAdReady()) {
                vivoRewardVideoAd.showAd(activity);
            }
        }
    }

    @Override
    public void destory() {
        // The media listener is detached and the reference dropped; any exception is swallowed so
        // teardown does not throw.
        try{
            if (vivoRewardVideoAd != null) {
                vivoRewardVideoAd.setMediaListener(null);
                vivoRewardVideoAd = null;
            }
        }catch (Exception e){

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
        // A fixed string reported to the mediation layer, not read from the SDK.
        return "5.8.3.1";
    }

    @Override
    public boolean setUserDataConsent(Context context, boolean personalized, boolean limitDataProcessing) {
        // Returns false and ignores its arguments; no consent setting reaches the vivo SDK.
        return false;
    }

    /**
     * Only logs video playback events; no adapter state or listener is touched from here.
     */
    private final MediaListener mediaListener = new MediaListener() {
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

}
