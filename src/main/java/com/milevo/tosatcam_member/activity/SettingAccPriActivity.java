/*
 * Settings list of account and privacy pages, where each row opens a web screen with a go_view
 * code. Codes 1, 2 and 8 open WebActivity, and code 9 opens PaycoWebActivity. When
 * appPrefs.isJapan() is true, the service and Payco rows show a no-service toast instead.
 */
package com.milevo.tosatcam_member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.milevo.tosatcam_member.R;

public class SettingAccPriActivity extends LocationSettingActivity {
    private void onBackClicked(View v) {
        finish();
    }

    private void onAccountInfoClicked(View v) {
        Intent siteIntent = new Intent(SettingAccPriActivity.this, WebActivity.class);
        siteIntent.putExtra("go_view", 1);
        startActivity(siteIntent);
    }

    private void onServiceClicked(View v) {
        if (!appPrefs.isJapan()) {
            Intent siteIntent = new Intent(SettingAccPriActivity.this, WebActivity.class);
            siteIntent.putExtra("go_view", 2);
            startActivity(siteIntent);
        } else {
            showToast(getResources().getString(R.string.msg_no_service));
        }
    }

    private void onPaycoClicked(View v) {
        if (!appPrefs.isJapan()) {
            Intent siteIntent = new Intent(SettingAccPriActivity.this, PaycoWebActivity.class);
            siteIntent.putExtra("go_view", 9);
            startActivity(siteIntent);
        } else {
            showToast(getResources().getString(R.string.msg_no_service));
        }
    }

    private void onGeofenceClicked(View v) {
        Intent siteIntent = new Intent(SettingAccPriActivity.this, WebActivity.class);
        siteIntent.putExtra("go_view", 8);
        startActivity(siteIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n_activity_setting_pri);

        initActionBar(R.drawable.icon_top_arrow, getResources().getString(R.string.setting_account_setting_pri));
        // The top-bar icon only closes this screen.
        getIconView().setOnClickListener(this::onBackClicked);

        // The inherited setup runs after the layout is set and before the row listeners are
        // attached.
        setupViews();

        findViewById(R.id.view_area1).setOnClickListener(this::onAccountInfoClicked);
        findViewById(R.id.view_area2).setOnClickListener(this::onServiceClicked);
        findViewById(R.id.view_area3).setOnClickListener(this::onPaycoClicked);
        findViewById(R.id.view_area_geo).setOnClickListener(this::onGeofenceClicked);
    }
}
