/*
 * Shows a dimmed notice with a plain-text title and an HTML-rendered message. Only the OK button
 * stores the "hide" checkbox in UserSession and writes the preferences. The close icon dismisses
 * without saving. The userId, regDate and hit constructor arguments are not kept.
 */
package com.milevo.tosatcam_member.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.milevo.tosatcam_member.R;
import com.milevo.tosatcam_member.common.UserSession;

public class NoticeDialog extends Dialog {

    private String title = "";
    private String message = "";
    private CheckBox checkBox = null;

    public NoticeDialog(Context context, String title, String message, String userId, long regDate, long hit) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.title = title;
        this.message = message;
    }

    /**
     * The flag is set before savePreferences so that the saved copy includes it.
     */
    private void applyCheckedState() {
        UserSession.getInstance().setNoticeHidden(checkBox.isChecked());
        UserSession.getInstance().savePreferences(getContext());
    }
    /**
     * Closing discards whatever the checkbox shows.
     */
    private void onCloseClicked(View v) {
        dismiss();
    }

    private void onOkClicked(View v) {
        applyCheckedState();
        dismiss();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount=0.8f;
        getWindow().setAttributes(lp);

        setContentView(R.layout.dialog_notice);

        checkBox = findViewById(R.id.checkview1);
        ((TextView)findViewById(R.id.tv_dialog_title)).setText(title);

        findViewById(R.id.iv_close).setOnClickListener(v->onCloseClicked(v));
        findViewById(R.id.bt_ok).setOnClickListener(v->onOkClicked(v));

        //noticeMessage
        ((TextView)findViewById(R.id.tv_dialog_message)).setText(Html.fromHtml(message));
    }
}
