/*
 * Holds the global network-availability flag that CheckNetwork's callbacks update.
 */
package com.valvofen.sticker_wa_ml_lucu.activities;

public class Variables {

    String banners;
    public static boolean isNetworkConnected = false;

}
