// Stand-in for the vivo ad SDK's UnifiedVivoInterstitialAd (not served): a plain stand-in; a load answers on the
// main looper with a blank ad (an empty position id fails); a show reports show and close (a video ad also plays
// through its media listener) and uses the ad up.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoInterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;
    private boolean ready;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        load(false);
    }

    public void loadVideoAd() {
        load(true);
    }

    private void load(boolean video) {
        main.post(() -> {
            if (TextUtils.isEmpty(params.getPositionId())) {
                listener.onAdFailed(new VivoAdError(-1, "position id is empty"));
                return;
            }
            ready = true;
            if (video && mediaListener != null) mediaListener.onVideoCached();
            listener.onAdReady();
        });
    }

    public void showAd() {
        show(false);
    }

    public void showVideoAd(Activity activity) {
        show(true);
    }

    private void show(boolean video) {
        if (!ready) return;
        ready = false;
        main.post(() -> {
            listener.onAdShow();
            if (video && mediaListener != null) mediaListener.onVideoStart();
            if (video && mediaListener != null) mediaListener.onVideoCompletion();
            listener.onAdClose();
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
}
