/*
 * Exercises MainActivity's pack list and the StickerPackDetailsActivity it opens, with ad
 * behaviour chosen by the static mode strings in mainapp2. setUp fixes those strings and sends
 * AsyncTask work to a PausedExecutorService, so background tasks run only when settle drains the
 * executor and the main looper together. start builds a fresh MainActivity from the packs the real
 * provider loads. The helpers below tap rows or add buttons and read back the intent, toast or
 * dialog that results. Several tests loop over modes, with a new activity each time, to reach
 * every branch of one flow.
 */
package com.valvofen.sticker_wa_ml_lucu.stickerstore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.adcolony.sdk.AdColonyAdView;
import com.valvofen.sticker_wa_ml_lucu.R;
import com.valvofen.sticker_wa_ml_lucu.activities.MainActivity;
import com.valvofen.sticker_wa_ml_lucu.activities.mainapp2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StickerFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PausedExecutorService executor = new PausedExecutorService();
    private ArrayList<StickerPack> packs;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // mainapp2's fields are static, so every display switch and order flag is reset here to
        // keep one test's values out of the next.
        mainapp2.bannerdisplay = mainapp2.intertialdisplay = "1";
        mainapp2.banneradfirst = mainapp2.intadfirst = "0";
        mainapp2.keyword1 = "funny";
        mainapp2.iklan_banner_on = mainapp2.iklan_on = mainapp2.iklan_interstitial_on = "0";
        // With a paused executor, AsyncTask bodies wait until executor.runAll, which makes the
        // order of completion deterministic.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        packs = StickerPackLoader.fetchStickerPacks(app);
    }

    @Test
    public void listShowsPacksKeywordAndTheModesBanner() {
        // Each row pairs a banner mode with the container it fills and the banner view class
        // expected as that container's first child.
        Object[][] banners = {{"1", R.id.lnAlasIklan, AdColonyAdView.class},
                {"2", R.id.lnAlasIklan, com.google.android.gms.ads.AdView.class},
                {"3", R.id.banner_container, com.facebook.ads.AdView.class}};
        for (Object[] banner : banners) {
            mainapp2.iklan_banner_on = (String) banner[0];
            MainActivity a = start();
            assertEquals("funny", text(a.findViewById(R.id.key1)));
            assertEquals(2, ((ViewGroup) a.findViewById(R.id.sticker_pack_list)).getChildCount());
            for (int i = 0; i < 2; i++) {
                assertEquals(packs.get(i).name, text(row(a, i).findViewById(R.id.sticker_pack_title)));
                ViewGroup previews = row(a, i).findViewById(R.id.sticker_packs_list_item_image_list);
                assertNotNull(((ImageView) previews.getChildAt(2)).getDrawable());
                assertEquals(3, previews.getChildCount());
            }
            assertTrue(((Class<?>) banner[2]).isInstance(((ViewGroup) a.findViewById((Integer) banner[1])).getChildAt(0)));
        }
    }

    @Test
    public void rowTapShowsTheInterstitialFirstThenOpensTheDetails() {
        // With mode 2 the first row tap starts nothing and leaves the interstitial unloaded. The
        // second tap then opens details, and the pack opened is the second tap's, not the first.
        mainapp2.iklan_interstitial_on = "2";
        MainActivity a = start();
        row(a, 0).performClick();
        settle();
        // MainActivity holds the fragment in android.R.id.content, so that is where it is looked
        // up.
        StickerFragment fragment = (StickerFragment) a.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertFalse(fragment.interstitial.isLoaded());
        assertNull(shadowOf(app).getNextStartedActivity());
        row(a, 1).performClick();
        settle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(StickerPackDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(packs.get(1).name, ((StickerPack) opened.getParcelableExtra("sticker_pack")).name);
        // This extra makes the details screen show the action bar's Up arrow, which is checked
        // below through DISPLAY_HOME_AS_UP.
        assertTrue(opened.getBooleanExtra("show_up_button", false));

        StickerPackDetailsActivity details = Robolectric.buildActivity(StickerPackDetailsActivity.class, opened).setup().get();
        assertEquals(packs.get(1).name, text(details.findViewById(R.id.pack_name)));
        assertEquals(packs.get(1).publisher, text(details.findViewById(R.id.author)));
        assertEquals(3, ((ViewGroup) details.findViewById(R.id.sticker_grid)).getChildCount());
        assertNotEquals(0, details.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        // Mode 0 turns the interstitial off, so a single tap opens details at once.
        mainapp2.iklan_interstitial_on = "0";
        a = start();
        row(a, 0).performClick();
        settle();
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(packs.get(0).name, ((StickerPack) opened.getParcelableExtra("sticker_pack")).name);
    }

    @Test
    public void addTapOffersThePackToWhatsAppAfterTheModesAd() {
        // Every ad mode, including 0 and 1, must end in the same enable intent; the mode string is
        // used as the assertion message, so a failure names the mode that broke.
        for (String mode : new String[] {"2", "3", "4", "0", "1"}) {
            mainapp2.iklan_on = mode;
            Intent intent = tapAdd(start(), 1);
            assertEquals(mode, "com.whatsapp.intent.action.ENABLE_STICKER_PACK", intent.getAction());
            assertEquals(packs.get(1).identifier, intent.getStringExtra("sticker_pack_id"));
            assertEquals("com.valvofen.sticker_wa_ml_lucu.stickercontentprovider", intent.getStringExtra("sticker_pack_authority"));
            assertEquals(packs.get(1).name, intent.getStringExtra("sticker_pack_name"));
        }
    }

    @Test
    public void addTapWithoutWhatsAppSaysThePackWasNotAdded() {
        // From here on, Robolectric fails any start that no installed activity can handle, as on a
        // device without WhatsApp.
        shadowOf(app).checkActivities(true);
        for (String mode : new String[] {"1", "2", "3", "4"}) {
            mainapp2.iklan_on = mode;
            ShadowToast.reset();
            // No intent is recorded and a toast explains the failure instead; mode 0 is not in
            // this list.
            assertNull(tapAdd(start(), 1));
            assertEquals(mode, app.getString(R.string.add_pack_fail_prompt_update_whatsapp), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void onlyACancelWithoutDataShowsTheNotAddedDialog() {
        MainActivity a = start();
        assertNull(addResult(a, Activity.RESULT_CANCELED, new Intent()));
        assertNull(addResult(a, Activity.RESULT_OK, null));
        // This case must come last: the dialog it shows stays in the fragment manager, so the null
        // checks above would fail if it ran first.
        assertNotNull(addResult(a, Activity.RESULT_CANCELED, null));
    }

    @Test
    public void storeButtonOpensThePlayPageOfTheInstalledWhatsApp() {
        // With no WhatsApp package installed, the store button starts nothing.
        assertNull(pressStore(notAddedDialog()));
        // Once the consumer app is installed, the button opens its details page and names the Play
        // Store app as the package.
        WhitelistCheckTest.install("com.whatsapp");
        Intent store = pressStore(notAddedDialog());
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.whatsapp", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        // With the business app installed as well, the button opens the developer page instead of
        // a single app's page.
        WhitelistCheckTest.install("com.whatsapp.w4b");
        assertEquals("https://play.google.com/store/apps/developer?id=WhatsApp+Inc.",
                pressStore(notAddedDialog()).getDataString());
        // The dialog is built before checkActivities, because the add flow starts an activity too;
        // only the store start should hit the missing-activity check.
        AlertDialog dialog = notAddedDialog();
        shadowOf(app).checkActivities(true);
        assertNull(pressStore(dialog));
        assertEquals(app.getString(R.string.cannot_find_play_store), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resumeShowsWhichPacksWhatsAppHasAdded() {
        MainActivity a = start();
        WhitelistCheckTest.install("com.whatsapp");
        Robolectric.setupContentProvider(WhitelistCheckTest.WhatsApp.class, "com.whatsapp.provider.sticker_whitelist_check");
        // Nothing has asked WhatsApp's provider yet, so row 0 still offers adding.
        assertAddButton(row(a, 0), R.string.add_to_whatsapp, true);
        // Pause and resume trigger the recheck; the provider reports only identifier 1 as added,
        // and pack 1 sits in row 0.
        controller.pause().resume();
        settle();
        assertAddButton(row(a, 0), R.string.added_to_whatsapp, false);
        assertAddButton(row(a, 1), R.string.add_to_whatsapp, true);
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putParcelableArrayListExtra("sticker_pack_list", packs)).setup();
        settle();
        return controller.get();
    }

    private void settle() {
        // Three rounds cover chains in which a background result posts to the main thread, which
        // in turn starts another task; a single round would leave the later steps pending.
        for (int i = 0; i < 3; i++) {
            executor.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static View row(Activity a, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // may only ask for rows that are on screen.
        return ((RecyclerView) a.findViewById(R.id.sticker_pack_list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private void assertAddButton(View row, int text, boolean enabled) {
        View add = row.findViewById(R.id.add_button);
        assertEquals(app.getString(text), text(add));
        assertEquals(enabled, add.isEnabled());
    }

    private Intent tapAdd(MainActivity a, int position) {
        row(a, position).findViewById(R.id.add_button).performClick();
        settle();
        // The add button starts its intent for a result; null here means nothing could be started.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        return started == null ? null : started.intent;
    }

    private DialogFragment addResult(MainActivity a, int resultCode, Intent data) {
        // The intent from the add tap is answered as if the other app had returned resultCode and
        // data.
        shadowOf(a).receiveResult(tapAdd(a, 0), resultCode, data);
        settle();
        // The not-added dialog is found by its fragment tag; null means it was not shown.
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("sticker_pack_not_added");
    }

    private AlertDialog notAddedDialog() {
        AlertDialog dialog = (AlertDialog) addResult(start(), Activity.RESULT_CANCELED, null).getDialog();
        // The queue is cleared so that pressStore reads only what the store button starts.
        shadowOf(app).clearNextStartedActivities();
        return dialog;
    }

    private Intent pressStore(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        settle();
        return shadowOf(app).getNextStartedActivity();
    }
}
