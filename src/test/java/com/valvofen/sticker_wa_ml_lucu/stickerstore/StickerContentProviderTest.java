/*
 * Queries the app's sticker content provider through the content resolver, the way an outside app
 * reads it, and compares each answer with the packs bundled in assets. rows flattens a cursor into
 * one string of the chosen columns, with a semicolon after each value, so a whole result is
 * checked in a single comparison. The file check opens a sticker through the stickers_asset path
 * and requires exactly the bytes of the asset file.
 */
package com.valvofen.sticker_wa_ml_lucu.stickerstore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class StickerContentProviderTest {
    private static final String BASE = "content://com.valvofen.sticker_wa_ml_lucu.stickercontentprovider/";
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void answersWhatsAppsQueriesAndServesTheFiles() throws Exception {
        assertEquals("1;Warm Shapes;Valvofen;tray.png;2;Cool Shapes;Valvofen;tray.png;", rows("metadata",
                "sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher", "sticker_pack_icon"));
        // metadata lists every pack while metadata/2 returns only pack 2's row; stickers/2 lists
        // that pack's files, with each sticker's emojis joined by commas.
        assertEquals("2;Cool Shapes;1;", rows("metadata/2",
                "sticker_pack_identifier", "sticker_pack_name", "image_data_version"));
        assertEquals("blue_circle.webp;💙,😎;green_square.webp;💚;teal_diamond.webp;🌊,✨;",
                rows("stickers/2", "sticker_file_name", "sticker_emoji"));
        try (InputStream served = context.getContentResolver().openInputStream(
                Uri.parse(BASE + "stickers_asset/1/red_circle.webp"));
             InputStream asset = context.getAssets().open("1/red_circle.webp")) {
            assertArrayEquals(asset.readAllBytes(), served.readAllBytes());
        }
    }

    private String rows(String path, String... columns) {
        StringBuilder out = new StringBuilder();
        try (Cursor cursor = context.getContentResolver().query(Uri.parse(BASE + path), null, null, null, null)) {
            while (cursor.moveToNext()) {
                for (String column : columns) {
                    // getColumnIndexOrThrow fails at once on a misspelled column, instead of
                    // returning -1 and failing later in getString.
                    out.append(cursor.getString(cursor.getColumnIndexOrThrow(column))).append(';');
                }
            }
        }
        return out.toString();
    }
}
