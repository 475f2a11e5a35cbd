package com.valvofen.sticker_wa_ml_lucu.stickerstore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves the packs described in assets/contents.json to WhatsApp and to this app: pack metadata,
 * each pack's sticker list, and the image files under assets/&lt;identifier&gt;/.
 */
public class StickerContentProvider extends ContentProvider {
    /**
     * Also used by StickerPackLoader to build its Uris and sent by WhitelistCheck as the authority
     * query parameter, so all three must agree.
     */
    public static final String AUTHORITY = "com.valvofen.sticker_wa_ml_lucu.stickercontentprovider";

    /**
     * Path segments routed by MATCHER; StickerPackLoader imports them to build matching Uris.
     */
    static final String METADATA = "metadata";
    static final String STICKERS = "stickers";
    static final String STICKERS_ASSET = "stickers_asset";

    /**
     * Cursor column names; StickerPackLoader looks columns up by these names, so renaming one here
     * changes both sides.
     */
    static final String STICKER_PACK_IDENTIFIER_IN_QUERY = "sticker_pack_identifier";
    static final String STICKER_PACK_NAME_IN_QUERY = "sticker_pack_name";
    static final String STICKER_PACK_PUBLISHER_IN_QUERY = "sticker_pack_publisher";
    static final String STICKER_PACK_ICON_IN_QUERY = "sticker_pack_icon";
    static final String IMAGE_DATA_VERSION = "image_data_version";
    static final String ANDROID_APP_DOWNLOAD_LINK_IN_QUERY = "android_play_store_link";
    static final String IOS_APP_DOWNLOAD_LINK_IN_QUERY = "ios_app_download_link";
    static final String STICKER_FILE_NAME_IN_QUERY = "sticker_file_name";
    static final String STICKER_FILE_EMOJI_IN_QUERY = "sticker_emoji";

