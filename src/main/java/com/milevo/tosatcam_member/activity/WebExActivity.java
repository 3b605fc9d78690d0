/*
 * Shows a sign-up, login or account-edit web page chosen by the go_view extra. Each URL carries a
 * lang parameter taken from web_loc_str and is passed through NetworkConfig.webUrl. The page can
 * hand a value to LoginBridge.functionLogin at any time. That value is kept in returnValue and
 * sent back only when script closes the window, as ret_key with RESULT_OK. The screen finishes
 * itself in onStop, so leaving it for another screen or app ends it.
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

public class WebExActivity extends BaseActivity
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
		int iGoView = sourceIntent.getIntExtra("go_view", 0);
		// Example: go_view 22 gives the myInfo route followed by ?lang= and the web_loc_str value.
		// Any value other than 1, 2 or 22 leaves the title empty and keeps the initial URL.
		switch (iGoView)
		{
			case 1:	// 회원가입
				strTitle = getResources().getString(R.string.title_join);
				url = "https://" + this.getResources().getString(R.string.dom01) + "/signup?lang=" + getResources().getString(R.string.web_loc_str);
				break;
			case 2:	// 로그인
				strTitle = getResources().getString(R.string.title_login);
				url = "https://" + this.getResources().getString(R.string.dom01) + "/login?lang=" + getResources().getString(R.string.web_loc_str);
				break;
			case 22:	// 회원정보 수정
				strTitle = getResources().getString(R.string.msg_mypage);
				url = "https://" + this.getResources().getString(R.string.dom01) + "/#/myInfo?lang=" + getResources().getString(R.string.web_loc_str);
				break;
			default:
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
		mWebSettings.setSupportMultipleWindows(true);
		mWebSettings.setSupportZoom(false);
		mWebSettings.setBuiltInZoomControls(false);
		mWebSettings.setLoadsImagesAutomatically(true);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebSettings.setPluginState(WebSettings.PluginState.ON);
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setAllowFileAccess(true);

		// This bridge is registered for every go_view, so any page loaded here can set
		// returnValue.
		webView.addJavascriptInterface(new LoginBridge(), "TCB2BInterface");

		if (Build.VERSION.SDK_INT <= 18)
		{
			mWebSettings.setSavePassword(false);
		}

		try
		{
			progressBar = findViewById(R.id.progressBar);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		webView.setLongClickable(false);
		webView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v)
			{
				return true;
			}
		});

		WebExChromeClient webChromeClient = new WebExChromeClient();
		webView.setWebChromeClient(webChromeClient);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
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
				// Any certificate error cancels the load and shows a retry toast.
				handler.cancel();
				showToast(getResources().getString(R.string.msg_loading_wait_retry));
			}
		});

		webView.loadUrl(NetworkConfig.webUrl(url));
	}

	@Override
	protected void onDestroy()
	{
		try
		{
			// Nulling the field makes the back handlers' null checks skip the destroyed view, and
			// any exception is ignored.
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
				// Back with page history moves back and consumes the key. Otherwise the default
				// handling runs.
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

	@Override
	protected void onStop()
	{
		super.onStop();
		// Finishing on every stop means this screen does not survive being sent to the background.
		// The ret_key result is only set by onCloseWindow.
		finish();
	}

	public class WebExChromeClient extends WebChromeClient
	{
		@Override
		public void onCloseWindow(WebView window)
		{
			super.onCloseWindow(window);
			Intent intent = new Intent();
			// returnValue is still empty unless the page called functionLogin before closing.
			intent.putExtra("ret_key", returnValue);
			setResult(RESULT_OK, intent);
			finish();
		}

		@Override
		public boolean onJsAlert(WebView webview, String url, String message,
								 android.webkit.JsResult jsresult)
		{
			return super.onJsAlert(null, getResources().getString(R.string.AlertTitle), message, jsresult);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			// Console messages are marked as handled, so the default handling does not run.
			return true;
		}
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(final TaskParam taskParam)
	{

	}
	/**
	 * Written by LoginBridge and read when the window closes.
	 */
	String returnValue = "";
	private class LoginBridge
	{
		@JavascriptInterface
		public void functionLogin(String value)
		{
			// Later calls overwrite earlier ones, so only the last value is returned.
			returnValue = value;
		}
	}
}
