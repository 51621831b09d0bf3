// Stand-in for the AnyThink SDK's CustomInterstitialAdapter (not served): a plain stand-in base of custom
// interstitial adapters; the driver sets the event listener with setImpressionListener.
package com.anythink.interstitial.unitgroup.api;

import android.app.Activity;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomInterstitialAdapter extends ATBaseAdAdapter {
    protected CustomInterstitialEventListener mImpressListener;

    public void setImpressionListener(CustomInterstitialEventListener impressListener) {
        mImpressListener = impressListener;
    }

    public abstract boolean isAdReady();

    public abstract void show(Activity activity);
}
