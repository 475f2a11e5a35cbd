/*
 * Runs StickerPackValidator on the bundled packs and on hand-built packs. First come cases that
 * must pass, including the largest allowed name, publisher and sticker count. Then come packs that
 * each break one rule and must throw IllegalStateException with a message naming it. pack
 * assembles a pack from the given parts, and assertFails matches the message by substring, so
 * extra detail in the message does not break the test.
 */
package com.valvofen.sticker_wa_ml_lucu.stickerstore;

import static java.util.Arrays.asList;
import static java.util.Collections.nCopies;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerPackValidatorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A bundled sticker file, reused wherever a valid sticker is needed; the pass case below shows
     * that a null emoji list is accepted.
     */
    private final Sticker red = new Sticker("red_circle.webp", null);

    @Test
    public void realPacksAndLimitsPassEachBrokenRuleFails() {
        for (StickerPack pack : StickerPackLoader.fetchStickerPacks(context)) {
            StickerPackValidator.verifyStickerPackValidity(context, pack);
        }
        String max = "a".repeat(128);
        // 128 characters for name and publisher and 30 stickers are at the limits; the failing
        // cases below go one past them, with 129 characters and 31 stickers.
        StickerPackValidator.verifyStickerPackValidity(context, pack("1", max, max, "tray.png", nCopies(30, red)));

        List<Sticker> three = nCopies(3, red);
        // An identifier with a '..' path segment is rejected.
        assertFails(pack("1/..", "n", "p", "tray.png", three), "invalid sticker pack identifier");
        assertFails(pack("1", "", "p", "tray.png", three), "name is empty");
        assertFails(pack("1", "n", max + "a", "tray.png", three), "publisher is empty or longer");
        // Both bounds are checked: 2 stickers is too few and 31 too many, while 3 and 30 pass.
        assertFails(pack("1", "n", "p", "tray.png", nCopies(2, red)), "has 2 stickers");
        assertFails(pack("1", "n", "p", "tray.png", nCopies(31, red)), "has 31 stickers");
        assertFails(pack("1", "n", "p", "no.png", three), "cannot open no.png of sticker pack 1");
        assertFails(pack("1", "n", "p", "tray.png", asList(red, red, new Sticker("no.webp", null))),
                "cannot open no.webp");
        assertFails(pack("1", "n", "p", "tray.png", asList(red, red,
                new Sticker("red_circle.webp", asList("1", "2", "3", "4")))), "has 4 emojis");
        // The tray image used as a sticker fails the size check, and the message reports its
        // actual size beside the required one.
        assertFails(pack("1", "n", "p", "tray.png", asList(red, red, new Sticker("tray.png", null))),
                "tray.png of sticker pack 1 is 96x96, it must be 512x512");
    }

    private static StickerPack pack(String id, String name, String publisher, String tray, List<Sticker> stickers) {
        StickerPack pack = new StickerPack(id, name, publisher, tray);
        pack.setStickers(stickers);
        return pack;
    }

    private void assertFails(StickerPack pack, String message) {
        try {
            StickerPackValidator.verifyStickerPackValidity(context, pack);
            // fail sits outside the catch block, so its AssertionError is not caught by the
            // IllegalStateException handler.
            fail("passed, expected: " + message);
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }
}
