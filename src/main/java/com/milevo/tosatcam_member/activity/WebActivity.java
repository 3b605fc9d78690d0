/*
 * Shows one web page inside a toolbar screen, chosen by the integer go_view extra. Each case sets
 * the toolbar title and a URL, which is passed through NetworkConfig.webUrl before loading. The
 * toolbar icon and the back key both step back through the page history first, and close the
 * screen only when there is no history left. For go_view 6 the page can call functionPolicyAgree
 * through the TCB2BInterface bridge, which returns the given value as lbs_agree and closes the
 * screen. A window close started by script also finishes the activity.
 */
package com.milevo.tosatcam_member.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.milevo.toastcamcore.net.config.NetworkConfig;
import com.milevo.tosatcam_member.R;
import com.milevo.tosatcam_member.common.BaseActivity;
import com.milevo.tosatcam_member.task.params.TaskParam;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebActivity extends BaseActivity
{
	private WebView webView = null;
	private ProgressBar progressBar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

		setContentView(R.layout.n_activity_customer);

		String strTitle = "";
		String url = "http://www.google.co.kr";

		Intent sourceIntent = getIntent();
		// An unknown or missing go_view (default 0) leaves the title empty and keeps the initial
		// URL.
		int iGoView = sourceIntent.getIntExtra("go_view", 0);
		switch (iGoView)
		{
			case 1:
				strTitle = getResources().getString(R.string.setting_account_payco_user_view1);
				// When appPrefs.isJapan() is true, the JP page is used. Otherwise a non-empty
				// stored account id appends the default_location string to the path. Cases 2 and 8
				// follow the same rule with their own paths.
				if(appPrefs.isJapan())url = "https://" + getResources().getString(R.string.dom01) + "/#/termsJP";
				else {
					if (AccountHelper.getPaycoId().isEmpty())
						url = "https://" + getResources().getString(R.string.dom01) + "/#/terms";
					else
						url = "https://" + getResources().getString(R.string.dom01) + "/#/terms" + getResources().getString(R.string.default_location);
				}
				break;
			case 2:
				strTitle = getResources().getString(R.string.setting_account_payco_user_view2);
				if(appPrefs.isJapan())url = "https://" + getResources().getString(R.string.dom01) + "/privateTermsJP";
				else {
					if (AccountHelper.getPaycoId().isEmpty())
						url = "https://" + getResources().getString(R.string.dom01) + "/privateTerms";
					else
						url = "https://" + getResources().getString(R.string.dom01) + "/privateTerms" + getResources().getString(R.string.default_location);
				}
				break;
			case 5:
				strTitle = getResources().getString(R.string.msg_family_access_guide_title);
				url = "https://" + getResources().getString(R.string.dom01) + getResources().getString(R.string.url_enter_guide);
				break;
			case 6:
				strTitle = "서비스 약관동의";
				url = "https://" + getResources().getString(R.string.dom01) + "/policyagree";
				break;
			case 8:
				strTitle = getResources().getString(R.string.setting_account_gps_tit);

				if (appPrefs.isJapan())
					url = "https://" + getResources().getString(R.string.dom01) + "/#/positionTermsJP";
				else{
					if (AccountHelper.getPaycoId().isEmpty())
						url = "https://" + getResources().getString(R.string.dom01) + "/#/positionTerms";
					else
						url = "https://" + getResources().getString(R.string.dom01) + "/#/positionTerms" + getResources().getString(R.string.default_location);
				}

				break;
			case 99:
				strTitle = getResources().getString(R.string.setting_account_application_opensource);
				// Case 99 loads a page bundled in the app assets instead of a server URL.
				url = "file:///android_asset/TOASTCAMBizEmplyee_Android_180718.htm";
				break;
		}

		initActionBar(R.drawable.icon_top_arrow, strTitle);
		getIconView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				if (webView != null && webView.canGoBack())
				{
					webView.goBack();
				}
				else
				{
					finish();
				}
			}
		});

		webView = findViewById(R.id.webview);
		WebSettings mWebSettings = webView.getSettings();
		// Multiple windows and automatic window opening let page scripts open windows. A window
		// close is routed to WebActivityChromeClient.onCloseWindow, which ends the screen.
		mWebSettings.setSupportMultipleWindows(true);
		mWebSettings.setSupportZoom(false);
		mWebSettings.setBuiltInZoomControls(false);
		mWebSettings.setLoadsImagesAutomatically(true);
		mWebSettings.setUseWideViewPort(true);
		// LOAD_NO_CACHE makes every visit fetch the page from the network instead of the cache.
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setAllowFileAccess(true);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// setSavePassword is only called on API 18 and below.
		if (Build.VERSION.SDK_INT <= 18)
		{
			mWebSettings.setSavePassword(false);
		}

		// The bridge is exposed only for go_view 6, so pages opened with other values cannot call
		// functionPolicyAgree.
		if(iGoView == 6) {
			webView.addJavascriptInterface(new PolicyBridge(), "TCB2BInterface");
		}

		try
		{
			progressBar = findViewById(R.id.progressBar);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Long presses are consumed by returning true, which keeps the WebView's default
		// long-press handling, such as text selection, from running.
		webView.setLongClickable(false);
		webView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v)
			{
				return true;
			}
		});

		WebActivityChromeClient webChromeClient = new WebActivityChromeClient();
		webView.setWebChromeClient(webChromeClient);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				// Cookies set by the page are synced to storage after each page load.
				CookieSyncManager.getInstance().sync();

				if (progressBar != null)
				{
					progressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				if (progressBar != null)
				{
					progressBar.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
			{
				if (progressBar != null)
				{
					progressBar.setVisibility(View.GONE);
				}
				super.onReceivedSslError(view, handler, error);
				// cancel() stops the load on any certificate error, and the user only sees a retry
				// toast.
				handler.cancel();
				showToast(getResources().getString(R.string.msg_loading_wait_retry));
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
			{
				return super.shouldOverrideUrlLoading(view, request);
			}

		});

		webView.loadUrl(NetworkConfig.webUrl(url));
	}

	@Override
	protected void onDestroy()
	{
		try
		{
			// The WebView is destroyed before the base class runs. The field is then nulled so the
			// back handlers' null checks skip it, and any exception here is ignored.
			webView.destroy();
			webView = null;
		} catch (Exception e)
		{

		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
			{
				// Back with page history moves back and consumes the key. Otherwise it falls
				// through to the default handling.
				if (webView != null && webView.canGoBack())
				{
					webView.goBack();
					return true;
				}
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public class WebActivityChromeClient extends WebChromeClient
	{
		@Override
		public void onCloseWindow(WebView window)
		{
			super.onCloseWindow(window);
			finish();
		}

		@Override
		public boolean onJsAlert(WebView webview, String url, String message,
								 android.webkit.JsResult jsresult)
		{
			// The alert goes to the base handler with a null WebView and the AlertTitle string
			// passed in the url position.
			return super.onJsAlert(null, getResources().getString(R.string.AlertTitle), message, jsresult);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			// Returning true marks console messages as handled, so the default handling does not
			// run.
			return true;
		}
	}

	/**
	 * Task events are received but ignored on this screen.
	 */
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(final TaskParam taskParam)
	{

	}

	private class PolicyBridge
	{
		/**
		 * Called from page script on the TCB2BInterface object. The value goes back to the caller
		 * as lbs_agree with RESULT_OK, and then the screen closes.
		 */
		@JavascriptInterface
		public void functionPolicyAgree(String value)
		{
			Intent intent = new Intent();
			intent.putExtra("lbs_agree", value);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
