/*
 * Holds the supported language codes and a few key-name strings, and maps the device's current
 * locale to one of those codes. getLocalLanguage tests the locale string against the codes in a
 * fixed order and falls back to English.
 */
package com.transsion.mi;

import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;

public class Constants {

    public static final String LAN_EN = "en";
    public static final String LAN_CN = "zh";   //cn
    public static final String LAN_FA = "fa";   //FA - Persian and Dari
    public static final String LAN_AR = "ar";   //ar - Arabic
    public static final String LAN_FR = "fr";   //fr - French
    public static final String LAN_SW = "sw";   //sw - Swahili
    public static final String LAN_UR = "ur";   //ur - urdu
    public static final String LAN_IN = "in";   //in - indonesia
    public static final String LAN_IW = "iw";   //iw - hebrew
    public static final String LAN_TH = "th";   //th - thailand

    public static boolean is = false;


    /**
     * Takes the configuration locale's string form, such as "en_IN", and returns the first code it
     * contains, so the order of checks decides ties. For "en_IN", "en" is tested before "in" and
     * wins, while "in_ID" contains no earlier code and yields "in".
     */
    public static String getLocalLanguage(Context context) {
        Resources res = context.getResources();
        if (res != null) {
            Locale locale = res.getConfiguration().locale;
            String localeString = locale.toString();
            if (localeString.contains(LAN_CN)) {
                return LAN_CN;
            } else if (localeString.contains(LAN_AR)) {
                return LAN_AR;
            } else if (localeString.contains(LAN_FA)) {
                return LAN_FA;
            } else if (localeString.contains(LAN_IW)) {
                return LAN_IW;
            } else if (localeString.contains(LAN_EN)) {
                return LAN_EN;
            } else if (localeString.contains(LAN_SW)) {
                return LAN_SW;
            } else if (localeString.contains(LAN_UR)) {
                return LAN_UR;
            } else if (localeString.contains(LAN_IN)) {
                return LAN_IN;
            } else if (localeString.contains(LAN_TH)) {
                return LAN_TH;
            } else if (localeString.contains(LAN_FR)) {
                return LAN_FR;
            } else {
                // Any locale matching none of the listed codes is reported as English.
                return LAN_EN;
            }
        } else {
            // English is also the answer when the context gives no resources.
            return LAN_EN;
        }
    }

    /**
     * Key-name strings for user profile values.
     */
    public static final String UID = "id";
    public static final String DISPLAYNAME = "DisplayName";
    public static final String GENDE = "gender";
    public static final String IMAGE_URL = "image";


}
