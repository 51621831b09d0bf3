// Stand-in for the AnyThink SDK's CustomRewardVideoAdapter (not served): a plain stand-in base of custom reward
// video adapters; the driver sets the event listener with setImpressionListener.
package com.anythink.rewardvideo.unitgroup.api;

import android.app.Activity;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomRewardVideoAdapter extends ATBaseAdAdapter {
    protected CustomRewardedVideoEventListener mImpressionListener;

    public void setImpressionListener(CustomRewardedVideoEventListener impressionListener) {
        mImpressionListener = impressionListener;
    }

    public abstract boolean isAdReady();

    public abstract void show(Activity activity);
}
