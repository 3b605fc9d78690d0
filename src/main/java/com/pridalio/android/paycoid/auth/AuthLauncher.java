/*
 * Starts AuthActivity for one of four auth actions: each method builds an explicit intent, puts an
 * AuthActionType under "authActionType" plus a payload, and calls startActivityForResult with a
 * code from AuthCallbackRequestCodeOffset, so the caller's onActivityResult receives the outcome.
 * Both login variants use the LOGIN code, so their results cannot be told apart by request code.
 */
package com.pridalio.android.paycoid.auth;

import android.app.Activity;
import android.content.Intent;

import com.pridalio.android.paycoid.PaycoIdExtraInfo;
import com.pridalio.android.paycoid.model.user.SimpleToken;

/**
 * AuthActivity를 실행 합니다.
 */
public class AuthLauncher {

	/**
	 * Simple ID로 로그인 진행
	 */
	protected static void startSimpleLogin(Activity a, PaycoIdExtraInfo info) {
		Intent i = new Intent(a, AuthActivity.class);
        // Only the simple login sets this flag, so an AuthActivity already in the task is brought
        // forward instead of a new one being created.
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.putExtra("authActionType", AuthActionType.SIMPLE_LOGIN);
		i.putExtra("authExtraInfo", info);
		
		a.startActivityForResult(i, AuthCallbackRequestCodeOffset.LOGIN.getRequestCode());			
	}

	/**
	 * 기존 Simple ID 와 서비스 약관 동의 페이지를 호출 합니다.
	 */
	protected static void startAgreement(Activity a, SimpleToken simpleToken) {
		Intent i = new Intent(a, AuthActivity.class);
		i.putExtra("authActionType", AuthActionType.SERVICE_AGREEMENT);
		i.putExtra("simpleToken", simpleToken);
		a.startActivityForResult(i, AuthCallbackRequestCodeOffset.AGREEMENT.getRequestCode());
	}
	
	/**
	 * 회원가입 페이지 진행
	 */
	protected static void startJoin(Activity a, PaycoIdExtraInfo info) {
		Intent i = new Intent(a, AuthActivity.class);
		
		i.putExtra("authActionType", AuthActionType.JOIN);
		i.putExtra("authExtraInfo", info);
		
		a.startActivityForResult(i, AuthCallbackRequestCodeOffset.JOIN.getRequestCode());
	}
	
	protected static void startLogin(Activity a, PaycoIdExtraInfo info) {
		Intent i = new Intent(a, AuthActivity.class);
		i.putExtra("authActionType", AuthActionType.LOGIN);
		i.putExtra("authExtraInfo", info);

		a.startActivityForResult(i, AuthCallbackRequestCodeOffset.LOGIN.getRequestCode());
	}
}
