/*
 * Adapts the vivo unified splash SDK to the AnyThink custom splash adapter, for client-side
 * bidding and plain loading. Both entry points copy app_id and unit_id into fields that start as
 * empty strings, start vivo init through LuckHelper and call startLoad, which needs an Activity
 * context. The view handed to onAdReady is kept in adView: isAdReady checks it, show places it
 * into the host container, and skip, time-over and destory hide and clear it.
 */
package com.talrevo.luck.ads.define.vivo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.talrevo.luck.LuckHelper;
import com.talrevo.luck.listener.VivoInitCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import java.util.Map;

public class VivoSplashAdapter extends CustomSplashAdapter {

    private static final String TAG = "VivoSplashAdapter";
    /**
     * Initialised to empty so the emptiness check in loadCustomNetworkAd catches a missing key;
     * values from an earlier call persist when a later call lacks the key.
     */
    private String unitId = "";
    private String appId = "";
    /**
     * Non-null only between onAdReady and a skip, time-over or destory; isAdReady depends on it.
     */
    private View adView;
    private UnifiedVivoSplashAd splashAd;

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener) {
        Log.e(TAG, "startBiddingRequest---");
        // toString throws on a key mapped to null; the exception is printed, the field keeps its
        // prior value, and since both reads share one try, a null app_id also leaves unit_id
        // unread.
        try {
            if (serviceExtras.containsKey("app_id")) {
                appId = serviceExtras.get("app_id").toString();
            }

            if (serviceExtras.containsKey("unit_id")) {
                unitId = serviceExtras.get("unit_id").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // startLoad runs only after init succeeds; an init failure becomes a failed bid with its
        // message.
        LuckHelper.INSTANCE.initVivoSdk(context.getApplicationContext(), appId, new VivoInitCallback() {
            @Override
            public void onSuccess() {
                try {

                    // A non-Activity context fails the cast in startLoad; here that throws inside
                    // the try and is reported as a failed bid.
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

        // Returns at once; the result arrives later through biddingListener.
        return true;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        Log.e(TAG, "loadCustomNetworkAd---");

        try {
            if (serviceExtras.containsKey("app_id")) {
                appId = serviceExtras.get("app_id").toString();
            }

            if (serviceExtras.containsKey("unit_id")) {
                unitId = serviceExtras.get("unit_id").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only unitId is checked; an empty appId still goes on to init and load.
        if (TextUtils.isEmpty(unitId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "vivo unitId is empty.");
            }
            return;
        }

        // Init runs without a callback, so the load starts without waiting for it.
        LuckHelper.INSTANCE.initVivoSdk(context.getApplicationContext(), appId, null);

        startLoad(context, null);
    }

    private void startLoad(Context context, ATBiddingListener biddingListener) {
        final UnifiedVivoSplashAdListener adListener = new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow");
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdShow();
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.d(TAG, "onAdFailed: " + vivoAdError.getMsg());
                if (null != biddingListener) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(vivoAdError.getMsg()), null);
                }
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("" + vivoAdError.getCode(), "" + vivoAdError.getMsg());
                }
            }

            @Override
            public void onAdReady(View view) {
                Log.d(TAG, "onAdReady");
                // Storing the view is what makes isAdReady true; the view is not attached to
                // anything until show.
                adView = view;
                // A bid succeeds only with a positive price or a non-empty price level, else it
                // fails; the win notice is sent first, and the price is in RMB cents.
                if ((splashAd.getPrice() > 0 || !TextUtils.isEmpty(splashAd.getPriceLevel())) && biddingListener != null) {
                    splashAd.sendWinNotification(splashAd.getPrice());
                    double price = splashAd.getPrice();
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(price, appId + System.currentTimeMillis(), null, ATAdConst.CURRENCY.RMB_CENT), null);
                } else if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("vivo ad has no price."), null);
                }
                // The load listener is told the ad is cached regardless of the bid outcome.
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "onAdClick");
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdClicked();
                }
            }

            @Override
            public void onAdSkip() {
                Log.d(TAG, "onAdSkip");
                // Skip and time-over both hide and drop the view before dismiss, so isAdReady
                // turns false and a later show adds nothing.
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                    adView = null;
                }
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdDismiss();
                }
            }

            @Override
            public void onAdTimeOver() {
                Log.d(TAG, "onAdTimeOver");
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                    adView = null;
                }
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdDismiss();
                }
            }
        };
        AdParams.Builder builder = new AdParams.Builder(unitId);
        // The inherited mFetchAdTimeout is passed straight to the SDK as the fetch timeout.
        builder.setFetchTimeout(mFetchAdTimeout);
        builder.setSplashOrientation(1);
        AdParams adParams = builder.build();

        // The cast throws ClassCastException for a non-Activity context; on the
        // loadCustomNetworkAd path nothing catches it.
        splashAd = new UnifiedVivoSplashAd((Activity) context, adListener, adParams);

        splashAd.loadAd();
    }

    @Override
    public boolean isAdReady() {
        // Both the ad object and the view from onAdReady must be present.
        return splashAd != null && adView != null;
    }

    @Override
    public void show(Activity activity, ViewGroup viewGroup) {
        if (adView != null) {
            // The container is made visible and cleared so the splash view is its only child; with
            // no view, show leaves the container untouched.
            viewGroup.setVisibility(View.VISIBLE);
            viewGroup.removeAllViews();
            viewGroup.addView(adView);
        }
    }

    @Override
    public void destory() {
        // The view is hidden and released; splashAd is destroyed but its reference is kept, so
        // isAdReady is false only because adView is null.
        if (adView != null) {
            adView.setVisibility(View.GONE);
            adView = null;
        }

        if (splashAd != null) {
            splashAd.destroy();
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

}
