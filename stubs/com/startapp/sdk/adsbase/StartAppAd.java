// Stand-in for StartApp's StartAppAd, not the real SDK: fills every load at once; a shown rewarded
// video completes. Callbacks are posted to the main thread.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd extends Ad {
    private VideoListener videoListener;
    private AdMode mode;

    public enum AdMode {
        REWARDED_VIDEO
    }

    public StartAppAd(Context context) {
    }

    /**
     * Shows nothing, unlike the SDK's static showAd.
     */
    public static void showAd(Context context) {
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void loadAd(AdMode mode, AdEventListener listener) {
        this.mode = mode;
        new Handler(Looper.getMainLooper()).post(() -> listener.onReceiveAd(this));
    }

    /**
     * Returns true whenever loadAd was called, without displaying anything.
     */
    public boolean showAd() {
        if (mode == AdMode.REWARDED_VIDEO && videoListener != null) {
            new Handler(Looper.getMainLooper()).post(videoListener::onVideoCompleted);
        }
        return mode != null;
    }
}
