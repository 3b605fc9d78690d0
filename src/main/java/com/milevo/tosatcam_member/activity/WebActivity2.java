/*
 * Base screen that opens a WebView on a bridge URL which carries the session token and a next URL
 * chosen by mode. The mode comes from the "go_view" intent extra, defaulting to 2. handleIntent
 * drives the setup in order: mode, then subclass setupMode, then the WebView, then the load.
 * Navigation callbacks end the screen through the subclass finishPage. Modes 3 and 5 end when the
 * page redirects to doneUrlPrefix.
 */
package com.milevo.tosatcam_member.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.milevo.toastcamcore.net.interceptor.CookieStore;
import com.milevo.toastcamcore.net.config.NetworkConfig;
import com.milevo.tosatcam_member.R;
import com.milevo.tosatcam_member.common.BaseActivity;

import java.net.URLEncoder;

public abstract class WebActivity2 extends BaseActivity {
    public WebView webView = null;
    /**
     * Read by the page builder, the touch filter, the redirect checks and the back key;
     * handleIntent overwrites it from the intent.
     */
    public int mode = 2;
    /**
     * Set in onCreate; it is both appended to the mode 3/5 next URL and matched in
     * shouldOverrideUrlLoading.
     */
    private String doneUrlPrefix = "";
    /**
     * Set only when mode 3 reaches the done URL, so subclasses can tell completion from a plain
     * close.
     */
    public boolean completed = false;
    private ProgressBar progressBar = null;

    public abstract void finishPage();
    public abstract void setupMode();

    /**
     * Every mode starts from the same base address, made of the string resources plus m=bridge,
     * and adds client id, access token and the encoded next URL. The token is the TOASTCAM_SES
     * cookie value with its quotes removed. Any mode other than 2, 3, 5 or 9 loads nothing.
     */
    private void loadWebPage() {
        if(webView == null) return;

        String url = "";
        String nextUrl = "";
        String client_id = getResources().getString(R.string.my_key3);
        String serverDomain = buildVersionString(R.string.http2, R.string.id_msg, R.string.dom22, R.string.dom3);
        url = appendPath(serverDomain, R.string.pay_in_msg);
        url = appendParam(url, "m", "bridge");
        switch(mode) {
            case 2:
                nextUrl = buildVersionString(R.string.http2, R.string.id_msg, R.string.dom22, R.string.dom3);
                nextUrl = appendPath(nextUrl, R.string.pay_info_msg);
                nextUrl = appendParam(nextUrl, getResources().getString(R.string.prov_string), "BIZCAM");
                // This parameter gets an empty value.
                nextUrl = appendParam(nextUrl, getResources().getString(R.string.pay_def_lin_msg1), "");
                {
                    String access_token = "";
                    try {
                        // If reading or encoding the token throws, none of the three parameters
                        // are added, but the page below still loads with the locale appended.
                        access_token = CookieStore.INSTANCE.getCookieValue("TOASTCAM_SES").replaceAll("\"", "");
                        String params = "&";
                        params += buildParam(R.string.id_clt, client_id, true);
                        params += buildParam(R.string.at_msg, URLEncoder.encode(access_token, "utf-8"), true);
                        // The whole next URL is encoded as one value, so an '&' inside it becomes
                        // %26 and does not split the outer query.
                        params += buildParam(R.string.ne_url, URLEncoder.encode(nextUrl, "utf-8"), false);
                        url += params;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                url += "&userLocale=" + getResources().getString(R.string.web_loc_str);
                webView.loadUrl(NetworkConfig.webUrl(url));
                break;
            case 3:
            case 5:
                try {
                    nextUrl = buildVersionString(R.string.http2, R.string.id_msg, R.string.dom22, R.string.dom3);
                    nextUrl = appendPath(nextUrl, R.string.ckpass_msg);
                    // Built by plain concatenation rather than appendParam; the last piece is
                    // followed by doneUrlPrefix, so the page can later redirect to the address
                    // that shouldOverrideUrlLoading watches for.
                    nextUrl = nextUrl + "?titleYN=N&";
                    nextUrl += getResources().getString(R.string.prov_string) + "=BIZCAM&";
                    nextUrl += getResources().getString(R.string.chkpass_msg2) + "&";
                    nextUrl += getResources().getString(R.string.chkpass_msg3) + doneUrlPrefix;

                    String access_token = CookieStore.INSTANCE.getCookieValue("TOASTCAM_SES").replaceAll("\"", "");
                    String params = "&";
                    params += buildParam(R.string.id_clt, client_id, true);
                    params += buildParam(R.string.at_msg, URLEncoder.encode(access_token, "utf-8"), true);
                    params += buildParam(R.string.ne_url, URLEncoder.encode(nextUrl, "utf-8"), false);
                    url += params;
                }catch (Exception e){
                    e.printStackTrace();
                }
                url += "&userLocale=" + getResources().getString(R.string.web_loc_str);
                webView.loadUrl(NetworkConfig.webUrl(url));
                break;
            case 9:
                // Mode 9 skips the shared base and builds an absolute bridge address on a fixed
                // host. Here the load sits inside the try, so an encoding failure loads no page.
                String strUrl = "";
                String access_token = CookieStore.INSTANCE.getCookieValue("TOASTCAM_SES").replaceAll("\"", "");
                try {
                    strUrl += "https://";
                    strUrl += getResources().getString(R.string.domp0);
                    strUrl += ".provider.example/bridge?";
                    strUrl += "access_token=" + URLEncoder.encode(access_token, "utf-8");
                    strUrl += "&client_id=" + client_id;
                    strUrl += "&serviceProviderCode=BIZCAM";
                    strUrl += "&nextUrl=" + URLEncoder.encode("https://" + getResources().getString(R.string.domp0) + ".provider.example/personalInfoUsageDetail", "utf-8");

                    webView.loadUrl(NetworkConfig.webUrl(strUrl));
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    private void setupWebView() {
        webView = findViewById(R.id.webview);

        // Mode 5 consumes drag moves, so the page cannot be scrolled by touch, while taps still
        // pass through.
        if(mode == 5) {
            webView.setOnTouchListener((view, motionEvent) -> {
                if(motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            });
        }

        // Drops the WebView's session cookies before loading, so the page starts only from the
        // token carried in the URL.
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeSessionCookie();
        } catch(Exception e) {
            e.printStackTrace();
        }

        WebSettings set = webView.getSettings();
        set.setSupportMultipleWindows(false);
        set.setSupportZoom(false);
        set.setBuiltInZoomControls(false);
        set.setLoadsImagesAutomatically(true);
        set.setUseWideViewPort(true);
        // No cache, JavaScript and DOM storage on, and wide viewport with overview mode, so the
        // page fits the screen width with zoom turned off.
        set.setCacheMode(WebSettings.LOAD_NO_CACHE);
        set.setPluginState(WebSettings.PluginState.ON);
        set.setJavaScriptEnabled(true);
        set.setDomStorageEnabled(true);
        set.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            set.setSavePassword(false);
        }

        // Returning true from the long-click listener consumes the event, which blocks the
        // text-selection menu.
        webView.setLongClickable(false);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        ChromeClient chromeClient = new ChromeClient();
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                super.onReceivedClientCertRequest(view, request);
            }

            // Older error callback: shows the retry message with the WebView's description and
            // closes the screen.
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                showToast(getResources().getString(R.string.msg_loading_wait_retry)  + " / " + description);
                finishPage();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError error) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                // a certificate error is always refused: a valid certificate never comes here
                super.onReceivedSslError(view, sslErrorHandler, error);
                sslErrorHandler.cancel();
                showToast(getResources().getString(R.string.msg_loading_wait_retry));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The done redirect is intercepted and never loaded; mode 3 also sets completed,
                // while mode 5 only reports RESULT_OK.
                if (mode == 3 && url.startsWith(doneUrlPrefix)) {
                    setResult(Activity.RESULT_OK);
                    completed = true;
                    finishPage();
                    return true;
                }

                if (mode == 5 && url.startsWith(doneUrlPrefix)) {
                    setResult(Activity.RESULT_OK);
                    finishPage();
                    return true;
                }

                if (url == null) {
                    view.loadUrl(url);
                    return false;
                } else {
                    // Links to the provider host (dom0.dom22.dom3) are handed to an outside app in
                    // a new task instead of loading here.
                    String providerHost = getResources().getString(R.string.dom0) + "." + getResources().getString(R.string.dom22) + "." + getResources().getString(R.string.dom3);
                    if (url.trim().contains(providerHost)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return true;
                    } else if (url.contains("camservice.example/#/cameras")) {
                        setResult(Activity.RESULT_OK);
                        finishPage();
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // a failed part of the page (image, script, icon) leaves the page open
                if (!request.isForMainFrame()) return;
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // If finishPage throws, the retry toast is shown and finishPage is tried once
                // more.
                try {
                    finishPage();
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getResources().getString(R.string.msg_loading_wait_retry));
                    finishPage();
                }
            }
        });
    }

