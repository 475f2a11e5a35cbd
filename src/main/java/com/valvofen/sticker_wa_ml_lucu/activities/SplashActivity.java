/*
 * Shows a loading screen while two tasks run in the background: a JsonTask fetching remote
 * configuration and a LoadListAsyncTask that loads and validates the sticker packs. When the pack
 * task finishes, the screen either starts MainActivity with the pack list and closes itself, or
 * shows the error text. The two tasks are independent, so moving to MainActivity does not wait for
 * the configuration download.
 */
package com.valvofen.sticker_wa_ml_lucu.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.valvofen.sticker_wa_ml_lucu.R;
import com.valvofen.sticker_wa_ml_lucu.stickerstore.StickerPack;
import com.valvofen.sticker_wa_ml_lucu.stickerstore.StickerPackLoader;
import com.valvofen.sticker_wa_ml_lucu.stickerstore.StickerPackValidator;
import com.valvofen.sticker_wa_ml_lucu.utils.ConnectionDetector;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity {

    private LoadListAsyncTask loadListAsyncTask;
    ConnectionDetector cd;
    boolean isInternetPresent;
    private AVLoadingIndicatorView avi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // Started before Fresco.initialize and before the pack load. It writes into this
        // activity's preferences when its response arrives.
        new JsonTask(this).execute("https://config-host.example/ads/app/id4.php");
        Fresco.initialize(this);
        overridePendingTransition(0, 0);
        avi = findViewById(R.id.avi);
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        // Both branches schedule the same task after 10 ms, so the connectivity result does not
        // change what happens next.
        if (isInternetPresent) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadListAsyncTask = new LoadListAsyncTask(SplashActivity.this);
                    loadListAsyncTask.execute();
                }
            }, 10);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadListAsyncTask = new LoadListAsyncTask(SplashActivity.this);
                    loadListAsyncTask.execute();
                }
            }, 10);

        }

    }

    /**
     * Loads the list of StickerPacks and validates each of them.
     */
    static class LoadListAsyncTask extends AsyncTask<Void, Void, Pair<String, ArrayList<StickerPack>>> {
        /**
         * Held weakly so a running task does not keep a finished activity in memory. A cleared
         * reference is reported as an error.
         */
        private final WeakReference<SplashActivity> contextWeakReference;

        LoadListAsyncTask(SplashActivity context) {
            this.contextWeakReference = new WeakReference<>(context);
        }

        /**
         * Returns a pair whose first holds an error message with second null, or whose first is
         * null with second the validated list.
         */
        @Override
        protected Pair<String, ArrayList<StickerPack>> doInBackground(Void... voids) {
            try {
                final Context context = contextWeakReference.get();
                if (context != null) {
                    ArrayList<StickerPack> stickerPackList = StickerPackLoader.fetchStickerPacks(context);
                    // An empty list is turned into an error here, so a successful result never
                    // carries an empty list.
                    if (stickerPackList.size() == 0) {
                        return new Pair<>("could not find any packs", null);
                    }
                    for (StickerPack stickerPack : stickerPackList) {
                        StickerPackValidator.verifyStickerPackValidity(context, stickerPack);
                    }
                    return new Pair<>(null, stickerPackList);
                } else {
                    return new Pair<>("could not fetch sticker packs", null);
                }

            } catch (Exception e) {
                // Anything thrown while fetching or validating, even for a single pack, fails the
                // whole load with that exception's message.
                return new Pair<>(e.getMessage(), null);
            }
        }

        @Override
        protected void onPostExecute(Pair<String, ArrayList<StickerPack>> stringListPair) {
            final SplashActivity splashActivity = contextWeakReference.get();
            // If the activity is gone, the result is dropped without touching any view.
            if (splashActivity != null) {
                if (stringListPair.first != null) {
                    splashActivity.showErrorMessage(stringListPair.first);
                } else {
                    splashActivity.showStickerPack(stringListPair.second);
                }
            }
        }

    }


    private void showStickerPack(ArrayList<StickerPack> stickerPackList) {
        avi.hide();
        // Moves on to the list with one pack or more.
        if (stickerPackList.size() > 0) {
            final Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            // The packs travel to MainActivity as a parcelable list under the sticker_pack_list
            // key.
            intent.putParcelableArrayListExtra("sticker_pack_list", stickerPackList);
            startActivity(intent);
            // Finishing removes the splash from the back stack, and the zero transition suppresses
            // the exit animation.
            finish();
            overridePendingTransition(0, 0);
        }
    }

    private void showErrorMessage(String error) {
        avi.hide();
        ((TextView) findViewById(R.id.error_message)).setText(getString(R.string.error_message, error));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes this activity's view inflation through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onPostExecute from running after the activity is destroyed, because
        // AsyncTask calls onCancelled instead.
        if (loadListAsyncTask != null && !loadListAsyncTask.isCancelled()) {
            loadListAsyncTask.cancel(true);
        }
    }


}
