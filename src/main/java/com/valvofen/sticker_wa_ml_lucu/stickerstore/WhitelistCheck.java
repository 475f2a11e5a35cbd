/*
 * Asks each installed WhatsApp variant, through its sticker_whitelist_check content provider,
 * whether a pack identifier has been added. isWhitelisted uses PackageManager to check which
 * variants are installed and enabled, then queries the provider of each one, passing this app's
 * provider authority and the pack identifier as Uri parameters. A pack counts as added only if
 * every installed variant says so.
 */
package com.valvofen.sticker_wa_ml_lucu.stickerstore;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * Asks the installed WhatsApp apps, through their sticker_whitelist_check providers, whether a
 * pack has already been added.
 */
public class WhitelistCheck {
    public static final String CONSUMER_WHATSAPP_PACKAGE_NAME = "com.whatsapp";
    public static final String SMB_WHATSAPP_PACKAGE_NAME = "com.whatsapp.w4b";
    /**
     * Appended to a package name to form the provider authority, for example
     * "com.whatsapp.provider.sticker_whitelist_check".
     */
    private static final String CONTENT_PROVIDER = ".provider.sticker_whitelist_check";
    private static final String QUERY_PATH = "is_whitelisted";
    private static final String AUTHORITY_QUERY_PARAM = "authority";
    private static final String IDENTIFIER_QUERY_PARAM = "identifier";
    private static final String QUERY_RESULT_COLUMN_NAME = "result";

    /**
     * True only when at least one WhatsApp is installed and every installed one reports the pack
     * as added.
     */
    static boolean isWhitelisted(Context context, String identifier) {
        PackageManager packageManager = context.getPackageManager();
        boolean consumerInstalled = isPackageInstalled(CONSUMER_WHATSAPP_PACKAGE_NAME, packageManager);
        boolean smbInstalled = isPackageInstalled(SMB_WHATSAPP_PACKAGE_NAME, packageManager);
        if (!consumerInstalled && !smbInstalled) {
            return false;
        }
        // With only the consumer app installed and reporting the pack, the result is true; with
        // both installed and only one reporting it, false. The && stops early, so the second app
        // is not queried once the first says no.
        return (!consumerInstalled || isWhitelistedInApp(context, CONSUMER_WHATSAPP_PACKAGE_NAME, identifier))
                && (!smbInstalled || isWhitelistedInApp(context, SMB_WHATSAPP_PACKAGE_NAME, identifier));
    }

    /** A null cursor or any failure counts as not added. */
    private static boolean isWhitelistedInApp(Context context, String whatsappPackageName, String identifier) {
        Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(whatsappPackageName + CONTENT_PROVIDER)
                .appendPath(QUERY_PATH)
                .appendQueryParameter(AUTHORITY_QUERY_PARAM, StickerContentProvider.AUTHORITY)
                .appendQueryParameter(IDENTIFIER_QUERY_PARAM, identifier)
                .build();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            // Only the first row is read, and its "result" must be exactly 1; an empty cursor or
            // any other value counts as not added.
            return cursor != null && cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndexOrThrow(QUERY_RESULT_COLUMN_NAME)) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /** True when the package is installed and enabled. */
    static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            // An installed but disabled app counts as not installed, so isWhitelisted does not
            // query it.
            return packageManager.getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