    /**
     * Must run after onCreate, so doneUrlPrefix is set, and after the content view exists, so
     * webview and progressBar can be found. A null intent calls finishPage but still sets up and
     * loads in the default mode 2, because the last two calls sit outside the try.
     */
    public void handleIntent(Intent intent) {
        try {
            progressBar = findViewById(R.id.progressBar);

            if (intent == null) {
                finishPage();
            } else {
                mode = intent.getIntExtra("go_view", 2);
                setupMode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupWebView();
        loadWebPage();
    }

    /**
     * Portrait locked to the sensor; doneUrlPrefix must be set here before handleIntent builds
     * URLs from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        doneUrlPrefix = "tc://done";
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and cleared before the base teardown; a failure here is ignored
        // so super.onDestroy always runs.
        try {
            webView.destroy();
            webView = null;
        } catch (Exception e) {}
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key gets special handling; every other key goes straight to the default.
        boolean isProcess = keyCode == KeyEvent.KEYCODE_BACK;
        if(isProcess == false) return super.onKeyDown(keyCode, event);

        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // In mode 2, back moves through the WebView history unless the current URL
                // contains the pay_info_msg path or there is no history left. In all other cases
                // back falls to the default handling.
                if (mode == 2 && webView != null && webView.getUrl() != null && !webView.getUrl().contains(getResources().getString(R.string.pay_info_msg))) {
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closing the page's window from script ends the screen through finishPage.
     */
    private class ChromeClient extends WebChromeClient {
        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            finishPage();
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Alerts go to the default handler with no view and the AlertTitle text in place of
            // the page URL.
            return super.onJsAlert(null, getResources().getString(R.string.AlertTitle), message, result);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning true marks console messages as handled, so they are not passed on for
            // logging.
            return true;
        }
    }
}
