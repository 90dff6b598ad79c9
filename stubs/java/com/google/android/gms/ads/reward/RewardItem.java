// Stand-in for Google Play services' ads SDK (play-services-ads), which no registry here serves and
// whose ad server is not reachable: what watching a rewarded video ad earns.
package com.google.android.gms.ads.reward;

public final class RewardItem {
    private final int amount;

    public RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
