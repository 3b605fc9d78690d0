package com.milevo.tosatcam_member.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milevo.toastcamcore.net.config.NetworkConfig;
import com.milevo.tosatcam_member.R;
import com.milevo.tosatcam_member.common.BaseActivity;
import com.milevo.tosatcam_member.task.params.TaskParam;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** The customer centre: the service's Q&A board (extra qna true) or its notices, as a web page. */
public class CustomerActivity extends BaseActivity {
    private WebView webView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n_activity_customer);

        boolean qna = getIntent().getBooleanExtra("qna", true);
        initActionBar(R.drawable.icon_top_arrow, getString(qna ? R.string.draw_menus3 : R.string.draw_menus4));
        getIconView().setOnClickListener(v -> finish());

        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing links
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(NetworkConfig.webUrl("https://" + getString(R.string.dom01) + getString(qna ? R.string.url_customer_qna : R.string.url_customer_notice)));
    }

    @Override
    public void onBackPressed() {
        // webView is null only before onCreate has run; otherwise back moves through history until
        // there is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskParam param) {
    }
}
