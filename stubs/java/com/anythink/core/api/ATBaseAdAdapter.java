// Stand-in for the AnyThink SDK's ATBaseAdAdapter (not served): a plain stand-in base of custom network adapters;
// whoever drives an adapter (AnyThink, or an example) hands it its load listener with setLoadListener.
package com.anythink.core.api;

import android.content.Context;

import java.util.Map;

public abstract class ATBaseAdAdapter {
    protected ATCustomLoadListener mLoadListener;

    public void setLoadListener(ATCustomLoadListener loadListener) {
        mLoadListener = loadListener;
    }

    public abstract boolean startBiddingRequest(Context context, Map<String, Object> serverExtra,
                                                Map<String, Object> localExtra, ATBiddingListener biddingListener);

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra,
                                             Map<String, Object> localExtra);

    public abstract void destory();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkName();

    public abstract String getNetworkSDKVersion();

    // Adapters that take no user data consent keep the default answer.
    public boolean setUserDataConsent(Context context, boolean isConsent, boolean isEUTraffic) {
        return false;
    }
}
