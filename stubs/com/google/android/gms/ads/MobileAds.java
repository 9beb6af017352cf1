/*
 * Stand-in for the AdMob SDK (com.google.android.gms:play-services-ads), an ad service that no
 * registry here serves. Only the members the app calls; no network: loadAd marks an ad loaded on the
 * main looper, and show() reports what a watched ad reports.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Gives a new ad on every call, unlike AdMob, which returns one shared instance.
        return new RewardedVideoAd();
    }
}
