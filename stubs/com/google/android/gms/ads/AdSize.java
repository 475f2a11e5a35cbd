// Stand-in for AdMob's AdSize, not the real SDK.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
