/*
 * An AlertDialog.Builder whose one addition is a message setter returning PaycoIdDialog, so calls
 * chained on it keep this type.
 */
package com.pridalio.android.paycoid.widget;

import android.app.AlertDialog;
import android.content.Context;

/** The SDK's message dialog with up to two buttons; a button without a listener just closes it. */
public class PaycoIdDialog extends AlertDialog.Builder {

    public PaycoIdDialog(Context context) {
        super(context);
    }

    public PaycoIdDialog setDialogMessage(String message) {
        setMessage(message);
        return this;
    }
}
