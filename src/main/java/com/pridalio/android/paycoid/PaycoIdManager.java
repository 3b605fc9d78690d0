package com.pridalio.android.paycoid;

import android.app.Activity;
import android.content.Intent;

/**
 * The sign-in SDK's entry point for the host app.
 */
public class PaycoIdManager {

    private static PaycoIdManager instance;

    public static synchronized PaycoIdManager getInstance() {
        if (instance == null) {
            instance = new PaycoIdManager();
        }
        return instance;
    }

    /** Login/join selection page (another id than the simple-login accounts, or a new one). */
    public void login(Activity activity, OnLoginListener listener) {
    }

    /** Simple login with an account on the device, else the login page. */
    public void loginSimple(Activity activity, OnLoginListener listener) {
    }

    /** The signed-in user's access token, "" when nobody is signed in. */
    public String getAccessToken() {
        return "";
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
