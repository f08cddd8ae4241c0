// Stand-in for the TaurusX ad SDK's rewarded video (com.taurusx.ads, not served by the registry): only the
// reward item that its listeners receive, as the scene bridge's ad listener reads it.
package com.taurusx.ads.core.api.ad;

public class RewardedVideoAd {

    public static class RewardItem {
        private final String type;
        private final int amount;

        public RewardItem(String type, int amount) {
            this.type = type;
            this.amount = amount;
        }

        public String getType() {
            return type;
        }

        public int getAmount() {
            return amount;
        }
    }
}
