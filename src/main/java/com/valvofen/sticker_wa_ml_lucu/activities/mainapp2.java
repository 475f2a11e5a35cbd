/*
 * Holds ad and configuration values as public static strings that other classes read directly, and
 * serves the id value to Restring as a strings loader. The fields start with built-in defaults.
 * Constructing an instance replaces every one of them from the given activity's private
 * preferences, which JsonTask fills before it creates an instance. getStrings reads id at call
 * time, so it reflects the most recent construction.
 */
package com.valvofen.sticker_wa_ml_lucu.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ice.restring.Restring;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class mainapp2 implements Restring.StringsLoader {

    /**
     * These initial values apply only until the first construction. After it, each field holds the
     * stored preference or an empty string.
     */
    public static String id = "ganti key";
    public static String banner  = "s";
    public static String inters  = "s";
    public static String reward  = "s";
    public static String iklan_on  = "2";
    public static String iklan_interstitial_on  = "1";
    public static String iklan_open_app_on  = "s";
    public static String iklan_open_app  =  "s";
    public static String iklan_banner_on  = "1";
    public static String id_fb_banner  = "d";
    public static String id_fb_intertitial  = "d";
    public static String bannerdisplay  =  "d";
    public static String intertialdisplay  =  "d";
    public static String banneradfirst  = "d";
    public static String intadfirst  = "d";
    public static String keyword1  = "s";
    public static String keyword2  = "s";
    public static String keyword3  = "s";
    public static String log  = "Server Offline";
    public static String appid_adcolony  = "";
    public static String banner_adcolony  = "";
    public static String interstitial_adcolony  = "";
    public static String reward_adcolony  = "";
    public static String link_aplikasi  = "";
    public static String id_iklan_Fb_reward  = "";
    public static String app_id_startapp ="YOUR_STARTAPP_APP_ID";




    public mainapp2(Activity activity) {

        // Must be given the same activity class that wrote the values, since getPreferences keeps
        // a separate file per activity class. Any other activity would read only empty defaults.
        SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
        // A missing key yields an empty string, so if no configuration was saved, every field, log
        // and app_id_startapp included, becomes empty instead of keeping its initial value.
        id = prefs.getString("id_iklanapk", "");
        banner = prefs.getString("id_Ikanbanner", "");
        inters = prefs.getString("id_Ikaninterstitial", "");
        reward = prefs.getString("id_iklanreward", "");
        // For a saved response where iklan_on was the JSON number 2, JsonTask stored the text 2,
        // and this line assigns the string 2.
        iklan_on = prefs.getString("iklan_on", "");
        iklan_open_app_on = prefs.getString("iklan_open_app_on", "");
        iklan_open_app = prefs.getString("id_iklan_open_app", "");
        iklan_interstitial_on = prefs.getString("iklan_interstitial_on", "");
        id_fb_banner = prefs.getString("id_iklan_Fb_Banner", "");
        id_fb_intertitial = prefs.getString("id_iklan_Fb_Intertitial", "");
        bannerdisplay = prefs.getString("BannerAdDisplay", "");
        intertialdisplay = prefs.getString("InterstialAdDisplay", "");
        banneradfirst = prefs.getString("BannerAdFirst", "");
        intadfirst = prefs.getString("InterstialAdFirst", "");
        keyword1 = prefs.getString("keyword1", "");
        keyword2 = prefs.getString("keyword2", "");
        keyword3 = prefs.getString("keyword3", "");
        log = prefs.getString("log", "");
        appid_adcolony = prefs.getString("appid_adcolony", "");
        banner_adcolony = prefs.getString("banner_adcolony", "");
        interstitial_adcolony = prefs.getString("interstitial_adcolony", "");
        reward_adcolony = prefs.getString("reward_adcolony", "");
        iklan_banner_on = prefs.getString("iklan_banner_on", "");
        link_aplikasi = prefs.getString("link_aplikasi", "");
        id_iklan_Fb_reward = prefs.getString("id_iklan_Fb_reward", "");
        app_id_startapp = prefs.getString("app_id_startapp", "");
        // Printed to standard output after all fields are set, so these lines show the values just
        // loaded.
        System.out.println(" bids : " + id);
        System.out.println(" bids : " + banner);
        System.out.println(" bids : " + inters);
        System.out.println(" bids : " + reward);
        System.out.println(" iklan_on : " + iklan_on );
        System.out.println(" iklanapp_on : " + iklan_open_app_on );
        System.out.println(" iklaninterstial_on : " + iklan_interstitial_on );
        System.out.println(" id_iklanapp : " + iklan_open_app );
        System.out.println(" keyword1 : " + keyword1 );
        System.out.println(" keyword1 : " + keyword2 );
        System.out.println(" keyword1 : " + keyword3 );
        System.out.println(" keyword1 : " + log );
        System.out.println(" linkaplikasi : " + link_aplikasi );
        System.out.println(" iklanbanneron : " + iklan_banner_on );
        System.out.println(" iklanfbreward : " + id_iklan_Fb_reward );
        System.out.println(" appidstarapp : " + app_id_startapp );

    }

    @Override
    public List<String> getLanguages() {
        // Only English is declared to Restring.
        return Arrays.asList("en");
    }

    @Override
    public Map<String, String> getStrings(String language) {
        Map<String, String> map = new HashMap<>();
        // The en case falls through to default, so any language, fr for example, yields the single
        // entry idd mapped to the current id.
        switch (language) {
            case "en":
            default:
                map.put("idd", id);
                break;
        }
        return map;
    }

}
