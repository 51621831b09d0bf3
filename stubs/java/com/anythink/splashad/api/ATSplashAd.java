// Stand-in for the AnyThink SDK's ATSplashAd (not served): a plain stand-in; a load answers on the main looper
// with a blank ad kept ready per placement id (an empty id fails), show reports show then dismiss and uses the ad up.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.HashSet;
import java.util.Set;

public class ATSplashAd {
    private static final Set<String> READY = new HashSet<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    // With no network a load never times out and needs no default ad source.
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout,
                      String defaultAdSourceConfig) {
        this(context, placementId, listener);
    }

    public void loadAd() {
        main.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                if (listener != null) listener.onNoAdError(new AdError("-1", "placement id is empty"));
                return;
            }
            READY.add(placementId);
            if (listener != null) listener.onAdLoaded(false);
        });
    }

    public boolean isAdReady() {
        return READY.contains(placementId);
    }

    public void show(Activity activity, ViewGroup container) {
        if (!READY.remove(placementId)) return;
        ATAdInfo info = new ATAdInfo(placementId, "Splash");
        // Nothing is put into container; AnyThink renders the splash there and dismisses it later,
        // while here dismiss follows show in the same main-looper turn.
        main.post(() -> {
            if (listener != null) listener.onAdShow(info);
            if (listener != null) listener.onAdDismiss(info, new ATSplashAdExtraInfo());
        });
    }
}
