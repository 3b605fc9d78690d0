/*
 * Registers the app with the Android account system as the authenticator for its account type. An
 * add request is answered with an intent for AuthenticatorActivity that carries the caller's
 * response object. Removal is allowed or refused by the base class, and when it is allowed the
 * account is also logged out through AuthSession. The credential, property, feature and token
 * requests return null, and a label is given only for the app's own account type.
 */
package com.pridalio.android.paycoid.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pridalio.android.paycoid.AppStrings;
import com.pridalio.android.paycoid.auth.AccountConstants;
import com.pridalio.android.paycoid.auth.AuthSession;
import com.pridalio.android.paycoid.log.Logger;
import com.pridalio.android.paycoid.util.StringUtils;

/**
 * 로그인 계정의 추가, 삭제, 토큰 관리를 위한 Authenticator
 *
 */
public class PaycoidAuthenticator extends AbstractAccountAuthenticator
{
    private static final String TAG = PaycoidAuthenticator.class.getSimpleName();

	/**
	 * Used to build the intent in addAccount and to read the label string in getAuthTokenLabel.
	 */
	private Context context;

    /**
     * 로그인 계정의 추가, 삭제, 토큰 관리를 위한 Authenticator
     * @param context 사용환경 Context
     */
    public PaycoidAuthenticator(Context context)
    {
        super(context);
        this.context = context;
    }

	@Override
	public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options)
	{
		final Intent intent = new Intent(context, AuthenticatorActivity.class);
		intent.putExtra("authtokenType", authTokenType);
		// The response is sent along with the intent so that the AccountAuthenticatorActivity base
		// class of the launched screen can pick it up.
		intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);

		final Bundle bundle = new Bundle();
		// Returning KEY_INTENT instead of an account result tells AccountManager to launch that
		// screen to finish adding the account.
		bundle.putParcelable(AccountManager.KEY_INTENT, intent);

		return bundle;
	}

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
    {
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType)
    {
        return null;
    }

    @Override
    public Bundle getAccountRemovalAllowed(AccountAuthenticatorResponse response, Account account) throws NetworkErrorException
    {
    	// This method keeps the base class's decision and returns the same bundle unchanged; it
    	// only adds the logout side effect.
    	Bundle bundle = super.getAccountRemovalAllowed(response, account);

        if (bundle != null)
        {
            if (bundle.containsKey(AccountManager.KEY_BOOLEAN_RESULT))
            {
            	if (bundle.getBoolean(AccountManager.KEY_BOOLEAN_RESULT))
            	{
                    try
                    {
                        // 삭제가 허용된 계정은 로그아웃 처리한다.
                        if (StringUtils.isNotEmpty(account.name))
                        {
                            // An exception from logout is only logged, so the removal still goes
                            // ahead as allowed.
                            AuthSession.getInstance().logout(null, account.name);
                        }
                    }
                    catch (Exception e)
                    {
                        Logger.error(TAG, e.getMessage(), e);
                    }
            	}
            }
        }

        return bundle;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options)
    {
        return null;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType)
    {
        // Any other token type gets a null label.
        if (authTokenType.equals(AccountConstants.ACCOUNT_TYPE))
        {
            return context.getString(AppStrings.ACCOUNT_TYPE_LABEL);
        }

        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
    {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options)
    {
        return null;
    }
}
