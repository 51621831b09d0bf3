// Stand-in for the AnyThink SDK's CustomNativeAd (not served): a plain stand-in base of custom native ads; the
// notify methods forward to the listener set with setNativeEventListener.
package com.anythink.nativead.unitgroup.api;

import android.view.View;

import com.anythink.core.api.BaseAd;

public abstract class CustomNativeAd extends BaseAd {
    private CustomNativeEventListener eventListener;

    public void setNativeEventListener(CustomNativeEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public View getAdMediaView(Object... objects) {
        return null;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public final void notifyAdImpression() {
        if (eventListener != null) eventListener.onAdImpressed();
    }

    public final void notifyAdClicked() {
        if (eventListener != null) eventListener.onAdClicked();
    }

    public final void notifyAdDislikeClick() {
        if (eventListener != null) eventListener.onAdDislikeButtonClick();
    }

    public final void notifyAdVideoStart() {
        if (eventListener != null) eventListener.onAdVideoStart();
    }

    public final void notifyAdVideoEnd() {
        if (eventListener != null) eventListener.onAdVideoEnd();
    }

    public final void notifyAdVideoVideoPlayFail(String errorCode, String errorMsg) {
        if (eventListener != null) eventListener.onAdVideoPlayFail(errorCode, errorMsg);
    }
}
