// Stand-in for the AnyThink SDK's ATRewardVideoAd (not served): a plain stand-in; a load answers on the main looper
// with a blank ad kept ready per placement id (an empty id fails), show plays it through (start, reward, end,
// close) and uses the ad up.
// Setting: closedEarly (off by default) has the user close the ad before it ends: start and close only.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ATRewardVideoAd {
    private static final Set<String> READY = new HashSet<>();
    private static final Set<String> LOADING = new HashSet<>();
    /** Stand-in setting: a shown ad is closed before it ends, so it gives no reward and no play end. */
    public static boolean closedEarly = false;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATRewardVideoListener listener;
    private ATAdSourceStatusListener sourceListener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener sourceListener) {
        this.sourceListener = sourceListener;
    }

    // The extras are for ad networks' reward callbacks; a stand-in ad has none.
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void load() {
        LOADING.add(placementId);
        main.post(() -> {
            LOADING.remove(placementId);
            if (TextUtils.isEmpty(placementId)) {
                if (listener != null) listener.onRewardedVideoAdFailed(new AdError("-1", "placement id is empty"));
                return;
            }
            ATAdInfo info = new ATAdInfo(placementId, "RewardedVideo");
            if (sourceListener != null) sourceListener.onAdSourceAttempt(info);
            READY.add(placementId);
            if (sourceListener != null) sourceListener.onAdSourceLoadFilled(info);
            if (listener != null) listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isAdReady() {
        return READY.contains(placementId);
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(LOADING.contains(placementId), isAdReady());
    }

    public void show(Activity activity) {
        show(activity, null);
    }

    public void show(Activity activity, String scenario) {
        if (!READY.remove(placementId)) return;
        ATAdInfo info = new ATAdInfo(placementId, "RewardedVideo");
        // No video plays and the activity and scenario are ignored; AnyThink opens the ad full
        // screen, while here every callback arrives together in one main-looper turn.
        main.post(() -> {
            if (listener != null) listener.onRewardedVideoAdPlayStart(info);
            if (listener != null && !closedEarly) listener.onReward(info);
            if (listener != null && !closedEarly) listener.onRewardedVideoAdPlayEnd(info);
            if (listener != null) listener.onRewardedVideoAdClosed(info);
        });
    }
}
