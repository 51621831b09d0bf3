// Stand-in for the AnyThink SDK's ATBiddingListener (not served): a plain stand-in interface receiving a client-side bid.
package com.anythink.core.api;

public interface ATBiddingListener {
    void onC2SBiddingResultWithCache(ATBiddingResult result, BaseAd baseAd);
}
