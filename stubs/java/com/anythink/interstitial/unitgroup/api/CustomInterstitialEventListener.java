// Stand-in for the AnyThink SDK's CustomInterstitialEventListener (not served): a plain stand-in interface for a custom interstitial adapter's events.
package com.anythink.interstitial.unitgroup.api;

public interface CustomInterstitialEventListener {
    void onInterstitialAdClicked();

    void onInterstitialAdShow();

    void onInterstitialAdClose();
}
