// Stand-in for the vivo ad SDK's VivoNativeExpressView (not served): a plain stand-in blank express ad view
// carrying its position's price.
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class VivoNativeExpressView extends FrameLayout {
    private final AdParams params;

    public VivoNativeExpressView(Context context, AdParams params) {
        super(context);
        this.params = params;
    }

    // A blank express view plays no video.
    public void setMediaListener(MediaListener mediaListener) {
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
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
