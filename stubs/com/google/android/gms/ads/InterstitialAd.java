/* Part of the AdMob stand-in (see MobileAds). */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * The id is ignored here, unlike AdMob, which throws on loadAd when no ad unit id was set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Reports what an ad that the user taps reports. */
    public void show() {
        loaded = false;
        listener.onAdOpened();
        listener.onAdLeftApplication();
        listener.onAdClosed();
    }
}
