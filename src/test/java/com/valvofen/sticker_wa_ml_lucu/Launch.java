/*
 * Walks the app through a chain of activities. Each started intent is taken from the shadow
 * application's queue and turned into a real activity through its class name. The next intent is
 * then read from the same queue until none remains. The looper is advanced in virtual time while
 * the thread also sleeps in real time, so both posted messages and work on other threads get a
 * chance to finish before a screen is printed.
 */
package com.valvofen.sticker_wa_ml_lucu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

/**
 * The start command (start.sh): runs the app as Android would, the application first, then the
 * launcher activity and each activity the app starts with the intent it gave, and prints what each
 * screen shows. It taps nothing and checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Starts from the intent the launcher would use; if the package had no launcher activity
        // this is null and the loop never runs.
        Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        while (next != null) {
            // The component's class is loaded by name and must be an Activity subclass, otherwise
            // asSubclass throws ClassCastException.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Lets the screen's background work and timers run, until it starts another activity
            // or five seconds have passed.
            for (int i = 0; i < 50 && app.peekNextStartedActivity() == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // The real sleep lets other threads progress, since idleFor only moves the
                // looper's clock.
                Thread.sleep(100);
            }
            // A final idle flushes messages posted by work that ended during the last sleep, so
            // the printed tree is current.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            // Unlike the peek above, this removes the intent from the queue, so each started
            // activity is visited once and the loop ends when the queue is empty.
            next = app.getNextStartedActivity();
        }
    }

    /**
     * Depth-first walk that prints one line per non-empty TextView and per ImageView with a
     * drawable. A view that is not VISIBLE is skipped together with its whole subtree, and an
     * empty text view prints nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println("image");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
