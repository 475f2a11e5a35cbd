/*
 * Puts StickerFragment in as the whole content of the screen.
 */
package com.valvofen.sticker_wa_ml_lucu.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valvofen.sticker_wa_ml_lucu.stickerstore.StickerFragment;

/**
 * Shows the pack list. StickerFragment reads the packs from this activity's intent.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a recreated activity the fragment manager restores the existing fragment, and
        // replacing it again would throw away its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new StickerFragment())
                    .commit();
        }
    }
}
