/*
 * Supplies one shared text-to-speech provider: getInstance loads a subclass named TtsProviderImpl
 * from this same package by reflection, creates it once and caches it, and callers then drive it
 * through init, say and shutdown.
 */
package com.bralavio.textreader.Factory;

import android.content.Context;
import android.os.Build;

public abstract class TtsProviderFactory {
    public abstract void init(Context context);

    public abstract void say(String text);

    public abstract void shutdown();

    private static TtsProviderFactory sInstance = null;

    public static TtsProviderFactory getInstance() {
        if(sInstance == null) {
            // Build.VERSION.SDK holds the API level as a string, so it is parsed first; below
            // DONUT null is returned and sInstance stays unset, so each later call repeats this
            // check.
            int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
            if (sdkVersion < Build.VERSION_CODES.DONUT) {
                return null;
            } else {
                try {
                    Class providerClass = Class.forName(
                            TtsProviderFactory.class.getPackage().getName() + ".TtsProviderImpl");
                    sInstance = (TtsProviderFactory)
                            providerClass.asSubclass(TtsProviderFactory.class).newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return sInstance;
    }
}
