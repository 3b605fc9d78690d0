/*
 * Shared login steps for auth fragments: turning an authorization code into user tokens, checking
 * the third-party flag, exchanging the access token for an account token, saving it and finishing
 * the activity with a result code. requestUserTokens is the entry point. For the SIMPLE_ACCOUNT
 * action it saves the account token and closes; otherwise it saves the session and continues
 * through checkThirdPartyAgreement, requestToken and handleAccountCheck. Failures end in
 * logoutAndFinish or finishWithResult, and onDestroy clears the auth state once more.
 */
package com.pridalio.android.paycoid.auth;

import android.widget.Toast;

import com.pridalio.android.paycoid.Errors;
import com.pridalio.android.paycoid.LangType;
import com.pridalio.android.paycoid.PaycoIdError;
import com.pridalio.android.paycoid.AppStrings;
import com.pridalio.android.paycoid.account.PaycoidAccountUtil;
import com.pridalio.android.paycoid.api.AuthApi;
import com.pridalio.android.paycoid.api.MemberApi;
import com.pridalio.android.paycoid.api.callback.JsonResponse;
import com.pridalio.android.paycoid.api.callback.JsonResponseHandler;
import com.pridalio.android.paycoid.data.auth.UserTokenInfo;
import com.pridalio.android.paycoid.log.Logger;
import com.pridalio.android.paycoid.model.provider.ThirdPartyInfo;
import com.pridalio.android.paycoid.model.user.AccessToken;
import com.pridalio.android.paycoid.model.user.TokenResponse;
import com.pridalio.android.paycoid.settings.ServiceSettings;
import com.pridalio.android.paycoid.util.ActivityUtils;
import com.pridalio.android.paycoid.util.ApiErrorLogger;
import com.pridalio.android.paycoid.util.ErrorMessages;
import com.pridalio.android.paycoid.util.LanguageHelper;
import com.pridalio.android.paycoid.util.SessionUtils;
import com.pridalio.android.paycoid.util.StringUtils;
import com.pridalio.android.paycoid.ui.BaseFragment;
import com.pridalio.android.paycoid.widget.MessageDialog;

import org.json.JSONObject;

/**
 * Base Fragment
 */
public class AuthBaseFragment extends BaseFragment {
    private static final String TAG = AuthBaseFragment.class.getSimpleName();

    /**
     * Check account information.
     *
     * @param otherToken      Other token
     * @param failResultCode  Callback result code on failure
     * @param loginResultCode Result code on callback
     * @param langType        Language type
     */
    private void handleAccountCheck(final String otherToken,
                                    final int failResultCode,
                                    final int loginResultCode,
                                    final LangType langType) {
        // result stays false unless saveAccountToken returns true. A SecurityException is logged,
        // shown as a message in debug mode, then rethrown, so no result code is set on that path.
        boolean result = false;
        try {
            result = PaycoidAccountUtil.saveAccountToken(AuthSession.getInstance().getUserId(), otherToken);
        } catch (SecurityException e) {
            Logger.error(TAG, ErrorMessages.getMessage(getActivity(), langType, AppStrings.ERROR_SECURITY), e);
            if (AuthConfig.isDebugMode()) {
                MessageDialog.makeText(getActivity(), ErrorMessages.getMessage(getActivity(), langType, AppStrings.ERROR_SECURITY), Toast.LENGTH_LONG).show();
            }
            throw e;
        }
        if (result) {
            // The account is looked up by the session's user id, the same name the token was just
            // saved under.
            AuthSession.getInstance().setAccountData(PaycoidAccountUtil.findAccountByName(AuthSession.getInstance().getUserId()));

            ActivityUtils.restartMainActivity(getActivity());
            finishWithResult(loginResultCode);
        } else {
            // A failed save clears the session and finishes with the failure code.
            logoutAndFinish(failResultCode);
        }
    }

