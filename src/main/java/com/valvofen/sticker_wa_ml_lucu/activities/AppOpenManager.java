/*
 * Keeps one preloaded app-open ad and shows it each time an activity starts, through lifecycle
 * callbacks registered on the application. fetchAd starts an asynchronous load that fills
 * appOpenAd. showAdIfAvailable shows that ad on currentActivity, which the start and resume
 * callbacks keep current. Once the ad is dismissed or fails to show, it is dropped and a new load
 * begins, so each loaded ad is shown at most once.
 */
package com.valvofen.sticker_wa_ml_lucu.activities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.valvofen.sticker_wa_ml_lucu.utils.MyApplication;

import java.util.Date;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Read once when the instance is created, so a later assignment to mainapp2.iklan_open_app
     * does not change the unit this instance loads.
     */
    String AD_UNIT_ID =mainapp2.iklan_open_app  ;
    private static final String LOG_TAG = "AppOpenManager";
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final MyApplication myApplication;
    private Activity currentActivity;
    /**
     * Static, so it is shared by every instance. It is set only once the ad is actually on screen
     * and is cleared on dismissal.
     */
    private static boolean isShowingAd = false;
    private long loadTime = 0;

    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
    }

    public void fetchAd() {
        // Returns early while an ad is held. A call made while a load is still pending is not
        // blocked and starts another request.
        if (isAdAvailable()) {
            return;
        }
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAppOpenAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                loadTime = (new Date()).getTime();
            }

            // Nothing is stored on failure, so appOpenAd stays null and the next activity start
            // triggers another attempt.
            @Override
            public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
            }
        };
        AdRequest request = getAdRequest();
        AppOpenAd.load(
                myApplication, AD_UNIT_ID, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        System.out.println(" iklanopenads : " + AD_UNIT_ID);
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");

           FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The shown ad must be dropped before fetchAd runs, because fetchAd
                            // returns early while appOpenAd is non-null.
                            appOpenAd = null;
                            isShowingAd = false;
                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            appOpenAd = null;
                            fetchAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            appOpenAd.show(currentActivity,fullScreenContentCallback);

        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            // Reached when no ad is loaded or one is already on screen, and either way a load is
            // requested for a later start.
            fetchAd();
        }
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        showAdIfAvailable();

    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }
}
