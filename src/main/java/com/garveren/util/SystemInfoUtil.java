package com.garveren.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garveren.constant.constants;

import java.util.Locale;

/**
 * Country, language and first start of the system. Country and language come from the default
 * locale, the same one BaseLauncher.getLanguageType reads.
 */
public class SystemInfoUtil {
    private static final String PREFS_KEY_FIRST_START = "key_first_start";

    /**
     * True on the first call only; the flag is kept in the launcher's preferences.
     */
    public static boolean IsFirstStart(Context context) {
        SharedPreferences sp = context.getSharedPreferences(constants.PREFS_KEY, Context.MODE_PRIVATE);
        boolean isFirstStart = sp.getBoolean(PREFS_KEY_FIRST_START, true);
        if (isFirstStart) {
            sp.edit().putBoolean(PREFS_KEY_FIRST_START, false).commit();
        }
        return isFirstStart;
    }

    /**
     * Upper-case country code such as "TW" or "US"; "" when the locale names none.
     */
    public static String getCountry(Context context) {
        return Locale.getDefault().getCountry().toUpperCase();
    }

    /**
     * Language code such as "ja" or "en".
     */
    public static String getLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }
}
