/*
 * Tracks whether the default network is available by registering a ConnectivityManager callback
 * that writes the shared Variables.isNetworkConnected flag.
 */
package com.valvofen.sticker_wa_ml_lucu.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

public class CheckNetwork {

    private Context context;

    public CheckNetwork(Context context) {
        this.context = context;
    }

    public void registerNetworkCallback()
    {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Callbacks arrive asynchronously for as long as the registration lasts, so the flag
            // follows later changes too.
            connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    Log.d("available","internet");
                    Variables.isNetworkConnected = true; // Global Static Variable
                    Log.d("Net_Var_In", String.valueOf(Variables.isNetworkConnected));
                }

                @Override
                public void onLost(Network network) {
                    Log.d("not_av","internet");
                    Variables.isNetworkConnected = false; // Global Static Variable
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
            // If registration throws, the flag is forced to false and no callback will ever change
            // it.
            Variables.isNetworkConnected = false;
        }
        // Logged right after registering, so it may show the value before any callback has run.
        Log.d("Net_Var_End", String.valueOf(Variables.isNetworkConnected));
    }
}
