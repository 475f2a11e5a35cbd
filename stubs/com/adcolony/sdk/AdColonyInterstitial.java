// Stand-in for AdColony's interstitial, not the real SDK: shows once (posts onOpened, then
// onClosed), then is expired.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColonyInterstitial {
    private final AdColonyInterstitialListener listener;
    private boolean expired;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean show() {
        if (expired) {
            return false;
        }
        expired = true;
        // onOpened and onClosed run back to back in one posted task, with nothing shown in
        // between.
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onOpened(this);
            listener.onClosed(this);
        });
        return true;
    }

    public boolean isExpired() {
        return expired;
    }
}
