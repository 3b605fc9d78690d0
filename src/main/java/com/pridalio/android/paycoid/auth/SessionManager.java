package com.pridalio.android.paycoid.auth;

import android.app.Activity;
import android.content.Intent;

import com.pridalio.android.paycoid.AppStrings;
import com.pridalio.android.paycoid.OnAgreementListener;
import com.pridalio.android.paycoid.OnLoginListener;
import com.pridalio.android.paycoid.OnLogoutListener;
import com.pridalio.android.paycoid.OnPreLogoutListener;
import com.pridalio.android.paycoid.PaycoIdError;
import com.pridalio.android.paycoid.PaycoIdExtraInfo;
import com.pridalio.android.paycoid.SessionInfo;
import com.pridalio.android.paycoid.SessionListener;
import com.pridalio.android.paycoid.account.PaycoidAccountUtil;
import com.pridalio.android.paycoid.log.Logger;
import com.pridalio.android.paycoid.util.AgreementUtils;
import com.pridalio.android.paycoid.util.ErrorMessages;

/**
 * 로그인/로그아웃 Session 관련 매니저 입니다.
 */
public class SessionManager {

    private static final String tag = "h";
    /**
     * Holds one listener of each kind; each login call replaces the previous login listener.
     */
    public ListenerHolder listenerHolder = new ListenerHolder();

    public class ListenerHolder {
        OnLoginListener loginListener = null;
        OnAgreementListener agreementListener = null;
        OnLogoutListener logoutListener = null;
        OnPreLogoutListener preLogoutListener = null;
    }
    
    /**
     * 로그인 성공/실패 처리
     */
    private void handleAuthResult(boolean success, Activity a, int messageResId) {
    	if (success) {
        	SessionInfo sessionInfo = new SessionInfo();
        	sessionInfo.setDeviceId(AgreementUtils.encrypt(AuthSession.getInstance().getDeviceId()));
        	sessionInfo.setAccessToken(AuthSession.getInstance().getAccessToken());
        	sessionInfo.setExpireTime(AuthSession.getInstance().getExpireTime());
        	sessionInfo.setRefreshToken(AuthSession.getInstance().getRefreshToken());
        	listenerHolder.loginListener.onLoginSuccess(sessionInfo);
        } else {
        	AuthSession.getInstance().setDeviceId("");

        	PaycoIdError authError = createError(a, messageResId);
        	listenerHolder.loginListener.onLoginFailure(authError);
        }

    	reset();
    }
    
    /**
     * 로그인 취소 처리
     */
    private void handleCancel() {    	
    	listenerHolder.loginListener.onLoginCancel();
    	reset();
    }
    
    private void reset() {
    	
    }
    
    public String getAccessToken() {
		// Returns "" unless both the access token and the user id are non-blank.
		if (AuthSession.getInstance().isLoggedIn()) {
			return AuthSession.getInstance().getAccessToken();
		} else {
			return "";
		}
	}
    
    public void setSessionListener(final SessionListener sessionListener) {
    	
    }
    
    /**
     * 파라미터 체크
     */
	private void checkParams(Activity a, final OnLoginListener listener) {
    	// Only logs. It neither throws nor stops the caller, so login proceeds with the same
    	// arguments.
    	if (listener == null) {
    		Logger.error(tag, "OnLoginListener can't be null.");
    		return;
    	} else if (a == null) {
    		Logger.error(tag, "You must initialize the PaycoIdManager instance with you current Activity");
    		return;
    	}
    }
	
	private PaycoIdError createError(Activity a, int messageResId) {
		String errorMessage = ErrorMessages.getMessage(a, AuthConfig.getLangType(), messageResId);
    	return new PaycoIdError(errorMessage);
	}

