// Stand-in for the AnyThink SDK's ATNativeNetworkListener (not served): a plain stand-in interface for native load results.
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}
