// Stand-in for the AnyThink SDK's ATNative (not served): a plain stand-in; a request answers on the main looper
// with a blank self-render ad kept per placement id (an empty id fails), getNativeAd hands it out once.
// Setting: templateAds (off by default) makes getNativeAd hand out template ads instead (see NativeAd).
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.AdError;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ATNative {
    private static final Set<String> READY = new HashSet<>();
    /** Stand-in setting: ads handed out are template ads (isNativeExpress) rather than self-render ones. */
    public static boolean templateAds = false;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private ATAdSourceStatusListener sourceListener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener sourceListener) {
        this.sourceListener = sourceListener;
    }

    // The extras size network creatives; a blank ad has none.
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        main.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onNativeAdLoadFail(new AdError("-1", "placement id is empty"));
                return;
            }
            ATAdInfo info = new ATAdInfo(placementId, "Native");
            if (sourceListener != null) sourceListener.onAdSourceAttempt(info);
            READY.add(placementId);
            if (sourceListener != null) sourceListener.onAdSourceLoadFilled(info);
            listener.onNativeAdLoaded();
        });
    }

    public List<ATAdInfo> checkValidAdCaches() {
        return READY.contains(placementId)
                ? Collections.singletonList(new ATAdInfo(placementId, "Native"))
                : Collections.<ATAdInfo>emptyList();
    }

    public NativeAd getNativeAd() {
        return READY.remove(placementId) ? new NativeAd(new ATAdInfo(placementId, "Native"), templateAds) : null;
    }
}