    /**
     * 해당 메소드는 앱 사용자가 SimpleId를 사용하지 않고
     * 다른 아이디로 로그인하거나 회원 가입할 수 있는 로그인/가입 선택 화면을 보여 줍니다.
     * 사용자가 가입과 정상적으로 가입, 로그인을 하면 accessToken을 참조하여 추가적인 실행을 하시면 됩니다.
     * @param a                   The reference of current activity
     * @param info                사용자 부가정보
     * @param authCallback        The results will be receive at the callback
     */
    public void login(Activity a, PaycoIdExtraInfo info, final OnLoginListener authCallback) {
    	checkParams(a, authCallback);
    	listenerHolder.loginListener = authCallback;
    	  	
    	// Opens the join/login selection flow, not plain login.
    	AuthLauncher.startJoin(a, info);
    }

    
    /**
     * 계정이 있으면 SimpleId 로그인 화면을, 없으면 일반 로그인 화면을 실행합니다.
     * @param a                   The reference of current activity
     * @param info                사용자 부가정보
     * @param authCallback        The results will be receive at the callback
     */
    public void loginSimple(Activity a, PaycoIdExtraInfo info, final OnLoginListener authCallback) {
    	checkParams(a, authCallback);
    	listenerHolder.loginListener = authCallback;

		// Both branches use the LOGIN request code, so the result is handled identically.
		if (PaycoidAccountUtil.hasAccounts()) {
			AuthLauncher.startSimpleLogin(a, info);
		} else {
			AuthLauncher.startLogin(a, info);
		}
    }
    

    /**
     * Opens the logout page; its result reaches the listener through onActivityResult.
     */
    public void logout(Activity a, OnLogoutListener listener) {
        listenerHolder.logoutListener = listener;
        a.startActivityForResult(new Intent(a, LogoutActivity.class), AuthCallbackRequestCodeOffset.VIEW_LOGOUT.getRequestCode());
    }

    /**
     * @internal
     */
    public boolean onActivityResult(Activity a, int requestCode, int resultCode, Intent data) {
    	// Always returns true, even for request codes it does not handle. Exceptions from
    	// listeners are logged, not rethrown.
    	Logger.info(tag, "SessionManager onActivityResult():requestCode=" + requestCode + "|resultCode=" + resultCode);
    	
    	try {
        	if (requestCode == AuthCallbackRequestCodeOffset.LOGIN.getRequestCode() || requestCode == AuthCallbackRequestCodeOffset.JOIN.getRequestCode() ) {
        		// Result codes not listed below are ignored silently.
        		if (resultCode == Activity.RESULT_CANCELED) {
                    // 로그인 취소 처리
                    handleCancel();
        		} else if (resultCode == Activity.RESULT_OK) {
        			// 로그인 성공 처리
                    handleAuthResult(true, a, -1);
        		} else if (resultCode == AuthCallbackResultCodeOffset.LOGIN_FAIL.getResultCode()) {		
                    // 로그인 실패 처리
                    handleAuthResult(false, a, AppStrings.loginFailMessageResId);
        		} else if (resultCode == AuthCallbackResultCodeOffset.JOIN_FAIL.getResultCode() ) {
                    // 가입 실패 처리
                    handleAuthResult(false, a, AppStrings.joinFailMessageResId);
                }
        	} else if (requestCode == AuthCallbackRequestCodeOffset.VIEW_LOGOUT.getRequestCode() ) {
        		// The logout listener must be set beforehand; a null listener throws and is caught
        		// below.
        		if (resultCode == Activity.RESULT_CANCELED) {
        			listenerHolder.logoutListener.onLogoutCancel();
        		} else if (resultCode == AuthCallbackResultCodeOffset.VIEW_LOGOUT_SUCCESS.getResultCode()) {
        			// 로그아웃 성공 처리
        			listenerHolder.logoutListener.onLogoutSuccess();
        		} else if (resultCode == AuthCallbackResultCodeOffset.VIEW_LOGOUT_FAIL.getResultCode()) {
        			// 로그아웃 실패 처리
        			listenerHolder.logoutListener.onLogoutFailure(createError(a, AppStrings.logoutFailMessageResId));
        		}
        	}
    	} catch (Exception e) {
    		Logger.error(tag, "SessionManager onActivityResult() error:" + e.getMessage(), e);
    	}
    	
    	return true;
    }
}
