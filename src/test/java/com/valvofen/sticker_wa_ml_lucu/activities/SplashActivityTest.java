/*
 * Runs SplashActivity against the app's sticker content provider and checks where it leads: the
 * main list with all packs, the list with a single pack, or an error shown on the splash itself.
 * Two provider subclasses are registered under the real authority before the activity starts, and
 * each changes one answer. That way the same loading and validation code meets a smaller pack set
 * or a file that cannot be opened. runSplash watches the loading indicator to learn when loading
 * has ended.
 */
package com.valvofen.sticker_wa_ml_lucu.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valvofen.sticker_wa_ml_lucu.R;
import com.valvofen.sticker_wa_ml_lucu.stickerstore.StickerContentProvider;
import com.valvofen.sticker_wa_ml_lucu.stickerstore.StickerPack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Refuses to open one sticker file that belongs to pack 2, so the validator rejects that pack;
     * every other asset opens normally.
     */
    public static class MissingFileProvider extends StickerContentProvider {
        @Override
        public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
            if ("teal_diamond.webp".equals(uri.getLastPathSegment())) {
                throw new FileNotFoundException();
            }
            return super.openAssetFile(uri, mode);
        }
    }

    public static class OnePackProvider extends StickerContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Rewrites the all-packs metadata query into the single-pack query for pack 1, so the
            // loader sees only one pack; every other path passes through unchanged.
            return super.query(uri.getPath().equals("/metadata") ? uri.buildUpon().appendPath("1").build() : uri,
                    projection, selection, selectionArgs, sortOrder);
        }
    }

    @Test
    public void opensTheListWithBothPacks() throws Exception {
        SplashActivity activity = runSplash();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        List<StickerPack> packs = next.getParcelableArrayListExtra("sticker_pack_list");
        // The name field is read by reflection because this test lives in another package, where
        // the field is not accessible.
        Field name = StickerPack.class.getDeclaredField("name");
        name.setAccessible(true);
        assertEquals(2, packs.size());
        assertEquals("Warm Shapes", name.get(packs.get(0)));
        assertEquals("Cool Shapes", name.get(packs.get(1)));
        // The splash is expected to close itself once it has started the list.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensTheListWithASinglePack() throws Exception {
        // Registering before the activity is built makes this subclass, not the default provider,
        // answer the authority.
        Robolectric.setupContentProvider(OnePackProvider.class, StickerContentProvider.AUTHORITY);
        Intent next = shadowOf(runSplash()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getParcelableArrayListExtra("sticker_pack_list").size());
    }

    @Test
    public void showsTheValidatorsMessageForABadPack() throws Exception {
        Robolectric.setupContentProvider(MissingFileProvider.class, StickerContentProvider.AUTHORITY);
        SplashActivity activity = runSplash();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The indicator is hidden even on failure, and the shown text embeds the validator's
        // exception message through the error_message format string.
        assertEquals(View.GONE, activity.findViewById(R.id.avi).getVisibility());
        assertEquals(activity.getString(R.string.error_message, "cannot open teal_diamond.webp of sticker pack 2"),
                ((TextView) activity.findViewById(R.id.error_message)).getText().toString());
    }

    /** Runs the splash until the pack loading ends (the indicator hides), at most 10 s. */
    private static SplashActivity runSplash() throws InterruptedException {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A short first advance runs the messages posted during setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // Loading ends on another thread, so each round sleeps in real time and then idles the
        // looper to deliver the result; 200 rounds of 50 ms set the limit.
        for (int i = 0; i < 200 && activity.findViewById(R.id.avi).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }
}
