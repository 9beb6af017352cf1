/* Part of the AdMob stand-in (see MobileAds). */
package com.google.android.gms.ads.reward;

public class RewardItem {
    private final int amount;

    RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