    /**
     * 3rd agreement check.
     *
     * @param otherToken
     * @param failResultCode
     * @param loginResultCode
     * @param langType
     * @description
     * 1. Use the stored 3rd agreement information, or retrieve it if there is none.
     * 2. Do Account Token Request after 3rd agreement
     */
    private void checkThirdPartyAgreement(final String otherToken,
                                          final int failResultCode,
                                          final int loginResultCode,
                                          final LangType langType) {
        final ServiceSettings settings = ServiceSettings.getInstance();
        Boolean thirdPartyYn = settings.getThirdPartyYn();
        // A known flag goes straight to requestToken. A null one is fetched first, and the answer
        // is stored in ServiceSettings so later calls skip the request.
        if (null == thirdPartyYn) {
            requestThirdPartyYn(new JsonResponseHandler() {
                @Override
                public void onSuccess(JsonResponse jsonResponse) {
                    try {
                        ThirdPartyInfo thirdPartyinfo = new ThirdPartyInfo(jsonResponse.getJson());
                        // Only 'Y' or 'N' continue. Any other value, or a parse exception, logs
                        // the response and ends with failResultCode.
                        if ("Y".equals(thirdPartyinfo.getThirdPartyYn())) {
                            settings.setThirdPartyYn(true);
                            requestToken(otherToken, true, failResultCode, loginResultCode, langType);
                        } else if ("N".equals(thirdPartyinfo.getThirdPartyYn())) {
                            settings.setThirdPartyYn(false);
                            requestToken(otherToken, false, failResultCode, loginResultCode, langType);
                        } else {
                            ApiErrorLogger.logApiError(TAG, jsonResponse.getJson(), "MemberApi.getThirdPartyYn() API call not success:");
                            logoutAndFinish(failResultCode);
                        }
                    } catch (Exception e) {
                        ApiErrorLogger.logApiError(TAG, jsonResponse.getJson(), "MemberApi.getThirdPartyYn() API call not success:");
                        logoutAndFinish(failResultCode);
                    }

                }

                @Override
                public void onFailure(JSONObject errorResponse, PaycoIdError error) {
                    ApiErrorLogger.logApiError(TAG, errorResponse, "MemberApi.getThirdPartyYn() API call not success:");
                    logoutAndFinish(failResultCode);
                }
            });
        } else {
            requestToken(otherToken, thirdPartyYn, failResultCode, loginResultCode, langType);
        }

    }

    /**
     * Finish with result code
     *
     * @param resultCode
     */
    public void finishWithResult(final int resultCode) {
        // Auth state is cleared before the result is set. The fragment must still be attached,
        // since getActivity() is used without a check.
        SessionUtils.clearAuthState();
        getActivity().setResult(resultCode);
        getActivity().finish();
    }

