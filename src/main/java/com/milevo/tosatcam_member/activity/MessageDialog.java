/*
 * Shows a small message dialog whose text and buttons depend on the view_type extra. Types 32 and
 * 33 are the enter-in and enter-out notices with a checkbox, and type 2 reports which of Bluetooth
 * and GPS are off, using the ble and gps extras. onCreate reads view_type, keeps the launching
 * intent as outIntent and calls setupViews. Every button ends the activity with a result. Confirm,
 * secondary confirm and cancel first save the checkbox through saveCheckState, then return
 * outIntent with view_type added.
 */
package com.milevo.tosatcam_member.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.milevo.tosatcam_member.R;
import com.milevo.tosatcam_member.common.BaseActivity;
import com.milevo.tosatcam_member.common.UserSession;
import com.milevo.tosatcam_member.task.params.TaskParam;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageDialog extends BaseActivity {
    private int viewType = -1;
    private CheckBox checkBox = null;
    /**
     * Starts as the launching intent, so the returned result carries its original extras plus
     * view_type.
     */
    private Intent outIntent = null;

    private void saveCheckState(Context context) {
        // appPrefs belongs to the base class and is filled here if it is still null.
        if (appPrefs == null) {
            appPrefs = UserSession.getInstance();
        }
        // Only view types 32 and 33 persist the checkbox; other types save nothing.
        switch (viewType) {
            case 32:
                appPrefs.setEnterIn(context, checkBox.isChecked());
                break;
            case 33:
                appPrefs.setEnterOut(context, checkBox.isChecked());
                break;
        }
    }

    private void setupViews() {
        checkBox = findViewById(R.id.checkview1);
        // Both button areas start hidden; an unknown view_type, including the default -1, leaves
        // them hidden.
        findViewById(R.id.view_bt1).setVisibility(View.GONE);
        findViewById(R.id.view_bt2).setVisibility(View.GONE);
        switch (viewType) {
            case 32:
                ((TextView)findViewById(R.id.tv_dialog_title)).setText(
                        getResources().getString(R.string.msg_enter_in_title));
                ((TextView)findViewById(R.id.tv_dialog_message)).setText(
                        getResources().getString(R.string.msg_enter_in_msg));
                ((Button)findViewById(R.id.bt_ok2)).setText(
                        getResources().getString(R.string.msg_enter_in_title));
                findViewById(R.id.view_bt1).setVisibility(View.GONE);
                findViewById(R.id.view_bt2).setVisibility(View.VISIBLE);
                break;
            case 33:
                ((TextView)findViewById(R.id.tv_dialog_title)).setText(
                        getResources().getString(R.string.msg_enter_out_title));
                ((TextView)findViewById(R.id.tv_dialog_message)).setText(
                        getResources().getString(R.string.msg_enter_out_msg));
                ((Button)findViewById(R.id.bt_ok2)).setText(
                        getResources().getString(R.string.msg_enter_out_title));
                findViewById(R.id.view_bt1).setVisibility(View.GONE);
                findViewById(R.id.view_bt2).setVisibility(View.VISIBLE);
                break;
            case 2:
                // A missing extra counts as off, so with neither extra present the both-off text
                // shows.
                boolean bleOn = outIntent.getBooleanExtra("ble", false);
                boolean gpsOn = outIntent.getBooleanExtra("gps", false);
                ((TextView)findViewById(R.id.tv_dialog_title)).setText(getResources().getString(R.string.dialog_cst_ble_tit));

                // When both are on, only the title is set, and the message keeps the layout's own
                // text.
                if (!bleOn || !gpsOn) {
                    if (!bleOn && gpsOn) {
                        ((TextView)findViewById(R.id.tv_dialog_message)).setText(getResources().getString(R.string.msg_check_device2));//블루투스 off;
                        TextView tv = findViewById(R.id.tv_dialog_message2);
                        tv.setText(getResources().getString(R.string.dialog_cst_ble_msg2));
                        tv.setVisibility(View.VISIBLE);
                    } else if (bleOn && !gpsOn) {
                        ((TextView)findViewById(R.id.tv_dialog_title)).setText(getResources().getString(R.string.dialog_cst_ble_tit2));
                        ((TextView)findViewById(R.id.tv_dialog_message)).setText(getResources().getString(R.string.msg_check_device3));//gps off
                    } else {////gps,블루투스 off
                        ((TextView)findViewById(R.id.tv_dialog_title)).setText(getResources().getString(R.string.dialog_cst_ble_tit3));
                        ((TextView)findViewById(R.id.tv_dialog_message)).setText(getResources().getString(R.string.msg_check_device1));
                        TextView tv = findViewById(R.id.tv_dialog_message2);
                        tv.setText(getResources().getString(R.string.dialog_cst_ble_msg2));
                        tv.setVisibility(View.VISIBLE);
                    }
                }
                findViewById(R.id.view_bt1).setVisibility(View.GONE);
                findViewById(R.id.view_bt2).setVisibility(View.VISIBLE);
                break;
        }
        findViewById(R.id.bt_ok).setOnClickListener(this::onConfirmClicked);
        findViewById(R.id.bt_ok2).setOnClickListener(this::onSecondaryConfirmClicked);
        findViewById(R.id.bt_cancel2).setOnClickListener(this::onCancelClicked);
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);
    }

    private void onConfirmClicked(View v) {
        saveCheckState(v.getContext());
        if (outIntent == null) {
            outIntent = new Intent();
        }
        outIntent.putExtra("view_type", viewType);
        setResult(Activity.RESULT_OK, outIntent);
        finish();
    }

    private void onSecondaryConfirmClicked(View v) {
        saveCheckState(v.getContext());
        if (outIntent == null) {
            outIntent = new Intent();
        }
        outIntent.putExtra("view_type", viewType);
        setResult(Activity.RESULT_OK, outIntent);
        finish();
    }

    private void onCancelClicked(View v) {
        saveCheckState(v.getContext());
        if (outIntent == null) {
            outIntent = new Intent();
        }
        outIntent.putExtra("view_type", viewType);
        setResult(Activity.RESULT_CANCELED, outIntent);
        finish();
    }

    private void onCloseClicked(View v) {
        if (outIntent == null) {
            outIntent = new Intent();
        }
        outIntent.putExtra("view_type", viewType);
        // Unlike cancel, close skips saving the checkbox and passes no intent, so the caller gets
        // RESULT_CANCELED with null data.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.dialog_message);

            // Defaults to -1 when absent, and setupViews then matches no case.
            viewType = getIntent().getIntExtra("view_type", -1);
            outIntent = getIntent();

            // Any exception in layout or setup is only logged, so the dialog stays as far as setup
            // got.
            setupViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(TaskParam task) {

    }
}
