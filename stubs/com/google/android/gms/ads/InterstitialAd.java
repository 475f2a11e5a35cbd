// Stand-in for AdMob's InterstitialAd, not the real SDK: fills every load at once; show uses it up.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Only clears the loaded flag; nothing is displayed and no callback runs.
     */
    public void show() {
        loaded = false;
    }
}
