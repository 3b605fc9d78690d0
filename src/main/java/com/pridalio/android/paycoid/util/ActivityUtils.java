/*
 * After a login, brings the host app's launcher screen back to the top of its task.
 */
package com.pridalio.android.paycoid.util;

import android.app.Activity;
import android.content.Intent;

/** Host app screens. */
public class ActivityUtils {
    /**
     * Brings the host's launcher screen back to the top of its task after a login. A screen that
     * waits for the result is brought back by the result itself, so nothing is started then.
     */
    public static void restartMainActivity(Activity activity) {
        if (activity.getCallingActivity() != null) return;
        // null when the app has no launcher activity; then nothing is started.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            // With CLEAR_TOP and SINGLE_TOP, screens above an existing launcher instance are
            // closed, and that instance gets the intent in onNewIntent instead of being created
            // again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }
}
