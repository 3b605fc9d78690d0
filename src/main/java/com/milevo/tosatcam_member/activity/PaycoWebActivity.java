/*
 * Web screen for account and payment pages. Its mode field comes from the parent WebActivity2, and
 * handleIntent is inherited; the mode picks the title in setupMode and decides what the back icon
 * does. In modes 2 and 3, the back icon steps back through web history unless the current URL
 * contains the pay_info_msg string. Mode 9 steps back whenever history exists, and other modes
 * close the screen. finish also hides the soft keyboard.
 */
package com.milevo.tosatcam_member.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.milevo.tosatcam_member.R;
import com.milevo.tosatcam_member.task.params.TaskParam;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaycoWebActivity extends WebActivity2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n_activity_customer);

        initActionBar(R.drawable.icon_top_arrow, getResources().getString(R.string.app_name));
        getIconView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 2) {
                    // Once the URL contains the pay_info_msg text, the back icon closes the screen
                    // instead of navigating back.
                    if (webView != null && webView.getUrl() != null && !webView.getUrl().contains(getResources().getString(R.string.pay_info_msg)) && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                } else if (mode == 3) {
                    if (webView != null && webView.getUrl() != null && !webView.getUrl().contains(getResources().getString(R.string.pay_info_msg)) && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                } else if (mode == 9) {
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });

        Intent intent = getIntent();
        // Called after the back listener is set.
        handleIntent(intent);
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void setupMode() {
        if (mode == 2) {
            setTitleText(R.string.title_change_user_info);
        } else if (mode == 3) {
            setTitleText(R.string.title_ckeck_payco_account);
        } else if (mode == 5) {
            setTitleText(R.string.title_ckeck_payco_account);
        } else if (mode == 9) {
            setTitleText(R.string.setting_account_payco_user_privacy); // 개인정보 수집 및 이용
        } else {
            setTitleText(R.string.app_name);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Destroyed before super.onDestroy and then nulled, so the back handler's null check
            // treats the view as gone; any exception here is ignored.
            webView.destroy();
            webView = null;
        } catch (Exception e) {}
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish: hides the keyboard from the focused view, then blocks the
        // calling thread for 300 ms.
        try {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            TimeUnit.MILLISECONDS.sleep(300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(TaskParam task) {

    }
}
