// Stand-in for the AnyThink SDK's ATBannerView (not served): a plain stand-in; a load answers on the main looper
// with a blank banner (source attempt + filled, loaded, show), an empty placement id fails.
package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String placementId;
    private ATBannerExListener listener;
    private ATAdSourceStatusListener sourceListener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        this.listener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener sourceListener) {
        this.sourceListener = sourceListener;
    }

    /**
     * This stub makes no network request: one post to the main looper answers at once with a blank
     * banner, unlike the AnyThink SDK, which fetches an ad.
     */
    public void loadAd() {
        final String id = placementId;
        main.post(() -> {
            if (TextUtils.isEmpty(id)) {
                if (listener != null) listener.onBannerFailed(new AdError("-1", "placement id is empty"));
                return;
            }
            ATAdInfo info = new ATAdInfo(id, "Banner");
            if (sourceListener != null) sourceListener.onAdSourceAttempt(info);
            if (sourceListener != null) sourceListener.onAdSourceLoadFilled(info);
            if (listener != null) listener.onBannerLoaded();
            if (listener != null) listener.onBannerShow(info);
        });
    }

    public void destroy() {
        listener = null;
        sourceListener = null;
    }
}
