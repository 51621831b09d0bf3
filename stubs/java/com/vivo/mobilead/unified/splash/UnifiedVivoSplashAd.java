// Stand-in for the vivo ad SDK's UnifiedVivoSplashAd (not served): a plain stand-in; loadAd answers on the main
// looper with a blank view (an empty position id fails); once that view is on screen it reports show, then time over.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoSplashAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;
    private boolean destroyed;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        main.post(() -> {
            if (TextUtils.isEmpty(params.getPositionId())) {
                listener.onAdFailed(new VivoAdError(-1, "position id is empty"));
                return;
            }
            View view = new View(activity);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    main.post(() -> {
                        if (destroyed) return;
                        listener.onAdShow();
                        listener.onAdTimeOver();
                    });
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            listener.onAdReady(view);
        });
    }

    public int getPrice() {
        return params.getPrice();
    }

    public String getPriceLevel() {
        return params.getPriceLevel();
    }

    // No ad server to notify.
    public void sendWinNotification(int price) {
    }

    public void destroy() {
        destroyed = true;
    }
}
