/*
 * Tests the visibility poller and VisibilityUtils.isVisible under Robolectric on a view placed
 * half outside its parent. Instead of waiting in real time, the tests advance the main looper's
 * virtual clock. setUp builds the layout and idles the looper so the view is measured and attached
 * before any test reads it. The poller test then lets virtual time fire the scheduled polls.
 */
package com.startapp.sdk.adsbase.visibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewVisibilityPollerTest {

    private View view;

    /** A 100x100 view whose right half lies outside its 100x100 parent. */
    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        view = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100);
        // With a 50 px left margin in a 100 px wide parent, only 50 of the view's 100 columns fall
        // inside it, so half its area shows; that is why a 50 threshold passes and 51 fails below.
        params.leftMargin = 50;
        parent.addView(view, params);
        activity.setContentView(parent, new FrameLayout.LayoutParams(100, 100));
        // Idling runs the pending layout pass; without it the view would still have no size and no
        // position.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pollsWhileTheCallbackAsksAndNotAfterStop() {
        List<Boolean> updates = new ArrayList<>();
        // The callback records each update and returns true only while fewer than three are
        // recorded, so the poller ends itself after the third call.
        new ViewVisibilityPoller(view, 50, isVisible -> updates.add(isVisible) && updates.size() < 3);
        // One virtual second at a 50 ms interval leaves room for about twenty polls, so anything
        // beyond three entries would mean the false return was ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of(true, true, true), updates);

        List<Boolean> stopped = new ArrayList<>();
        // stop() is called before any looper time passes, so not a single poll may reach the
        // callback.
        new ViewVisibilityPoller(view, 50, stopped::add).stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(stopped.isEmpty());
    }

    @Test
    public void visibilityNeedsAnAttachedShownViewWithEnoughAreaOnScreen() {
        assertTrue(VisibilityUtils.isVisible(view, 50));
        assertFalse(VisibilityUtils.isVisible(view, 51));
        assertFalse(VisibilityUtils.isVisible(null, 0));
        // A freshly created view has no parent and is not attached, so it fails even with a
        // threshold of 0.
        assertFalse(VisibilityUtils.isVisible(new View(view.getContext()), 0));
        view.setVisibility(View.INVISIBLE);
        assertFalse(VisibilityUtils.isVisible(view, 0));
    }
}
