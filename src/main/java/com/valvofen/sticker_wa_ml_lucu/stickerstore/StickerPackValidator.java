/*
 * Validates a loaded pack by checking, in order, its identifier, name and publisher, the sticker
 * count, the tray image's byte size and dimensions, and then each sticker's byte size, dimensions
 * and emoji count. Images are read through StickerPackLoader.fetchStickerAsset, the same provider
 * path other apps use, and only their header bounds are decoded. The first rule that fails throws
 * IllegalStateException, so later checks never run.
 */
package com.valvofen.sticker_wa_ml_lucu.stickerstore;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * Checks a pack against WhatsApp's published sticker rules. Each check throws
 * IllegalStateException with a message naming the pack and, for images, the file.
 */
public class StickerPackValidator {
    private static final int MAX_TEXT_LENGTH = 128;
    private static final int MIN_STICKERS = 3;
    private static final int MAX_STICKERS = 30;
    private static final int TRAY_MAX_BYTES = 50 * 1024;
    private static final int TRAY_MIN_SIZE = 24;
    private static final int TRAY_MAX_SIZE = 512;
    private static final int STICKER_MAX_BYTES = 100 * 1024;
    private static final int STICKER_SIZE = 512;
    private static final int MAX_EMOJIS = 3;

    public static void verifyStickerPackValidity(Context context, StickerPack stickerPack) {
        String id = stickerPack.identifier;
        // The pattern allows 1 to MAX_TEXT_LENGTH characters from the listed set, so "my
        // pack_1.v2" passes while "" or "a/b" fail; matches tests the whole string.
        if (id == null || !id.matches("[A-Za-z0-9_\\-. ]{1," + MAX_TEXT_LENGTH + "}")) {
            throw new IllegalStateException("invalid sticker pack identifier: \"" + id
                    + "\" (1 to 128 characters, only letters, digits, '_', '-', '.' and ' ')");
        }
        if (isEmptyOrTooLong(stickerPack.name)) {
            throw new IllegalStateException("sticker pack name is empty or longer than 128 characters, pack: " + id);
        }
        if (isEmptyOrTooLong(stickerPack.publisher)) {
            throw new IllegalStateException("sticker pack publisher is empty or longer than 128 characters, pack: " + id);
        }
        // A pack whose stickers were never set counts as 0 and fails the range check.
        int count = stickerPack.getStickers() == null ? 0 : stickerPack.getStickers().size();
        if (count < MIN_STICKERS || count > MAX_STICKERS) {
            throw new IllegalStateException("sticker pack " + id + " has " + count + " stickers, it must have 3 to 30");
        }

        // fetchStickerAsset throws its own IllegalStateException when the tray file cannot be
        // opened.
        byte[] tray = StickerPackLoader.fetchStickerAsset(context, id, stickerPack.trayImageFile);
        if (tray.length > TRAY_MAX_BYTES) {
            throw new IllegalStateException("tray image " + stickerPack.trayImageFile + " of sticker pack " + id
                    + " is " + tray.length + " bytes, it must be at most 50 KB");
        }
        // If the bytes cannot be decoded, outWidth and outHeight are left at -1, so the check
        // below rejects the image.
        BitmapFactory.Options options = decodeBounds(tray);
        // The tray must be square with a side from 24 to 512: 96x96 passes, while 96x95, 16x16 and
        // 600x600 fail.
        if (options.outWidth != options.outHeight || options.outWidth < TRAY_MIN_SIZE || options.outWidth > TRAY_MAX_SIZE) {
            throw new IllegalStateException("tray image " + stickerPack.trayImageFile + " of sticker pack " + id
                    + " is " + options.outWidth + "x" + options.outHeight + ", it must be square, 24 to 512 px");
        }

        for (Sticker sticker : stickerPack.getStickers()) {
            byte[] bytes = StickerPackLoader.fetchStickerAsset(context, id, sticker.imageFileName);
            if (bytes.length > STICKER_MAX_BYTES) {
                throw new IllegalStateException("sticker " + sticker.imageFileName + " of sticker pack " + id
                        + " is " + bytes.length + " bytes, it must be at most 100 KB");
            }
            options = decodeBounds(bytes);
            // Stickers must be exactly 512x512; 511x512 or an undecodable file with -1x-1 both
            // fail.
            if (options.outWidth != STICKER_SIZE || options.outHeight != STICKER_SIZE) {
                throw new IllegalStateException("sticker " + sticker.imageFileName + " of sticker pack " + id
                        + " is " + options.outWidth + "x" + options.outHeight + ", it must be 512x512");
            }
            // A null emoji list is allowed; only a list longer than three fails.
            if (sticker.emojis != null && sticker.emojis.size() > MAX_EMOJIS) {
                throw new IllegalStateException("sticker " + sticker.imageFileName + " of sticker pack " + id
                        + " has " + sticker.emojis.size() + " emojis, at most 3 are allowed");
            }
        }
    }

    private static boolean isEmptyOrTooLong(String text) {
        // Length is counted in UTF-16 units, so characters outside the Basic Multilingual Plane
        // count twice.
        return text == null || text.isEmpty() || text.length() > MAX_TEXT_LENGTH;
    }

    private static BitmapFactory.Options decodeBounds(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decoding reads only the header: no bitmap is returned and
        // only the out fields are filled.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        return options;
    }
}
