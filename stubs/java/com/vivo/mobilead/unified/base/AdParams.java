// Stand-in for the vivo ad SDK's AdParams (not served): a plain stand-in holding the position id; the price a
// position's ads report is 0 and "" unless an example sets it with setPrice.
package com.vivo.mobilead.unified.base;

import java.util.HashMap;
import java.util.Map;

public class AdParams {
    private static final Map<String, Integer> PRICES = new HashMap<>();
    private static final Map<String, String> PRICE_LEVELS = new HashMap<>();
    private final String positionId;

    private AdParams(String positionId) {
        this.positionId = positionId;
    }

    public static void setPrice(String positionId, int price, String priceLevel) {
        PRICES.put(positionId, price);
        PRICE_LEVELS.put(positionId, priceLevel);
    }

    public String getPositionId() {
        return positionId;
    }

    public int getPrice() {
        Integer price = PRICES.get(positionId);
        return price == null ? 0 : price;
    }

    public String getPriceLevel() {
        String level = PRICE_LEVELS.get(positionId);
        return level == null ? "" : level;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        // A stand-in load answers at once, so it never runs into the fetch timeout.
        public Builder setFetchTimeout(int fetchTimeout) {
            return this;
        }

        // A blank splash view looks the same either way round.
        public Builder setSplashOrientation(int orientation) {
            return this;
        }

        public AdParams build() {
            return new AdParams(positionId);
        }
    }
}
