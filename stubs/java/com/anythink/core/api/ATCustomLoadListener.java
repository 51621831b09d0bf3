// Stand-in for the AnyThink SDK's ATCustomLoadListener (not served): a plain stand-in interface for a custom adapter's load result.
package com.anythink.core.api;

public interface ATCustomLoadListener {
    void onAdCacheLoaded(BaseAd... baseAds);

    void onAdLoadError(String errorCode, String errorMsg);
}
