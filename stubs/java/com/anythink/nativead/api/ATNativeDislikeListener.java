// Stand-in for the AnyThink SDK's ATNativeDislikeListener (not served): a plain stand-in, told when the ad's close view is clicked.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public abstract class ATNativeDislikeListener {
    public abstract void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo adInfo);
}
