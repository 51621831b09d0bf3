// Stand-in for the AnyThink SDK's ATAdInfo (not served): a plain stand-in with the values of a stand-in ad.
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;
    private final String format;

    public ATAdInfo(String placementId, String format) {
        this.placementId = placementId;
        this.format = format;
    }

    // No ad network stands behind a stand-in ad.
    public int getNetworkFirmId() {
        return 0;
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    // A stand-in ad earns nothing.
    public double getEcpm() {
        return 0;
    }

    public String getTopOnAdFormat() {
        return format;
    }
}
