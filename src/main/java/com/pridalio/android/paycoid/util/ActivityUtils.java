package com.pridalio.android.paycoid.util;

import android.app.Activity;
import android.content.Intent;

/** Host app screens. */
public class ActivityUtils {
    /** Brings the host's launcher screen back to the top of its task after a login. */
    public static void restartMainActivity(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }
}
