/*
 * Shows a dimmed confirmation dialog whose texts and stored option depend on the mode passed to
 * the constructor, 32 or 33. Every way out (close icon, cancel button, OK button) first saves the
 * checkbox state through UserSession and then dismisses. Only OK also hands the mode and shop id
 * to the registered ResultListener. Any other mode keeps the layout's default texts and saves
 * nothing.
 */
package com.milevo.tosatcam_member.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.milevo.tosatcam_member.R;
import com.milevo.tosatcam_member.common.UserSession;

public class EnterExitDialog extends Dialog{

    /**
     * Fired only from the OK button, with the same mode and shop id the dialog was built with.
     */
    public interface ResultListener {
        void onResult(int mode, String shopId);
    }
    /**
     * Assigned in onCreate, so applyOption can only run after the dialog has been shown.
     */
    private CheckBox checkBox = null;
    private int mode = 0;
    private ResultListener listener = null;
    private String shopId = "";

    public EnterExitDialog(Context context, int mode, String shopId) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.mode = mode;
        this.shopId = shopId;
    }
    /**
     * Mode 32 writes the checkbox to setEnterIn and 33 to setEnterOut; any other mode falls
     * through and writes nothing.
     */
    private void applyOption(Context context) {
        switch(mode) {
            case 32:
                UserSession.getInstance().setEnterIn(context, checkBox.isChecked());
                break;
            case 33:
                UserSession.getInstance().setEnterOut(context, checkBox.isChecked());
                break;
        }
    }
    private void onCloseClicked(View v) {
        applyOption(v.getContext());
        dismiss();
    }

    /**
     * Cancel saves the checkbox exactly like close, and neither notifies the listener.
     */
    private void onCancelClicked(View v) {
        applyOption(v.getContext());
        dismiss();
    }

    /**
     * The option is stored before the listener runs, so the listener already sees the new setting;
     * with no listener the dialog still closes.
     */
    private void onOkClicked(View v) {
        applyOption(v.getContext());
        if(listener != null) {
            listener.onResult(mode, shopId);
        }
        dismiss();
    }

    public void setResultListener(ResultListener listener) {
        this.listener = listener;
    }
    /**
     * A fresh LayoutParams replaces all the window attributes, leaving only dim-behind at 0.8.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount=0.8f;
        getWindow().setAttributes(lp);

        setContentView(R.layout.dialog_manual_enter);

        checkBox = findViewById(R.id.checkview1);
        // Per mode, the title and the OK button share one string and the message gets its own.
        switch(mode) {
            case 32:
            ((TextView)findViewById(R.id.tv_dialog_title)).setText(R.string.msg_enter_in_title);
            ((Button)findViewById(R.id.bt_ok)).setText(R.string.msg_enter_in_title);
            ((TextView)findViewById(R.id.tv_dialog_message)).setText(R.string.msg_enter_in_msg);
            break;

            case 33:
            ((TextView)findViewById(R.id.tv_dialog_title)).setText(R.string.msg_enter_out_title);
            ((Button)findViewById(R.id.bt_ok)).setText(R.string.msg_enter_out_title);
            ((TextView)findViewById(R.id.tv_dialog_message)).setText(R.string.msg_enter_out_msg);
            break;
        }

        // The close icon and the cancel button share behaviour, but are wired separately.
        findViewById(R.id.iv_close).setOnClickListener(v->onCloseClicked(v));
        findViewById(R.id.bt_close).setOnClickListener(v->onCancelClicked(v));
        findViewById(R.id.bt_ok).setOnClickListener(v->onOkClicked(v));
    }
}
