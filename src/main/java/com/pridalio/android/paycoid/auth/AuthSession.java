/*
 * Keeps the current login session in static fields, mirroring the access token, user id and device
 * id into SessionPrefs. init must run first: it reloads stored values, reads the account type and
 * registers a listener that empties the session once no Android account matches the user id.
 * saveSession records a login, while logout asks the server to end the session and then clears
 * local state whatever the reply. isLoggedIn needs both a non-blank access token and a non-blank
 * user id.
 */
package com.pridalio.android.paycoid.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.app.Activity;
import android.content.Context;

import com.pridalio.android.paycoid.AppStrings;
import com.pridalio.android.paycoid.Errors;
import com.pridalio.android.paycoid.PaycoIdError;
import com.pridalio.android.paycoid.api.AuthApi;
import com.pridalio.android.paycoid.api.callback.JsonResponse;
import com.pridalio.android.paycoid.api.callback.JsonResponseHandler;
import com.pridalio.android.paycoid.log.DebugLog;
import com.pridalio.android.paycoid.log.Logger;
import com.pridalio.android.paycoid.prefs.SessionPrefs;
import com.pridalio.android.paycoid.response.auth.LogoutResponse;
import com.pridalio.android.paycoid.util.ApiErrorLogger;
import com.pridalio.android.paycoid.util.LanguageHelper;
import com.pridalio.android.paycoid.util.StringUtils;

import org.json.JSONObject;

/**
 * 로컬 인증 세션 관리 Class
 */
public class AuthSession {
	
	private static final String tag = "f";
	
	/**
	 * Double-checked locking: volatile makes the instance written inside the synchronized block
	 * visible to threads taking the unsynchronized fast path.
	 */
	private static volatile AuthSession instance = null;
	private static Context context;
	private static AccountManager accountManager;
	
	// 세션 정보
	private static String accessToken = "";
	private static long expireTime;
	private static String refreshToken = "";
	private static String userId = "";
	private static String deviceId = "";
	private static Account accountData;
	private static String intentInfo;
	