    /**
     * Codes returned by MATCHER.match; NO_MATCH is -1, so none of these collide with it.
     */
    private static final int METADATA_CODE = 1;
    private static final int METADATA_SINGLE_CODE = 2;
    private static final int STICKERS_CODE = 3;
    private static final int STICKERS_ASSET_CODE = 4;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, METADATA, METADATA_CODE);
        // "*" matches exactly one segment, so "metadata/a/b" matches nothing and reaches the
        // default branch.
        MATCHER.addURI(AUTHORITY, METADATA + "/*", METADATA_SINGLE_CODE);
        MATCHER.addURI(AUTHORITY, STICKERS + "/*", STICKERS_CODE);
        // Two wildcard segments: the pack identifier and then the file name inside that pack's
        // asset folder.
        MATCHER.addURI(AUTHORITY, STICKERS_ASSET + "/*/*", STICKERS_ASSET_CODE);
    }

    /** The "sticker_packs" array of contents.json, read on first use. */
    private JSONArray packs;

    @Override
    public boolean onCreate() {
        // Nothing is loaded here; contents.json is read lazily by getPacks on the first query.
        return true;
    }

    /**
     * Synchronized because provider calls can arrive on several threads at once, and without it
     * two threads could parse the file at the same time.
     */
    private synchronized JSONArray getPacks() {
        if (packs == null) {
            try (InputStream in = getContext().getAssets().open("contents.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                // InputStream.read returns -1 at end of stream, which ends the loop.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                // A missing "sticker_packs" key or malformed JSON throws JSONException; packs then
                // stays null, so the next call tries to read the file again.
                packs = new JSONObject(out.toString("UTF-8")).getJSONArray("sticker_packs");
            } catch (IOException | JSONException e) {
                // Turned into an unchecked exception because query has no checked exceptions to
                // declare.
                throw new IllegalStateException("could not read contents.json: " + e.getMessage(), e);
            }
        }
        return packs;
    }

    /** Every pack, or only the one with this identifier when it is not null. */
    private List<JSONObject> findPacks(String identifier) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = getPacks();
        for (int i = 0; i < all.length(); i++) {
            JSONObject pack = all.optJSONObject(i);
            // optString yields "" for a pack without "identifier", so such a pack appears in the
            // full list but never matches a specific id; entries that are not JSON objects are
            // skipped.
            if (pack != null && (identifier == null || identifier.equals(pack.optString("identifier")))) {
                found.add(pack);
            }
        }
        return found;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        switch (MATCHER.match(uri)) {
            case METADATA_CODE:
                return getPackCursor(null);
            case METADATA_SINGLE_CODE:
                // The last segment of "metadata/<id>" is the identifier, for example "pack1" from
                // metadata/pack1.
                return getPackCursor(uri.getLastPathSegment());
            case STICKERS_CODE:
                // An unknown identifier finds no pack, so the cursor comes back empty instead of
                // throwing.
                return getStickerCursor(uri.getLastPathSegment());
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /** One row per pack, or only the pack with this identifier when it is not null. */
    private Cursor getPackCursor(String identifier) {
        MatrixCursor cursor = new MatrixCursor(new String[]{
                STICKER_PACK_IDENTIFIER_IN_QUERY, STICKER_PACK_NAME_IN_QUERY,
                STICKER_PACK_PUBLISHER_IN_QUERY, STICKER_PACK_ICON_IN_QUERY, IMAGE_DATA_VERSION,
                ANDROID_APP_DOWNLOAD_LINK_IN_QUERY, IOS_APP_DOWNLOAD_LINK_IN_QUERY});
        for (JSONObject pack : findPacks(identifier)) {
            // Values go in the same order as the column array above; a missing field becomes ""
            // through optString.
            cursor.addRow(new Object[]{pack.optString("identifier"), pack.optString("name"),
                    pack.optString("publisher"), pack.optString("tray_image_file"),
                    pack.optString("image_data_version", "1"), "", ""});
        }
        return cursor;
    }

    /** The stickers of one pack, emojis joined with ","; empty for an unknown identifier. */
    private Cursor getStickerCursor(String identifier) {
        MatrixCursor cursor = new MatrixCursor(new String[]{
                STICKER_FILE_NAME_IN_QUERY, STICKER_FILE_EMOJI_IN_QUERY});
        for (JSONObject pack : findPacks(identifier)) {
            JSONArray stickers = pack.optJSONArray("stickers");
            // A pack with no "stickers" array contributes no rows.
            for (int i = 0; stickers != null && i < stickers.length(); i++) {
                JSONObject sticker = stickers.optJSONObject(i);
                if (sticker == null) {
                    continue;
                }
                List<String> emojis = new ArrayList<>();
                JSONArray emojiArray = sticker.optJSONArray("emojis");
                for (int j = 0; emojiArray != null && j < emojiArray.length(); j++) {
                    emojis.add(emojiArray.optString(j));
                }
                // Emojis are joined with ","; for example ["a","b"] becomes "a,b", which
                // StickerPackLoader splits back on the same comma.
                cursor.addRow(new Object[]{sticker.optString("image_file"), TextUtils.join(",", emojis)});
            }
        }
        return cursor;
    }

    /** Opens assets/&lt;identifier&gt;/&lt;file name&gt; for a stickers_asset URI. */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != STICKERS_ASSET_CODE) {
            throw new FileNotFoundException("Unknown URI: " + uri);
        }
        List<String> segments = uri.getPathSegments();
        // Path segments are [stickers_asset, id, file], so stickers_asset/pack1/01.webp opens the
        // asset "pack1/01.webp".
        String path = segments.get(1) + "/" + segments.get(2);
        try {
            // AssetManager.openFd only works for assets stored uncompressed in the APK; a
            // compressed asset throws IOException here.
            return getContext().getAssets().openFd(path);
        } catch (IOException e) {
            // openAssetFile may only throw FileNotFoundException, so the IOException is reported
            // as one.
            throw new FileNotFoundException("could not open asset " + path + ": " + e.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case METADATA_CODE:
                // "dir" types describe a cursor of many rows and "item" a single row, which is why
                // the two metadata cases differ.
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + METADATA;
            case METADATA_SINGLE_CODE:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + "." + METADATA;
            case STICKERS_CODE:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + STICKERS;
            case STICKERS_ASSET_CODE:
                // Chosen only by file suffix: "tray.png" gives image/png, while "01.webp" or any
                // other name gives image/webp.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider is read-only; the packs come from bundled assets.
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}
