/*
 * Lets the user switch location agreement on the server and keeps the stored flag and labels in
 * step with it. The button shows a loading dialog and sends request 230 with the opposite of the
 * stored flag. The reply arrives as a TaskParam event on the main thread. Only an "ok" code flips
 * the local flag, starts request 13 and swaps the texts. setupViews must have run before a reply
 * arrives, because the handler writes to gpsMessage and gpsButton.
 */
package com.milevo.tosatcam_member.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.milevo.tosatcam_member.R;
import com.milevo.tosatcam_member.common.BaseActivity;
import com.milevo.tosatcam_member.task.params.TaskParam;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LocationSettingActivity extends BaseActivity {
    public Button gpsButton;
    public TextView gpsMessage = null;

    /**
     * Sends the value the setting should become; the stored flag stays as it is until the server
     * confirms.
     */
    private void onGpsButtonClick(View v) {
        showLoadingDialog(true, false);
        taskManager.requestTask230(!appPrefs.isLocationAgreed());
    }

    public void setupViews() {
        gpsMessage = findViewById(R.id.tv_msg_gps);
        gpsButton = findViewById(R.id.bt_gps_onoff);
        gpsButton.setOnClickListener(v->onGpsButtonClick(v));

        // When agreement is on, the texts offer turning it off, and the other way round.
        if(appPrefs.isLocationAgreed() == true) {
            gpsMessage.setText(getResources().getString(R.string.setting_account_gps_msg_off));
            gpsButton.setText(getResources().getString(R.string.setting_account_gps_off));
        } else {
            gpsMessage.setText(getResources().getString(R.string.setting_account_gps_msg_on));
            gpsButton.setText(getResources().getString(R.string.setting_account_gps_on));
        }

        // With no stored country, two labels are made bold.
        if(appPrefs.getCountry().isEmpty()) {
            ((TextView)findViewById(R.id.tv_area_geo)).setTypeface(null, Typeface.BOLD);
            ((TextView)findViewById(R.id.tv_account_private)).setTypeface(null, Typeface.BOLD);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskParam event) {
        if (event == null) return;
        try {
            // An error for request 230 only hides the loader; errors of other requests are ignored
            // here.
            if(event.getType() == TaskParam.TYPE_ERROR) {
                if(event.getFunctionType() == 230) {
                    showLoading(false);
                }
                return;
            }
            switch(event.getFunctionType()) {
                // The loader is hidden first, so it disappears even when the reply is short, not
                // "ok" or unparsable.
                case 230: showLoading(false);
                // A trimmed reply of four characters or fewer, such as "{}", is dropped silently
                // and the setting stays as it was.
                if(event.jsonString.trim().length() > 4) {
                    JSONObject jsonObject = new JSONObject(event.jsonString.trim());
                    // get throws when "code" is absent, which lands in the catch and shows the
                    // network-error toast; any code other than "ok" changes nothing.
                    if(jsonObject.get("code").toString().equals("ok")) {
                        showToast(getResources().getString(R.string.msg_toast_change));
                        taskManager.requestTask13();
                        // Flipping now makes the stored flag equal to the value that was sent in
                        // request 230.
                        appPrefs.setLocationAgreed(appPrefs.isLocationAgreed() == true ? false : true);
                        if (appPrefs.isLocationAgreed() == true) {
                            gpsMessage.setText(getResources().getString(R.string.setting_account_gps_msg_off));
                            gpsButton.setText(getResources().getString(R.string.setting_account_gps_off));
                        } else {
                            gpsMessage.setText(getResources().getString(R.string.setting_account_gps_msg_on));
                            gpsButton.setText(getResources().getString(R.string.setting_account_gps_on));
                        }
                    }
                }
                break;
            }
        }catch(Exception e){
            e.printStackTrace();
            showToast(getResources().getString(R.string.msg_network_error7));
        }
    }
}
