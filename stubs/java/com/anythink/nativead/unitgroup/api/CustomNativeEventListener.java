// Stand-in for the AnyThink SDK's native event listener of custom native ads (not served): a plain stand-in
// interface receiving what CustomNativeAd's notify methods report.
package com.anythink.nativead.unitgroup.api;

public interface CustomNativeEventListener {
    void onAdImpressed();

    void onAdClicked();

    void onAdDislikeButtonClick();

    void onAdVideoStart();

    void onAdVideoEnd();

    void onAdVideoPlayFail(String errorCode, String errorMsg);
}
