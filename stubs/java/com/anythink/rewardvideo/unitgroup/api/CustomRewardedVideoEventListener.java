// Stand-in for the AnyThink SDK's CustomRewardedVideoEventListener (not served): a plain stand-in interface for a custom reward video adapter's events.
package com.anythink.rewardvideo.unitgroup.api;

public interface CustomRewardedVideoEventListener {
    void onRewardedVideoAdPlayStart();

    void onRewardedVideoAdPlayClicked();

    void onRewardedVideoAdClosed();

    void onReward();
}
