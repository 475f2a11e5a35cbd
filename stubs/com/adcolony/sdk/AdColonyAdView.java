// Stand-in for AdColony's banner view, not the real SDK: a plain grey View.
package com.adcolony.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class AdColonyAdView extends View {

    AdColonyAdView(Context context) {
        super(context);
        // A plain grey strip, 50 dp high, where the ad would be.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * context.getResources().getDisplayMetrics().density)));
        setBackgroundColor(Color.LTGRAY);
    }
}
