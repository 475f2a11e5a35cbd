// Stand-in for Audience Network's Ad, not the real SDK: a marker type.
package com.facebook.ads;

public interface Ad {
}
