// Stand-in for StartApp's Ad, not the real SDK: base type of ads.
package com.startapp.sdk.adsbase;

public abstract class Ad {
}
