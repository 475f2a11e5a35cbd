/*
 * Checks WhitelistCheck.isWhitelisted against a provider registered at WhatsApp's whitelist
 * authority, which answers 1 only for pack 1 under this app's authority. The first call is made
 * before any WhatsApp package is installed and must return false even though the provider exists,
 * so an installed package is required as well. install is shared with StickerFragmentTest to fake
 * an installed package.
 */
package com.valvofen.sticker_wa_ml_lucu.stickerstore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WhitelistCheckTest {

    /** WhatsApp's whitelist provider (a subclass only to inherit the other methods): pack "1" is added. */
    public static class WhatsApp extends StickerContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any other path, authority or identifier gets 0, so a wrong query parameter in the
            // code under test turns the expected true into false.
            boolean added = "/is_whitelisted".equals(uri.getPath())
                    && AUTHORITY.equals(uri.getQueryParameter("authority"))
                    && "1".equals(uri.getQueryParameter("identifier"));
            MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
            cursor.addRow(new Object[]{added ? 1 : 0});
            return cursor;
        }
    }

    @Test
    public void asksTheInstalledWhatsApp() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(WhatsApp.class, "com.whatsapp.provider.sticker_whitelist_check");
        assertFalse(WhitelistCheck.isWhitelisted(context, "1"));
        install("com.whatsapp");
        assertTrue(WhitelistCheck.isWhitelisted(context, "1"));
        assertFalse(WhitelistCheck.isWhitelisted(context, "2"));
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.enabled = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
