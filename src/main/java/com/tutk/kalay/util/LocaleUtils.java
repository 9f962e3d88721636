package com.tutk.kalay.util;

import android.content.Context;

import java.util.Locale;

/**
 * The app's current language as "language-COUNTRY", e.g. "zh-TW".
 */
public class LocaleUtils {
    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage() + "-" + locale.getCountry();
    }
}
