/*
 * Downloads a JSON configuration from the URL passed to execute, then on the main thread copies
 * its fields into the calling activity's private preferences and refreshes mainapp2's static
 * values from them. doInBackground returns the raw response text or null. onPostExecute parses
 * that text, writes every key through one editor, and registers the id_iklanapk value with
 * Restring under idd. It then constructs mainapp2 so the same activity's preferences are read
 * back.
 */
package com.valvofen.sticker_wa_ml_lucu.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.ice.restring.Restring;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonTask extends AsyncTask<String, String, String> {

    private Activity context;

    /**
     * The activity matters beyond being a context: getPreferences keeps one file per activity
     * class, so mainapp2 reads the same file only because it receives this same activity.
     */
    JsonTask(Activity context){
        this.context = context;
    }


    protected String doInBackground(String... params) {

        HttpURLConnection connection = null;
        BufferedReader reader = null;

        try {

            // Only the first parameter is used, as the URL.
            URL url = new URL(params[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();


            InputStream stream = connection.getInputStream();

            reader = new BufferedReader(new InputStreamReader(stream));

            StringBuffer buffer = new StringBuffer();
            String line = "";

            // Each line is re-terminated with a newline, so a body of the two lines { and }
            // becomes {\n}\n, and JSONObject ignores the extra whitespace.
            while ((line = reader.readLine()) != null) {
                buffer.append(line+"\n");
                Log.d("Response: ", "> " + line);

            }

            return buffer.toString();


        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This finally block also runs after the successful return above, so the connection is
            // disconnected and the reader closed on every path.
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
        // Any malformed URL or I/O failure ends here, and onPostExecute treats null as nothing to
        // store.
        return null;
    }

    protected void onPostExecute(String result) {

        super.onPostExecute(result);
        // Download failed; nothing to parse
        if (result == null) {
            return;
        }
        try {
            // Every key below must be present. JSONObject.get throws JSONException for a missing
            // one, the catch then skips apply, so none of the keys is saved and mainapp2 is not
            // refreshed.
            JSONObject jsonObject = new JSONObject(result);
            SharedPreferences.Editor editor = this.context.getPreferences(Context.MODE_PRIVATE).edit();
            editor.putString("id_iklanapk", jsonObject.get("id_iklanapk").toString());
            editor.putString("id_Ikanbanner", jsonObject.get("id_Ikanbanner").toString());
            editor.putString("id_Ikaninterstitial", jsonObject.get("id_Ikaninterstitial").toString());
            editor.putString("id_iklanreward", jsonObject.get("id_iklanreward").toString());
            editor.putString("id_iklanreward", jsonObject.get("id_iklanreward").toString());
            // toString turns non-string values into text, so a JSON number 1 for iklan_on is
            // stored as the string 1, which is the form mainapp2 reads back.
            editor.putString("iklan_on", jsonObject.get("iklan_on").toString());
            editor.putString("iklan_open_app_on", jsonObject.get("iklan_open_app_on").toString());
            editor.putString("iklan_interstitial_on", jsonObject.get("iklan_interstitial_on").toString());
            editor.putString("id_iklan_open_app", jsonObject.get("id_iklan_open_app").toString());
            editor.putString("id_iklan_Fb_Banner", jsonObject.get("id_iklan_Fb_Banner").toString());
            editor.putString("id_iklan_Fb_Intertitial", jsonObject.get("id_iklan_Fb_Intertitial").toString());
            editor.putString("BannerAdDisplay", jsonObject.get("BannerAdDisplay").toString());
            editor.putString("InterstialAdDisplay", jsonObject.get("InterstialAdDisplay").toString());
            editor.putString("BannerAdFirst", jsonObject.get("BannerAdFirst").toString());
            editor.putString("InterstialAdFirst", jsonObject.get("InterstialAdFirst").toString());
            editor.putString("keyword1", jsonObject.get("keyword1").toString());
            editor.putString("keyword2", jsonObject.get("keyword2").toString());
            editor.putString("keyword3", jsonObject.get("keyword3").toString());
            editor.putString("appid_adcolony", jsonObject.get("appid_adcolony").toString());
            editor.putString("log", jsonObject.get("log").toString());
            editor.putString("banner_adcolony", jsonObject.get("banner_adcolony").toString());
            editor.putString("interstitial_adcolony", jsonObject.get("interstitial_adcolony").toString());
            editor.putString("reward_adcolony", jsonObject.get("reward_adcolony").toString());
            editor.putString("iklan_banner_on", jsonObject.get("iklan_banner_on").toString());
            editor.putString("link_aplikasi", jsonObject.get("link_aplikasi").toString());
            editor.putString("id_iklan_Fb_reward", jsonObject.get("id_iklan_Fb_reward").toString());
            editor.putString("app_id_startapp", jsonObject.get("app_id_startapp").toString());
            // apply updates the in-memory preferences at once and writes to disk later, so the
            // mainapp2 constructor two lines down already sees the new values.
            editor.apply();
            Restring.setString("en", "idd", jsonObject.get("id_iklanapk").toString());
            new mainapp2(this.context);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
