/*
 * Writes a log line, under the activity's class name, when a session screen is shown and when it
 * is hidden.
 */
package com.pridalio.android.paycoid.util;

import android.app.Activity;

import com.pridalio.android.paycoid.auth.AuthConfig;
import com.pridalio.android.paycoid.log.Logger;

/** In a test environment (alpha, demo), notes while a session screen is shown. */
public class SessionHelper {
    private final Activity activity;

    public SessionHelper(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        // The line names the current environment type; nothing here checks isSandbox.
        Logger.info(activity.getClass().getSimpleName(), "sandbox session shown: " + AuthConfig.getEnvType());
    }

    public void stop() {
        Logger.info(activity.getClass().getSimpleName(), "sandbox session hidden");
    }
}
