/*
 * Decides whether a view counts as seen by comparing the on-screen part of its bounds with its
 * full area, as a whole-number percentage.
 */
package com.startapp.sdk.adsbase.visibility;

import android.graphics.Rect;
import android.view.View;

public final class VisibilityUtils {

    /**
     * False for a null, detached or hidden view. Otherwise whether at least minVisiblePercent of
     * its area is on screen.
     */
    public static boolean isVisible(View view, int minVisiblePercent) {
        if (view == null || !view.isAttachedToWindow() || !view.isShown()) {
            return false;
        }
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible)) {
            return false;
        }
        long area = (long) view.getWidth() * view.getHeight();
        // Cross-multiplies instead of dividing, in longs so the products cannot overflow: a
        // 200x100 view showing 100x100 gives 1,000,000 >= 20,000 * 50, so it passes at 50.
        return area > 0 && (long) visible.width() * visible.height() * 100 >= area * minVisiblePercent;
    }
}
