/*
 * Binds BaseDialogBuilder's self type, so chained calls return DialogBuilder.
 */
package com.pridalio.android.paycoid.dialog;

import android.content.Context;

public class DialogBuilder extends BaseDialogBuilder<DialogBuilder> {

    public DialogBuilder(Context context) {
        super(context);
    }
}
