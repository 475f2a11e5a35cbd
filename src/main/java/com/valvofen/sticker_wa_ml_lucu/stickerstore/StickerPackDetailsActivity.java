/*
 * Builds the detail screen for a single pack from the "sticker_pack" parcel in its intent. Each
 * sticker's bytes are read back through the content provider with StickerPackLoader, decoded to a
 * bitmap and added to a grid as a square image. The static fields take their values from mainapp2
 * when the class is initialized.
 */
package com.valvofen.sticker_wa_ml_lucu.stickerstore;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valvofen.sticker_wa_ml_lucu.R;
import com.valvofen.sticker_wa_ml_lucu.activities.mainapp2;

/**
 * Shows one pack: its name, publisher and stickers. StickerFragment opens it with the pack in
 * "sticker_pack" and asks for the up button with "show_up_button".
 */
public class StickerPackDetailsActivity extends AppCompatActivity {

    /**
     * The AdColony app id and the reward and banner zones, read from mainapp2 when this class is
     * first used.
     */
    public static String APP_IDs = mainapp2.appid_adcolony;
    public static String ZONE_ID_Reward = mainapp2.reward_adcolony;
    public static String adcolonibanner = mainapp2.banner_adcolony;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_pack_details);
        // The extra must be present and must have its sticker list set, because the code below
        // reads its fields and stickers without checking for null.
        StickerPack stickerPack = getIntent().getParcelableExtra("sticker_pack");
        if (getSupportActionBar() != null) {
            // The up arrow is shown only when the caller passed "show_up_button" as true; without
            // the extra it stays hidden.
            getSupportActionBar().setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra("show_up_button", false));
        }
        ((TextView) findViewById(R.id.pack_name)).setText(stickerPack.name);
        ((TextView) findViewById(R.id.author)).setText(stickerPack.publisher);
        GridLayout stickerGrid = findViewById(R.id.sticker_grid);
        final int size = getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);
        // Decodes every sticker of the pack in onCreate, which runs on the main thread, so the
        // screen is ready only when the last one is decoded.
        for (Sticker sticker : stickerPack.getStickers()) {
            ImageView image = new ImageView(this);
            // fetchStickerAsset throws IllegalStateException for a file it cannot open, which ends
            // onCreate with that exception.
            byte[] bytes = StickerPackLoader.fetchStickerAsset(this, stickerPack.identifier, sticker.imageFileName);
            image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            // Each image gets fixed size-by-size layout parameters, the same dimension the list
            // rows use for their previews.
            stickerGrid.addView(image, size, size);
        }
    }

    /**
     * Up goes back to the list that opened this screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
