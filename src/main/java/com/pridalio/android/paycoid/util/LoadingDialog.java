/*
 * Shows at most one progress dialog at a time, held in a static field.
 */
package com.pridalio.android.paycoid.util;

import android.app.Activity;
import android.app.ProgressDialog;

import com.pridalio.android.paycoid.AppStrings;
import com.pridalio.android.paycoid.LangType;

/** The one progress dialog shown while a request runs. */
public class LoadingDialog {
    private static ProgressDialog dialog;

    public static void show(Activity activity, LangType langType) {
        // Closes any earlier dialog first, so a second show replaces the first instead of
        // stacking.
        dismiss();
        dialog = new ProgressDialog(activity);
        dialog.setMessage(ErrorMessages.getMessage(activity, langType, AppStrings.LOADING));
        // Not cancelable, so Back does not close it; only dismiss does.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next show starts fresh.
        dialog = null;
    }
}
