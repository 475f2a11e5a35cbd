// Stand-in for Audience Network's banner, not the real SDK: a plain grey View.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        // A plain grey strip, 50 dp high, where the ad would be.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * context.getResources().getDisplayMetrics().density)));
        setBackgroundColor(Color.LTGRAY);
    }

    /**
     * Does nothing and calls no listener, unlike the SDK, which loads and reports the result.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
