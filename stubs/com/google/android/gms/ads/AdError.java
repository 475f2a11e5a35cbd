// Stand-in for AdMob's AdError, not the real SDK: empty.
package com.google.android.gms.ads;

public class AdError {
}
