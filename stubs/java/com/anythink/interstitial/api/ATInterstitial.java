// Stand-in for the AnyThink SDK's ATInterstitial (not served): a plain stand-in; a load answers on the main looper
// with a blank ad kept ready per placement id (an empty id fails), show reports show and close and uses the ad up.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.HashSet;
import java.util.Set;

public class ATInterstitial {
    private static final Set<String> READY = new HashSet<>();
    private static final Set<String> LOADING = new HashSet<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATInterstitialExListener listener;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialExListener listener) {
        this.listener = listener;
    }

    public void load() {
        LOADING.add(placementId);
        main.post(() -> {
            LOADING.remove(placementId);
            if (TextUtils.isEmpty(placementId)) {
                if (listener != null) listener.onInterstitialAdLoadFail(new AdError("-1", "placement id is empty"));
                return;
            }
            READY.add(placementId);
            if (listener != null) listener.onInterstitialAdLoaded();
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
        ATAdInfo info = new ATAdInfo(placementId, "Interstitial");
        // Nothing is drawn over the activity and the scenario is ignored; AnyThink opens the ad
        // full screen, while here close follows show in the same main-looper turn.
        main.post(() -> {
            if (listener != null) listener.onInterstitialAdShow(info);
            if (listener != null) listener.onInterstitialAdClose(info);
        });
    }
}