    /**
     * Request token.
     * @param otherToken
     * @param thirdAgreementYn
     * @param failResultCode
     * @param loginResultCode
     */
    private void requestToken(final String otherToken,
                              final boolean thirdAgreementYn,
                              final int failResultCode,
                              final int loginResultCode,
                              final LangType langType) {
        // Passes the client id and false as the last flag, while the account list's login passes
        // the login client id and true.
        MemberApi.requestTokenByOtherToken(getActivity(), AuthConfig.getClientId(),
                AuthConfig.getClientSecret(), otherToken, AuthConfig.getServiceCode(), thirdAgreementYn, false, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(JsonResponse jsonResponse) {
                        try {
                            TokenResponse tokenResponse = new TokenResponse(jsonResponse.getJson());
                            if (tokenResponse.isSuccess()) {
                                /**
                                 * Check result
                                 */
                                AccessToken accountToken = tokenResponse.getToken();
                                // The new access token goes to handleAccountCheck, which saves it
                                // as the token of the session's user id.
                                handleAccountCheck(accountToken.getAccessToken(), failResultCode, loginResultCode, langType);
                            } else {
                                ApiErrorLogger.logApiError(TAG, jsonResponse.getJson(), "MemberApi.getTokenByOtherToken() API call not success:");
                                logoutAndFinish(failResultCode);
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e.getMessage(), e);
                            SessionUtils.clearAuthState();
                            logoutAndFinish(failResultCode);
                        }
                    }

                    @Override
                    public void onFailure(JSONObject response, PaycoIdError error) {
                        SessionUtils.clearAuthState();
                        // The auth state is cleared in both branches. A network error while no
                        // language is set only sets the language and keeps the activity open.
                        if (error.getCode() == Errors.ERROR_NETWORK.getCode() && !isLanguageSet()) {
                            setLanguage(langType);
                        } else {
                            ApiErrorLogger.logApiError(TAG, response, "MemberApi.getTokenByOtherToken() API call onFailure():");
                            logoutAndFinish(failResultCode);
                        }
                    }
                });
    }

    /**
     * Clear the session and finish with the failure result code.
     *
     * @param failResultCode
     */
    private void logoutAndFinish(int failResultCode) {
        // The session is cleared before finishWithResult clears the auth state and finishes the
        // activity.
        AuthSession.getInstance().clearSession();
        finishWithResult(failResultCode);
    }

    /**
     * Verify account information and terminate login Activity
     *
     * @param aid
     * @param otherToken
     * @param langType
     */
    private void verifyAccountAndFinish(final String aid, final String otherToken, final LangType langType) {
        try {
            // The save result is ignored here. The activity finishes without a result code being
            // set in this method.
            PaycoidAccountUtil.saveAccountToken(aid, otherToken);
        } catch (SecurityException e) {
            Logger.error(TAG, ErrorMessages.getMessage(getActivity(), langType, AppStrings.ERROR_SECURITY), e);
            if (AuthConfig.isDebugMode()) {
                MessageDialog.makeText(getActivity(), ErrorMessages.getMessage(getActivity(), langType, AppStrings.ERROR_SECURITY), Toast.LENGTH_LONG).show();
            }
            throw e;
        }
        SessionUtils.clearAuthState();
        getActivity().finish();
    }

    /**
     * User token information lookup
     * @param authorizationCode
     * @param aid
     * @param failResultCode
     * @param loginResultCode
     * @param authActionType
     * @param langType
     */
    public void requestUserTokens(final String authorizationCode,
                                  final String aid,
                                  final int failResultCode,
                                  final int loginResultCode,
                                  final AuthActionType authActionType,
                                  final LangType langType) {
        // Set language information.
        LanguageHelper.setLanguage(getActivity(), langType);

        /** User token information lookup. Parse response by UserTokenInfo. */
        AuthApi.requestToken(getActivity(), authorizationCode, authActionType == AuthActionType.SIMPLE_ACCOUNT, new JsonResponseHandler() {
            @Override
            public void onSuccess(JsonResponse jsonResponse) {
                try {
                    UserTokenInfo userTokenInfo = new UserTokenInfo(jsonResponse.getJson());

                    // A missing or invalid access token ends the flow. SIMPLE_ACCOUNT shows an API
                    // error message and finishes without a result code; other actions finish with
                    // failResultCode.
                    if (!StringUtils.isValid(userTokenInfo.getAccessToken())) {
                        SessionUtils.clearAuthState();
                        ApiErrorLogger.logApiError(TAG, jsonResponse.getJson(), "AuthApi.getUserTokenInfos() API call not success:");

                        if (authActionType == AuthActionType.SIMPLE_ACCOUNT) {
                            showMessageDialog(ErrorMessages.getMessage(getActivity(), langType,
                                    AppStrings.ERROR_API));
                            getActivity().finish();
                        } else {
                            finishWithResult(failResultCode);
                        }
                    } else {
                        // SIMPLE_ACCOUNT only stores the token for the returned aid. Other actions
                        // save the session, keep the aid argument as intent info and continue to
                        // the third-party check.
                        if (authActionType == AuthActionType.SIMPLE_ACCOUNT) {
                            verifyAccountAndFinish(userTokenInfo.getAid(), userTokenInfo.getAccessToken(), langType);
                        } else {
                            AuthSession.getInstance().saveSession(userTokenInfo.getAccessToken(), userTokenInfo.getExpiresIn(),
                                    userTokenInfo.getRefreshToken(), userTokenInfo.getAid());
                            AuthSession.getInstance().setIntentInfo(aid);
                            checkThirdPartyAgreement(userTokenInfo.getAccessToken(), failResultCode, loginResultCode, langType);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage(), e);
                    SessionUtils.clearAuthState();
                    // After an exception, non-simple actions also clear the session through
                    // logoutAndFinish.
                    if (authActionType == AuthActionType.SIMPLE_ACCOUNT) {
                        showMessageDialog(ErrorMessages.getMessage(getActivity(), langType,
                                AppStrings.ERROR_API));
                        getActivity().finish();
                    } else {
                        logoutAndFinish(failResultCode);
                    }
                }
            }

            @Override
            public void onFailure(JSONObject response, PaycoIdError error) {
                SessionUtils.clearAuthState();
                // A network error while no language is set only sets the language. Other failures
                // follow the same SIMPLE_ACCOUNT split as the success path.
                if (error.getCode() == Errors.ERROR_NETWORK.getCode() && !isLanguageSet()) {
                    setLanguage(langType);
                } else {
                    ApiErrorLogger.logApiError(TAG, response, "AuthApi.getUserTokenInfos() API call onFailure():");

                    if (authActionType == AuthActionType.SIMPLE_ACCOUNT) {
                        showMessageDialog(ErrorMessages.getMessage(getActivity(), langType,
                                AppStrings.ERROR_API));
                        getActivity().finish();
                    } else {
                        logoutAndFinish(failResultCode);
                    }
                }
            }
        });
    }

    /**
     * Shared by checkThirdPartyAgreement and AccountListFragment.loginWithAccount. The caller's
     * handler receives the raw response and parses 'Y' or 'N' itself.
     */
    protected void requestThirdPartyYn(final JsonResponseHandler jsonResponseHandler) {
        MemberApi.requestThirdPartyYn(getActivity(), AuthConfig.getClientId(), AuthConfig.getClientSecret(), jsonResponseHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the auth state when the fragment is destroyed, covering exits that did not go
        // through finishWithResult.
        SessionUtils.clearAuthState();
    }
}
