/*
 * Serves a configuration JSON from a local HttpServer on a free port and runs JsonTask against it.
 * It then checks which values reached mainapp2's static fields, the Restring strings and the
 * activity's preferences. Each test sets the body field before downloading, because the handler
 * reads it on every request. The last test uses mainapp2 as a strings loader, whose answers follow
 * the static id at call time.
 */
package com.valvofen.sticker_wa_ml_lucu.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.ice.restring.Restring;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

/**
 * The configuration download (JsonTask) and mainapp2, which takes its values. The served file is
 * the configuration server stand-in's own, stubs/id4.json.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

    private HttpServer server;
    private String body;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; download reads the actual port back through
        // getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/id4.php", exchange -> {
            // The length passed to sendResponseHeaders is the UTF-8 byte count, not the character
            // count, which matters as soon as the text has non-ASCII characters.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        activity = Robolectric.buildActivity(Activity.class).create().get();
        // A known starting value lets the failure test prove that keyword1 was not overwritten.
        mainapp2.keyword1 = "before";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void download(String path) throws Exception {
        // get() blocks until the task's background part ends, and the idle then runs whatever it
        // posted to the main looper, before the asserts read the results.
        new JsonTask(activity).execute("http://127.0.0.1:" + server.getAddress().getPort() + path).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void servedValuesAreSavedAndTaken() throws Exception {
        body = new String(Files.readAllBytes(Paths.get("stubs/id4.json")), StandardCharsets.UTF_8);
        JSONObject served = new JSONObject(body);
        download("/id4.php");
        assertEquals(served.getString("keyword1"), mainapp2.keyword1);
        assertEquals(served.getString("id_iklan_Fb_Intertitial"), mainapp2.id_fb_intertitial);
        assertEquals(served.getString("BannerAdFirst"), mainapp2.banneradfirst);
        assertEquals(served.getString("app_id_startapp"), mainapp2.app_id_startapp);
        assertEquals(served.getString("id_iklanapk"), Restring.getString("en", "idd"));
        assertEquals(served.getString("keyword1"),
                activity.getPreferences(Context.MODE_PRIVATE).getString("keyword1", null));
    }

    @Test
    public void aMissingKeyOrAFailedDownloadChangesNothing() throws Exception {
        JSONObject served = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/id4.json")), StandardCharsets.UTF_8));
        // Dropping this one key must make the whole response ignored, not just that field, since
        // keyword1 has to keep its old value afterwards.
        served.remove("app_id_startapp");
        body = served.toString();
        download("/id4.php");
        // HttpServer has no context for this path and answers 404, which gives the
        // failing-download case.
        download("/missing");
        assertEquals("before", mainapp2.keyword1);
        // Empty preferences show that neither download wrote anything.
        assertTrue(activity.getPreferences(Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void stringsLoaderGivesTheCurrentIdForEveryLanguage() {
        mainapp2 loader = new mainapp2(activity);
        assertEquals(List.of("en"), loader.getLanguages());
        mainapp2.id = "later";
        // getStrings reads mainapp2.id when it is called, so the value set after construction
        // shows up, and a language not in getLanguages, such as xx, gets the same map.
        assertEquals(Map.of("idd", "later"), loader.getStrings("en"));
        assertEquals(Map.of("idd", "later"), loader.getStrings("xx"));
    }
}
