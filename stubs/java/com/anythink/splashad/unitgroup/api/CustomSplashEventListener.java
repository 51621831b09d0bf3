// Stand-in for the AnyThink SDK's CustomSplashEventListener (not served): a plain stand-in interface for a custom splash adapter's events.
package com.anythink.splashad.unitgroup.api;

public interface CustomSplashEventListener {
    void onSplashAdShow();

    void onSplashAdClicked();

    void onSplashAdDismiss();
}
