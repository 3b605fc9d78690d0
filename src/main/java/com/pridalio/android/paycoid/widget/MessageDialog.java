/*
 * Builds short messages, either a toast or a one-button dialog; the caller shows the result.
 */
package com.pridalio.android.paycoid.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.pridalio.android.paycoid.R;

/** A short message: a passing toast (makeText) or a dialog to confirm (create). */
public class MessageDialog {

    public static Toast makeText(Context context, String message, int duration) {
        // Returns the toast unshown; the caller must call show.
        return Toast.makeText(context, message, duration);
    }

    public static AlertDialog create(Activity activity, String message) {
        // The OK button has no listener, so pressing it only closes the dialog. The dialog is
        // returned unshown.
        return new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(R.string.paycoid_ok, null).create();
    }
}
