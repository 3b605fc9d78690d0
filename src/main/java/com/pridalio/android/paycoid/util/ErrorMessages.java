/*
 * Looks up the SDK's texts in the SDK's language rather than the device's, and tells which
 * language code applies.
 */
package com.pridalio.android.paycoid.util;

import android.content.Context;
import android.content.res.Configuration;

import com.pridalio.android.paycoid.LangType;

import java.util.Locale;

/** The SDK's texts in the SDK's language. */
public class ErrorMessages {

    public static String getMessage(Context context, LangType langType, int resId) {
        // Works on a copy, so the app's own resources keep their configuration.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(new Locale(langType.getCode()));
        // Builds a new context on every call. A string with no translation for that locale comes
        // from the default resources.
        return context.createConfigurationContext(config).getString(resId);
    }

    /** The language chosen for the SDK (LanguageHelper), else the device's. */
    public static String getLanguageCode() {
        String code = LanguageHelper.getLanguageCode();
        return code != null ? code : Locale.getDefault().getLanguage();
    }
}
