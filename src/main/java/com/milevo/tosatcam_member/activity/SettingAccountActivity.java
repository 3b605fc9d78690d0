/*
 * Settings screen for the signed-in account with three entries: a policy web page, account member
 * management and privacy consent settings. Results from the screens it starts are offered to
 * AuthManager first. When famListChanged is set, closing the screen reports RESULT_OK to its
 * caller.
 */
package com.milevo.tosatcam_member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.milevo.toastcamui.auth.AuthManager;
import com.milevo.tosatcam_member.R;

//*******************************************************
// 설명 : 설정-내 계정
//*******************************************************
public class SettingAccountActivity extends ToolbarActivity
{

	@Override
	public void finish()
	{
		if (famListChanged == true)
			setResult(RESULT_OK);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// When AuthManager consumes the result, it is not passed on to the base class.
		if ( AuthManager.instance.handleActivityResult(requestCode, resultCode, intent))
		{
			return;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.n_activity_setting);
		this.initActionBar(R.drawable.icon_top_arrow, getResources().getString(R.string.setting_account_my_account));
		this.getIconView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		initUi();

		// deleteAccountView is used without a null check right after initUi, so it must already be
		// set by then.
		deleteAccountView.setOnClickListener(v -> openPolicyView(v));

		// 페이코 사용자 관리
		findViewById(R.id.LinearLayout_Payco_User).setOnClickListener(v -> onPaycoUserClick(v));

		// 개인정보활용 동의 설정
		findViewById(R.id.LinearLayout_Payco_privacy).setOnClickListener(v -> openPrivacySettings(v));

	}

	/**
	 * PaycoWebActivity 화면(go_view 3)을 연다
	 */
	private void openPolicyView(View view)
	{
		// Request code 13594 identifies this result when it comes back through onActivityResult.
		Intent intent = new Intent(this, PaycoWebActivity.class);
		intent.putExtra("go_view", 3);
		startActivityForResult(intent, 13594);
	}

	/**
	 * 페이코 사용자 관리
	 */
	private void onPaycoUserClick(View view)
	{
		// A non-empty stored account id opens member info through AuthManager. Otherwise the web
		// screen is started with go_view 2 under request code 13590.
		if (AccountHelper.getPaycoId().length() > 0)
		{
			// PAYCO 계정 정보가 있는 경우

			AuthManager.instance.openMemberInfo(this);
		}
		else
		{
			// PAYCO 계정 정보가 없는 경우
			Intent intent = new Intent(this, PaycoWebActivity.class);
			intent.putExtra("go_view", 2);
			startActivityForResult(intent, 13590);
		}
	}

	/**
	 * 개인정보활용 동의 설정
	 */
	private void openPrivacySettings(View view)
	{
		startActivity(new Intent(this, SettingAccPriActivity.class));
	}

}
