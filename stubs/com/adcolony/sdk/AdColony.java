// Stand-in for AdColony's SDK entry, not the real SDK: keeps the configured activity; fills every
// request at once, posted to the main thread.
package com.adcolony.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdColony {
    private static Context context;

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId,
                                    String... zoneIds) {
        context = activity;
        return true;
    }

    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener,
                                           AdColonyAdOptions options) {
        // Every request is filled on the next main-thread turn; onRequestNotFilled is never
        // called, unlike the SDK, where a zone can go unfilled.
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onRequestFilled(new AdColonyInterstitial(listener)));
    }

    public static void requestAdView(String zoneId, AdColonyAdViewListener listener, AdColonyAdSize size,
                                     AdColonyAdOptions options) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onRequestFilled(new AdColonyAdView(context)));
    }
}
