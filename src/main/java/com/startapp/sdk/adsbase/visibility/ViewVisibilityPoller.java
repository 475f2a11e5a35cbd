/*
 * Checks a view's visibility on the main thread every 100 ms and passes each result to a callback,
 * whose return value decides whether polling continues.
 */
package com.startapp.sdk.adsbase.visibility;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewVisibilityPoller {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int minVisiblePercent;
    /**
     * Held weakly so polling never keeps the view alive; get() returns null once it is collected.
     */
    private final WeakReference<View> viewRef;

    public ViewVisibilityPoller(View view, int minVisiblePercent, VisibilityCallback callback) {
        this.viewRef = new WeakReference<>(view);
        this.minVisiblePercent = minVisiblePercent;
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (callback.onUpdate(VisibilityUtils.isVisible(viewRef.get(), minVisiblePercent))) {
                    // Reposting this same runnable keeps polling until the callback returns false
                    // or stop() runs.
                    handler.postDelayed(this, 100);
                }
            }
        }, 100);
    }

    public final void stop() {
        // A null token removes every pending post on this handler, ending the loop.
        handler.removeCallbacksAndMessages(null);
    }

    public interface VisibilityCallback {
        /** @return whether the polling should continue */
        boolean onUpdate(boolean isVisible);
    }
}
