// Stand-in for StartApp's VideoListener, not the real SDK.
package com.startapp.sdk.adsbase;

public interface VideoListener {

    void onVideoCompleted();
}
