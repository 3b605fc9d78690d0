/*
 * Clears the web login's passing state held in WebView cookies.
 */
package com.pridalio.android.paycoid.util;

import android.webkit.CookieManager;

/** The web login's passing state. */
public class SessionUtils {
    /** Drops the login pages' session cookies, so the next page starts a fresh sign-in. */
    public static void clearAuthState() {
        // Only session cookies go; persistent cookies stay. The null callback means the caller is
        // not told when removal ends.
        CookieManager.getInstance().removeSessionCookies(null);
    }
}
