/*
 * Keeps one shared instance that reports whether the device has a connected active network. Each
 * getInstance call rebinds it to the application context of the context it is given, so isOnline
 * must follow at least one getInstance call. No active network gives false.
 */
package com.bralavio.textreader.Adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetStatusAdapter {
    private static InternetStatusAdapter instance;
    private Context context;

    public static InternetStatusAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new InternetStatusAdapter();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