	public static AuthSession getInstance() {
		if (instance == null) {
			synchronized (AuthSession.class) {
				if (instance == null) {
					instance = new AuthSession();
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * Updates memory and SessionPrefs together, so init can read the token back after a restart.
	 */
	private void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
		SessionPrefs.getInstance().setAccessToken(accessToken);
	}

	/**
	 * The expire time and the refresh token are kept only in memory by their setters; unlike
	 * setAccessToken and setUserId, nothing is written to SessionPrefs.
	 */
	private void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	private void setUserId(String userId) {
		this.userId = userId;
		SessionPrefs.getInstance().setUserId(userId);
	}

	private void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	/**
	 * Registered in init; whenever the device's account list changes and no account matches the
	 * user id and account type, the local session is dropped.
	 */
	OnAccountsUpdateListener accountsListener = new OnAccountsUpdateListener() {

		@Override
		public void onAccountsUpdated(Account[] accounts) {
			if (!hasAccount(accounts)) {
				clearSession();
			}
		}
	};
	
	/**
	 * 입력된 계정리스트에 PAYCO의 정상적인 계정이 있는지 판단
	 */
	public boolean hasAccount(Account[] accounts) {
		// Returns true at the first account whose name equals userId and whose type equals the
		// type read in init; an empty array gives false.
		boolean bFound = false;
		
		for (Account aUserAcc : accounts) {
			String accountName = aUserAcc.name;
			String accountType = aUserAcc.type;
			DebugLog.debug(tag , "##Acccount:%s || id:%s", aUserAcc.toString(), userId);
			
			if (accountName.equals(userId) && accountType.equals(AccountConstants.accountType)) {
				bFound = true;
				break;
			}
		}
		
		return bFound;
	}
	
	/**
	 * 세션 관리 정보 클리어
	 */
	void clearSession(){
		// Empties the token fields in memory and the stored preferences, so isLoggedIn turns
		// false; the Account and intent fields are left as they are.
		this.accessToken = "";
		this.expireTime = 0;
		this.refreshToken = "";
		this.userId = "";
		this.deviceId = "";

		SessionPrefs.getInstance().clear();
	}

	
	/**
	 * userId 확인 후 AuthApi 로그아웃 호출
	 * 결과와 상관없이 세션 정보는 클리어
	 */
	public void logout(final Context ctx, String userID) {
		// 비로그인 상태에서 로그아웃을 호출할 경우 로그아웃 처리하지 않도록 처리
		if(!isLoggedIn()) {
			return;
		}
		
		// The given id must match the session's user id after trimming, e.g. " abc " matches
		// "abc"; a blank or different id returns without clearing anything.
		if (StringUtils.isBlank(getUserId()) || StringUtils.isBlank(userID) || !getUserId().equals(userID.trim())) {
			return ;
		}			

		// Without client id, client secret or token, no server call is made, but the local session
		// is still cleared.
		if (StringUtils.isBlank(AuthConfig.getClientId()) || StringUtils.isBlank(AuthConfig.getClientSecret()) || StringUtils.isBlank(getAccessToken())) {
			Logger.error(tag, "[doLogoutByInternal()]AuthApi.logout() API params blank error:clientId=" + (StringUtils.isBlank(AuthConfig.getClientId()) ? "blank" : AuthConfig.getClientId()) + "|clientSecret=" + (StringUtils.isBlank(AuthConfig.getClientSecret()) ? "blank" : "not blank") + "|accessToken=" + (StringUtils.isBlank(getAccessToken()) ? "blank": "not blank"));
			clearSession();
			return;
		}

		// ctx is cast to Activity, so a non-Activity Context throws ClassCastException here. Every
		// callback path below ends in clearSession.
		AuthApi.requestLogout((Activity)ctx, AuthConfig.getClientId(), AuthConfig.getClientSecret(), getAccessToken(), new JsonResponseHandler() {

			@Override
			public void onFailure(JSONObject response, PaycoIdError error) {
				// A network error while the device is offline is not logged; the session is
				// cleared either way.
				if (error.getCode() == Errors.ERROR_NETWORK.getCode() && !LanguageHelper.isNetworkAvailable(ctx)){
					
				} else {
					ApiErrorLogger.logApiError(tag, response, "AuthApi.logout() API call onFailure():");
				}
				
				clearSession();
			}

			@Override
			public void onSuccess(JsonResponse response) {
				try {
					LogoutResponse result = new LogoutResponse(response.getJson());
					
					// Success needs both the parsed flag and a header result code of "0"; any
					// other reply is only logged.
					if (result.isSuccess() && result.getHeader().getResultCode().equals("0")) {
						
					} else {
						ApiErrorLogger.logApiError(tag, response.getJson(), "[doLogoutByInternal()]AuthApi.logout() API call not success:clientId=" + AuthConfig.getClientId() + "|accessToken=" + (StringUtils.isBlank(getAccessToken()) ? "blank" : "not blank") + "|response=");
					}
										
					clearSession();
				} catch (Exception e) {
					// A reply that fails to parse still clears the session.
					Logger.error(tag, e.getMessage(), e);
					clearSession();
				}
			}

		});
	}
	
	public String getAccessToken() {
		return accessToken;
	}

	public AccountManager getAccountManager() {
		return accountManager;
	}

	public Context getContext() {
		return context;
	}
	
	public long getExpireTime() {
		return expireTime;
	}

	public String getDeviceId() {
		return deviceId;
	}

	String getUserId() {
		return userId;
	}
	
	String getRefreshToken() {
		return refreshToken;
	}
	/**
	 * 세션 및 계정 정보 초기화
	 */
	public synchronized void init(Context c) {
		AuthSession.context = c;
		
		if (accountManager == null) {
			accountManager = AccountManager.get(c);
		}

		// With the immediate flag set, the listener also receives the current account list right
		// after registration, not only later changes.
		accountManager.addOnAccountsUpdatedListener(accountsListener, null, true);

		SessionPrefs sessionPrefs = SessionPrefs.getInstance();

		accessToken = sessionPrefs.getAccessToken();
		sessionPrefs.loadExpireTime();
		sessionPrefs.loadRefreshToken();
		userId = sessionPrefs.getUserId();
		sessionPrefs.loadDeviceId();

		// hasAccount compares against this type, so it depends on init having run.
		AccountConstants.accountType = c.getString(AppStrings.accountTypeResId);

		deviceId = sessionPrefs.getDeviceId();
	}
	
	
	protected boolean isLoggedIn() {
		return StringUtils.isNotBlank(getAccessToken()) && StringUtils.isNotBlank(getUserId());
	}

	public void saveAccessToken(String token) {
		// Writes only through SessionPrefs' own save call; the in-memory token returned by
		// getAccessToken is not changed.
		SessionPrefs.getInstance().saveAccessToken(token);
	}
	
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
		SessionPrefs.getInstance().saveDeviceId(deviceId);
	}
	
	/**
	 * Records a login: besides the four session values it stamps the SDK version and the "simple"
	 * login type into SessionPrefs.
	 */
	void saveSession(String token, long expireTime, String refreshToken, String userId) {
		setAccessToken(token);
		setExpireTime(expireTime);
		setRefreshToken(refreshToken);
		setUserId(userId);
		setSdkVersion("1.6.1");
		setLoginType("simple");
	}
	
	/**
	 * 세션 정보중 액세스토큰 변경
	 */
	void updateAccessToken(String newToken) {
		setAccessToken(newToken);
	}

	public void setAccountData(Account account) {
		accountData = account;
	}

	public void setIntentInfo(String info) {
		intentInfo = info;
	}

	public void setLoginType(String loginType) {
		SessionPrefs.getInstance().setLoginType(loginType);
	}

	public void setSdkVersion(String sdkVersion) {
		SessionPrefs.getInstance().setSdkVersion(sdkVersion);
	}
}
