/*
 * Stores the language chosen for the SDK's screens under one key of the "paycoid_settings" file,
 * also used by ServiceSettings. It reads that language back for ErrorMessages, and checks whether
 * a network is connected.
 */
package com.pridalio.android.paycoid.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pridalio.android.paycoid.LangType;
import com.pridalio.android.paycoid.auth.AuthSession;

/** The language the SDK's screens use (kept with the SDK's settings), and the network check. */
public class LanguageHelper {
    private static final String KEY = "paycoid_language";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("paycoid_settings", Context.MODE_PRIVATE);
    }

    public static boolean isLanguageSet(Context context) {
        // A null context reads as not set.
        return context != null && prefs(context).contains(KEY);
    }

    public static void setLanguage(Context context, LangType langType) {
        // A null context or language is ignored, so an earlier choice stays.
        if (context != null && langType != null) {
            prefs(context).edit().putString(KEY, langType.getCode()).apply();
        }
    }

    /**
     * Package-private for ErrorMessages. It reads through AuthSession's context and returns null
     * when that context is missing or no language was stored, so the caller falls back to the
     * device's.
     */
    static String getLanguageCode() {
        Context context = AuthSession.getInstance().getContext();
        return context == null ? null : prefs(context).getString(KEY, null);
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected also gives false.
        return info != null && info.isConnected();
    }
}
