/*
 * Builds the User-Agent values the SDK's requests send.
 */
package com.pridalio.android.paycoid.util;

import android.os.Build;

/** User agents of the SDK's requests. */
public class HeaderUtils {
    private static final String SDK = "PaycoIdSDK/1.6.1";

    public static String getUserAgent() {
        // Gives "PaycoIdSDK/1.6.1 (Android <release>; <model>)", from the running device's Build
        // values.
        return SDK + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    public static String getSdkUserAgent() {
        return SDK;
    }
}
