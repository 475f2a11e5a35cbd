/*
 * Loads the sticker packs by querying this app's own StickerContentProvider through the
 * ContentResolver, using the path segments and column names the provider exports.
 * fetchStickerPacks first reads every pack from "metadata" and then queries "stickers/<id>" for
 * each pack, failing with IllegalStateException if anything is missing. fetchStickerAsset opens a
 * single image through the same Uri that getStickerAssetUri builds and returns its bytes. Because
 * everything goes through the resolver, the data passes the same checks and path matching the
 * provider applies to outside callers.
 */
package com.valvofen.sticker_wa_ml_lucu.stickerstore;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.valvofen.sticker_wa_ml_lucu.stickerstore.StickerContentProvider.AUTHORITY;
import static com.valvofen.sticker_wa_ml_lucu.stickerstore.StickerContentProvider.METADATA;
import static com.valvofen.sticker_wa_ml_lucu.stickerstore.StickerContentProvider.STICKERS;
import static com.valvofen.sticker_wa_ml_lucu.stickerstore.StickerContentProvider.STICKERS_ASSET;
import static com.valvofen.sticker_wa_ml_lucu.stickerstore.StickerContentProvider.STICKER_FILE_EMOJI_IN_QUERY;
import static com.valvofen.sticker_wa_ml_lucu.stickerstore.StickerContentProvider.STICKER_FILE_NAME_IN_QUERY;
import static com.valvofen.sticker_wa_ml_lucu.stickerstore.StickerContentProvider.STICKER_PACK_ICON_IN_QUERY;
import static com.valvofen.sticker_wa_ml_lucu.stickerstore.StickerContentProvider.STICKER_PACK_IDENTIFIER_IN_QUERY;
import static com.valvofen.sticker_wa_ml_lucu.stickerstore.StickerContentProvider.STICKER_PACK_NAME_IN_QUERY;
import static com.valvofen.sticker_wa_ml_lucu.stickerstore.StickerContentProvider.STICKER_PACK_PUBLISHER_IN_QUERY;

/**
 * Reads the sticker packs back from this app's own StickerContentProvider, the same way WhatsApp
 * reads them.
 */
public class StickerPackLoader {

    /**
     * Returns every pack with its stickers. Throws IllegalStateException when the provider cannot
     * be queried, there are no packs, or a pack has no stickers.
     */
    public static ArrayList<StickerPack> fetchStickerPacks(Context context) {
        ArrayList<StickerPack> stickerPacks = new ArrayList<>();
        // The try-with-resources closes the cursor even if a column lookup throws.
        try (Cursor cursor = query(context, getUri().appendPath(METADATA).build())) {
            while (cursor.moveToNext()) {
                // Columns are found by name, so their order in the provider does not matter; a
                // missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
                stickerPacks.add(new StickerPack(
                        cursor.getString(cursor.getColumnIndexOrThrow(STICKER_PACK_IDENTIFIER_IN_QUERY)),
                        cursor.getString(cursor.getColumnIndexOrThrow(STICKER_PACK_NAME_IN_QUERY)),
                        cursor.getString(cursor.getColumnIndexOrThrow(STICKER_PACK_PUBLISHER_IN_QUERY)),
                        cursor.getString(cursor.getColumnIndexOrThrow(STICKER_PACK_ICON_IN_QUERY))));
            }
        }
        // Checked before the second pass, so an empty provider fails with this message instead of
        // returning an empty list.
        if (stickerPacks.isEmpty()) {
            throw new IllegalStateException("no sticker packs found");
        }
        for (StickerPack stickerPack : stickerPacks) {
            List<Sticker> stickers = new ArrayList<>();
            // One extra query per pack, on the path stickers/<identifier>.
            try (Cursor cursor = query(context, getUri().appendPath(STICKERS).appendPath(stickerPack.identifier).build())) {
                while (cursor.moveToNext()) {
                    String emojis = cursor.getString(cursor.getColumnIndexOrThrow(STICKER_FILE_EMOJI_IN_QUERY));
                    stickers.add(new Sticker(
                            cursor.getString(cursor.getColumnIndexOrThrow(STICKER_FILE_NAME_IN_QUERY)),
                            TextUtils.isEmpty(emojis) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(emojis.split(",")))));
                }
            }
            // A pack with no stickers stops the whole load, so packs after it are never given
            // stickers.
            if (stickers.isEmpty()) {
                throw new IllegalStateException("no stickers for pack: " + stickerPack.identifier);
            }
            stickerPack.setStickers(stickers);
        }
        return stickerPacks;
    }

    /** The provider Uri of a tray or sticker file: content://AUTHORITY/stickers_asset/&lt;id&gt;/&lt;file&gt;. */
    public static Uri getStickerAssetUri(String identifier, String stickerName) {
        return getUri().appendPath(STICKERS_ASSET).appendPath(identifier).appendPath(stickerName).build();
    }

    private static Uri.Builder getUri() {
        // A new builder on every call, because a Uri.Builder accumulates path segments and cannot
        // be shared.
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(AUTHORITY);
    }

    private static Cursor query(Context context, Uri uri) {
        // The resolver returns null when the provider cannot be reached, which is turned into an
        // exception here so callers never see a null cursor.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            throw new IllegalStateException("could not query the sticker content provider: " + uri);
        }
        return cursor;
    }
    /**
     * Reads a tray or sticker file through the provider Uri, the way WhatsApp would. Throws
     * IllegalStateException when it cannot be opened.
     */
    static byte[] fetchStickerAsset(Context context, String identifier, String fileName) {
        // The resolver routes this through the provider's openAssetFile.
        try (InputStream in = context.getContentResolver().openInputStream(
                StickerPackLoader.getStickerAssetUri(identifier, fileName))) {
            if (in == null) {
                // A null stream is thrown as FileNotFoundException so that it ends in the same
                // catch block and message as a failed open.
                throw new FileNotFoundException();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16 * 1024];
            int read;
            // Copies 16 KB at a time until read returns -1 at end of stream.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // Every IOException, including the thrown FileNotFoundException, becomes an unchecked
            // exception naming the file and the pack.
            throw new IllegalStateException("cannot open " + fileName + " of sticker pack " + identifier, e);
        }
    }

}
