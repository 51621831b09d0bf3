// Stand-in for the vivo ad SDK's UnifiedVivoRewardVideoAd (not served): a plain stand-in; a load answers on the
// main looper with a blank video ad (an empty position id fails); a show plays it through (show, video start and
// completion, reward, close) and uses the ad up.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoRewardVideoAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;
    private boolean ready;

    public UnifiedVivoRewardVideoAd(Context context, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        main.post(() -> {
            if (TextUtils.isEmpty(params.getPositionId())) {
                listener.onAdFailed(new VivoAdError(-1, "position id is empty"));
                return;
            }
            ready = true;
            if (mediaListener != null) mediaListener.onVideoCached();
            listener.onAdReady();
        });
    }

    public void showAd(Activity activity) {
        if (!ready) return;
        ready = false;
        main.post(() -> {
            listener.onAdShow();
            if (mediaListener != null) mediaListener.onVideoStart();
            if (mediaListener != null) mediaListener.onVideoCompletion();
            listener.onRewardVerify();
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
