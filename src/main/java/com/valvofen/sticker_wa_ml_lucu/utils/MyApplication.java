/*
 * Application start-up hook: Android calls onCreate before any activity starts, so the work placed
 * here is in place before the first screen appears.
 */
package com.valvofen.sticker_wa_ml_lucu.utils;

import android.app.Application;

import com.valvofen.sticker_wa_ml_lucu.activities.AppOpenManager;
import com.valvofen.sticker_wa_ml_lucu.activities.CheckNetwork;

/**
 * The app's Application. It creates the AppOpenManager, which registers itself for activity
 * callbacks, and starts tracking the network.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        // The base Application set-up runs first, before this context is handed to the managers
        // below.
        super.onCreate();
        new AppOpenManager(this);
        // The registered callback keeps the shared flag Variables.isNetworkConnected current, as
        // MyApplicationTest checks.
        new CheckNetwork(this).registerNetworkCallback();
    }
}
