/*
 * A lazily created singleton through which the host app drives sign-in. Each public call first
 * runs init with the caller's context, then hands off to the one SessionManager this instance
 * owns. init sets up AuthConfig and AuthSession against the application context, and skips both
 * once AuthSession already holds that context.
 */
package com.pridalio.android.paycoid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pridalio.android.paycoid.auth.AuthConfig;
import com.pridalio.android.paycoid.auth.AuthSession;
import com.pridalio.android.paycoid.auth.SessionManager;

/**
 * The sign-in SDK's entry point for the host app.
 */
public class PaycoIdManager {

    private static PaycoIdManager instance;

    private final SessionManager sessionManager = new SessionManager();

    /**
     * Synchronized, so two threads can't each create an instance.
     */
    public static synchronized PaycoIdManager getInstance() {
        if (instance == null) {
            instance = new PaycoIdManager();
        }
        return instance;
    }

    /**
     * Reads the settings and the stored session; runs before each use of the SDK and does the work
     * once per application context.
     */
    public synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        // Comparing application contexts means every activity and service of one app counts as the
        // same context, so setup repeats only when that context differs.
        if (AuthSession.getInstance().getContext() != app) {
            AuthConfig.init(app);
            AuthSession.getInstance().init(app);
        }
    }

    public SessionManager getAuthManager() {
        return sessionManager;
    }

    /** Login/join selection page (another id than the simple-login accounts, or a new one). */
    public void login(Activity activity, OnLoginListener listener) {
        init(activity);
        // The second argument is always null from here.
        sessionManager.login(activity, null, listener);
    }

    /** Simple login with an account on the device, else the login page. */
    public void loginSimple(Activity activity, OnLoginListener listener) {
        init(activity);
        sessionManager.loginSimple(activity, null, listener);
    }

    /** The logout page (log out, or remove the device's accounts one by one). */
    public void logout(Activity activity, OnLogoutListener listener) {
        init(activity);
        sessionManager.logout(activity, listener);
    }

    /** The signed-in user's access token, "" when nobody is signed in. */
    public String getAccessToken() {
        return sessionManager.getAccessToken();
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // init runs here too, so a result delivered before any other SDK call still finds the
        // session set up.
        init(activity);
        return sessionManager.onActivityResult(activity, requestCode, resultCode, data);
    }
}
