// Stand-in for the AnyThink SDK's CustomSplashAdapter (not served): a plain stand-in base of custom splash
// adapters; the driver sets the event listener with setImpressionListener.
package com.anythink.splashad.unitgroup.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomSplashAdapter extends ATBaseAdAdapter {
    protected CustomSplashEventListener mImpressionListener;
    protected int mFetchAdTimeout = 5000;

    public void setImpressionListener(CustomSplashEventListener impressionListener) {
        mImpressionListener = impressionListener;
    }

    public abstract boolean isAdReady();

    public abstract void show(Activity activity, ViewGroup container);
}
