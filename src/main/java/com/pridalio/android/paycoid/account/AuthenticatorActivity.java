/*
 * Runs once on creation. If PaycoidAccountUtil.canAddAccount reports fewer than three accounts of
 * this app's type, it opens AuthActivity with the SIMPLE_ACCOUNT action; otherwise it shows the
 * account-limit message. Both branches finish this activity.
 */
package com.pridalio.android.paycoid.account;

import android.accounts.AccountAuthenticatorActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pridalio.android.paycoid.AppStrings;
import com.pridalio.android.paycoid.LangType;
import com.pridalio.android.paycoid.auth.AuthActionType;
import com.pridalio.android.paycoid.auth.AuthActivity;
import com.pridalio.android.paycoid.util.ErrorMessages;
import com.pridalio.android.paycoid.widget.MessageDialog;

/**
 * 계정 관리를 위한 액티비티.
 */
public class AuthenticatorActivity extends AccountAuthenticatorActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		launchAuthFlow();
	}

	/**
	 * 인증 플로우를 시작한다.
	 *
	 * <p>가장 먼저 추가 가능한 계정 수가 초과됐는지 여부를 확인하고, 추가 가능할 경우엔 인증 액티비티를 실행하고
	 * 현재 액티비티를 종료한다.</p>
	 */
	private void launchAuthFlow()
	{
		if (PaycoidAccountUtil.canAddAccount())
		{
			Intent intent = new Intent(this, AuthActivity.class);
			// NEW_TASK with CLEAR_TASK makes AuthActivity the root of a freshly cleared task, so
			// no earlier screens of that task stay behind it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("authActionType", AuthActionType.SIMPLE_ACCOUNT);
			startActivity(intent);
			finish();
		}
		else
		{
			String langCode = ErrorMessages.getLanguageCode();
			LangType lang = LangType.fromCode(langCode);
			// The message text is picked by the language code that ErrorMessages reports.
			MessageDialog.makeText(this, ErrorMessages.getMessage(this, lang, AppStrings.ACCOUNT_LIMIT_MESSAGE), Toast.LENGTH_LONG).show();
			finish();
		}
	}
}
