/*
 * Checks what MyApplication sets up at start. Robolectric creates the manifest's Application
 * before each test, so the app-open manager and the network callback already exist when a test
 * begins. The first test follows activity starts through the manager's log lines. The second
 * drives the registered callback by hand and reads the shared flag in Variables.
 */
package com.valvofen.sticker_wa_ml_lucu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.valvofen.sticker_wa_ml_lucu.activities.Variables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /**
     * The first activity start only fetches an app-open ad; the next start shows it, and its
     * dismissal fetches the next one.
     */
    @Test
    public void appOpenAdIsFetchedThenShownOnALaterStart() {
        // Confirms the manifest names MyApplication; otherwise nothing below would have been
        // registered.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Robolectric.buildActivity(Activity.class).setup();
        // Idling lets the fetch started at the first activity start finish before the second
        // start.
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppOpenManager")) {
            messages.add(item.msg);
        }
        assertEquals(List.of("Can not show ad.", "Will show ad."), messages);
    }

    @Test
    public void networkFlagFollowsTheDefaultNetworkCallback() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Takes the first registered callback, the one MyApplication.onCreate registered; passing
        // null networks is enough here, as the asserts show.
        ConnectivityManager.NetworkCallback callback = shadowOf(connectivityManager).getNetworkCallbacks().iterator().next();
        callback.onAvailable(null);
        assertTrue(Variables.isNetworkConnected);
        callback.onLost(null);
        assertFalse(Variables.isNetworkConnected);
    }
}
