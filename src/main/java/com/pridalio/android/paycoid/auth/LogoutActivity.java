/*
 * Shows a logout screen with two ways out. The main button logs the current session out through
 * AuthApi. Each device account listed on resume can also be removed on its own through MemberApi,
 * after a confirm dialog. The main logout, and removing the signed-in account, clear the local
 * session, set resultCode and finish, whatever the server answers. Removing any other account only
 * deletes it from the device and hides its row. The one exception is a network error when
 * isLanguageSet() is false: the loading dialog is dismissed and setLanguage is called instead. In
 * sandbox mode a SessionHelper runs between onResume and onPause.
 */
package com.pridalio.android.paycoid.auth;

import android.accounts.Account;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridalio.android.paycoid.AppStrings;
import com.pridalio.android.paycoid.Errors;
import com.pridalio.android.paycoid.LangType;
import com.pridalio.android.paycoid.Layouts;
import com.pridalio.android.paycoid.PaycoIdError;
import com.pridalio.android.paycoid.PaycoIdManager;
import com.pridalio.android.paycoid.ResourceIds;
import com.pridalio.android.paycoid.account.PaycoidAccountUtil;
import com.pridalio.android.paycoid.api.AuthApi;
import com.pridalio.android.paycoid.api.MemberApi;
import com.pridalio.android.paycoid.api.callback.JsonResponse;
import com.pridalio.android.paycoid.api.callback.JsonResponseHandler;
import com.pridalio.android.paycoid.log.DebugLog;
import com.pridalio.android.paycoid.log.Logger;
import com.pridalio.android.paycoid.model.user.ResultResponse;
import com.pridalio.android.paycoid.response.auth.LogoutResponse;
import com.pridalio.android.paycoid.ui.BaseActivity;
import com.pridalio.android.paycoid.util.AgreementUtils;
import com.pridalio.android.paycoid.util.ApiErrorLogger;
import com.pridalio.android.paycoid.util.ErrorMessages;
import com.pridalio.android.paycoid.util.LoadingDialog;
import com.pridalio.android.paycoid.util.SessionHelper;
import com.pridalio.android.paycoid.util.StringUtils;
import com.pridalio.android.paycoid.widget.PaycoIdButtonView;
import com.pridalio.android.paycoid.widget.PaycoIdDialog;
import com.pridalio.android.paycoid.widget.PaycoIdTextLogoutView;
import com.pridalio.android.paycoid.widget.TitleMenuView;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * PAYCO ID 로그아웃 페이지 Activity
 */
public class LogoutActivity extends BaseActivity {
    private static final String TAG = LogoutActivity.class.getSimpleName();
    private TitleMenuView titleMenu;
    private PaycoIdButtonView logoutButton;
    private SessionHelper sessionHelper = null;
    /**
     * Assigned only here, so every path that calls setResult reports the VIEW_LOGOUT_SUCCESS code,
     * 49946 (offset 4 plus 49942).
     */
    private int resultCode = AuthCallbackResultCodeOffset.VIEW_LOGOUT_SUCCESS.getResultCode();

    private LangType langType;

    public LogoutActivity() {
        AuthCallbackResultCodeOffset.VIEW_LOGOUT_FAIL.getResultCode();
        // Korean is the language until onCreate reads the configured one.
        langType = LangType.KOREAN;
    }

    /**
     * On create
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the views are built, so every label set in initViews and later dialogs uses
        // the configured language.
        langType = AuthConfig.getLangType();

        setContentView(Layouts.logout_activity);

        initViews();
    }


    private void initViews() {
        titleMenu = findViewById(ResourceIds.title_menu);
        logoutButton = findViewById(ResourceIds.logout_button);

        // Title and message text are looked up through ErrorMessages in langType.
        titleMenu.setCenterTitle(ErrorMessages.getMessage(this, langType, AppStrings.logout_title));
        TextView tvLogout = findViewById(ResourceIds.logout_message);
        tvLogout.setText(ErrorMessages.getMessage(this, langType, AppStrings.logout_message));

        setListeners();
    }

    private void setListeners() {
        titleMenu.setTitleClickListener(new TitleMenuView.OnTitleClickListener() {
            @Override
            public void onTitleClick(TitleMenuView.TitleEventType type) {
                if (TitleMenuView.TitleEventType.LEFT.equals(type)) {
                    // 왼쪽 버튼 클릭
                    onBackPressed();
                } else if (TitleMenuView.TitleEventType.RIGHT.equals(type)) {
                    // 오른쪽 버튼 클릭
                    finish();
                }
            }
        });
        // Only this button starts the server-side logout; the check buttons on each row remove
        // single accounts instead.
        logoutButton.setButtonClickListener(new PaycoIdButtonView.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                SessionManager sessionManager = PaycoIdManager.getInstance().getAuthManager();
                // The optional pre-logout hook is called synchronously, and logout() starts only
                // after it returns.
                if (sessionManager.listenerHolder.preLogoutListener != null) {
                    DebugLog.debug(TAG, "## onPreLogoutListener.onPreconditionLogout()");
                    sessionManager.listenerHolder.preLogoutListener.onPreconditionLogout();
                }
                logout();
            }
        });

    }

    /**
     * Rebuilt on every onResume, so the row list always matches the accounts on the device at that
     * moment.
     */
    private void refreshAccountList() {
        TextView tvLogout = findViewById(ResourceIds.logout_service_message);
        tvLogout.setText(String.format(ErrorMessages.getMessage(this, langType, AppStrings.logout_service_format), AuthConfig.getServiceName()));
        LinearLayout ll_logoutList = findViewById(ResourceIds.logout_account_list);
        // Clearing first stops rows from being duplicated across repeated resumes.
        ll_logoutList.removeAllViews();
        Account[] accounts = PaycoidAccountUtil.getAllAccounts();
        for (int row = 0; row < accounts.length; row++) {
            final Account account = accounts[row];
            final PaycoIdTextLogoutView logoutAccountView = (PaycoIdTextLogoutView) getLayoutInflater().inflate(Layouts.logout_account_item, null);
            // Ids start at 100; for example, the third account's row gets 102.
            logoutAccountView.setId(row + 100);
            logoutAccountView.setIdText(account.name);
            logoutAccountView.setCheckClickListener(new PaycoIdTextLogoutView.OnCheckClickListener() {
                @Override
                public void onCheckClick() {
                    showLogoutDialog(account, logoutAccountView);
                }
            });

            ll_logoutList.addView(logoutAccountView);
        }
    }

    /**
     * A null account shows no dialog; only the confirm button leads to removal.
     */
    private void showLogoutDialog(Account account, View view) {
        if (account != null) {
            PaycoIdDialog builder = new PaycoIdDialog(this);
            builder.setDialogMessage(ErrorMessages.getMessage(this, langType, AppStrings.logout_confirm_message));
            builder.setNegativeButton(ErrorMessages.getMessage(this, langType, AppStrings.cancel),
                    null)
                    .setPositiveButton(ErrorMessages.getMessage(this, langType, AppStrings.confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    logoutAccount(account, view);
                                }
                            })
                    .create()
                    .show();
        }
    }

    private void logoutAccount(final Account account, final View view) {
        HashSet<Account> selectedAccounts = new HashSet<>();
        selectedAccounts.add(account);

        // Removing the signed-in account takes the full logout path, which clears the session and
        // finishes. Any other account is removed alone and the screen stays open; for example,
        // with user a signed in, removing b only hides b's row.
        if (account.name.equals(AuthSession.getInstance().getUserId())) {
            logoutAll(selectedAccounts);
        } else {
            removeTokenFromServer(selectedAccounts, account, view);
        }
    }

    private void logoutAll(final HashSet<Account> removeAccounts) {
        // Every finishing path below dismisses this dialog, as does the network-error path that
        // calls setLanguage.
        LoadingDialog.show(this, langType);

        // Unlike removeTokenFromServer, this call passes true for both flags and no single token;
        // what the flags mean is decided inside MemberApi and AgreementUtils.
        MemberApi.requestRemoveTokens(this, AuthConfig.getApiHost(), AgreementUtils.toTokenList(removeAccounts, true), true, null,
                new JsonResponseHandler() {
                    @Override
                    public void onSuccess(JsonResponse jsonResponse) {
                        try {
                            ResultResponse response = new ResultResponse(jsonResponse.getJson());
                            // A non-success result is only logged; the accounts are still removed
                            // and the session cleared, so logout does not wait on the server
                            // agreeing.
                            if (!response.isSuccess()) {
                                ApiErrorLogger.logApiError(TAG, jsonResponse.getJson(), "MemberApi.removeTokenByTokenList() API call not success:"); //error log
                            }
                            removeAccounts(removeAccounts);
                            AuthSession.getInstance().clearSession();
                            setResult(resultCode);
                            LoadingDialog.dismiss();
                            finish();
                        } catch (Exception e) {
                            Logger.error(TAG, e.getMessage(), e);
                            removeAccounts(removeAccounts);
                            AuthSession.getInstance().clearSession();
                            setResult(resultCode);
                            LoadingDialog.dismiss();
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(JSONObject response, PaycoIdError error) {
                        if (error.getCode() == Errors.ERROR_NETWORK.getCode()) {
                            // With no language set, a network error leaves the screen open with
                            // the accounts and the session untouched, and setLanguage is called
                            // with the current language.
                            if (isLanguageSet()) {
                                ApiErrorLogger.logApiError(TAG, response, "MemberApi.removeTokenByTokenList() API call onFailure():");
                                removeAccounts(removeAccounts);
                                AuthSession.getInstance().clearSession();
                                setResult(resultCode);
                                LoadingDialog.dismiss();
                                finish();
                            } else {
                                LoadingDialog.dismiss();
                                setLanguage(langType);
                            }
                        } else {
                            // Any failure other than a network error, such as a non-200 status, is
                            // logged and then handled like success.
                            ApiErrorLogger.logApiError(TAG, response, "MemberApi.removeTokenByTokenList() API call onFailure():");
                            removeAccounts(removeAccounts);
                            AuthSession.getInstance().clearSession();
                            setResult(resultCode);
                            LoadingDialog.dismiss();
                            finish();
                        }
                    }
                });
    }

    private void removeTokenFromServer(HashSet<Account> selectedAccounts, final Account account, final View view) {
        // The token stored on the device for this account is sent along with the token list.
        MemberApi.requestRemoveTokens(this, AuthConfig.getApiHost(), AgreementUtils.toTokenList(selectedAccounts, false), false, PaycoidAccountUtil.getToken(account.name),
                new JsonResponseHandler() {
                    @Override
                    public void onFailure(JSONObject response, PaycoIdError error) {
                        // Under the same network-error rule, when no language is set the account
                        // stays on the device and its row stays visible.
                        if (error.getCode() == Errors.ERROR_NETWORK.getCode()) {
                            if (isLanguageSet()) {
                                ApiErrorLogger.logApiError(TAG, response, "MemberApi.removeTokenByTokenList() API call onFailure():");
                                removeAccount(account, view);
                            } else {
                                LoadingDialog.dismiss();
                                setLanguage(langType);
                            }
                        } else {
                            ApiErrorLogger.logApiError(TAG, response, "MemberApi.removeTokenByTokenList() API call onFailure():");
                            removeAccount(account, view);
                        }
                    }

                    @Override
                    public void onSuccess(JsonResponse jsonResponse) {
                        try {
                            ResultResponse response = new ResultResponse(jsonResponse.getJson());
                            if (!response.isSuccess()) {
                                ApiErrorLogger.logApiError(TAG, jsonResponse.getJson(), "MemberApi.removeTokenByTokenList() API call not success:"); //error log
                            }
                            // The row is removed whether or not the server reported success.
                            removeAccount(account, view);
                        } catch (Exception e) {
                            Logger.error(TAG, e.getMessage(), e);
                            removeAccount(account, view);
                        }
                    }
                });
    }

    private void removeAccounts(HashSet<Account> accounts) {
        if (accounts.size() > 0) {
            for (Account removeAccount : accounts) {
                // Null entries are skipped; each other account is deleted from the device by name.
                if (removeAccount != null) {
                    removeAccountFromDevice(removeAccount);
                }
            }
        }
    }

    /**
     * Both removal paths delete through this method, so accounts are always removed by name with
     * the same flag.
     */
    private void removeAccountFromDevice(Account account) {
        PaycoidAccountUtil.removeAccount(account.name, false);
    }

    /**
     * Used only for single-account removal: it dismisses the loading dialog, deletes the device
     * account and hides its row, but leaves the session alone.
     */
    private void removeAccount(Account account, View view) {
        LoadingDialog.dismiss(); //remove dialog

        //logout
        removeAccountFromDevice(account);

        // Hiding rather than detaching the row keeps the other rows and their ids in place until
        // the list is rebuilt on the next resume.
        view.setVisibility(View.GONE);
    }

    /**
     * If the client id, client secret or access token is blank, the server call is skipped and the
     * local session is cleared anyway. The log prints the client id, but only whether the other
     * two values are blank.
     */
    private void logout() {
        LoadingDialog.show(this, langType);

        if (StringUtils.isBlank(AuthConfig.getClientId()) ||
                StringUtils.isBlank(AuthConfig.getClientSecret()) ||
                StringUtils.isBlank(AuthSession.getInstance().getAccessToken())) {
            Logger.error(TAG, "[doLogout()]AuthApi.logout() API params blank error:clientId="
                    + ((StringUtils.isBlank(AuthConfig.getClientId())) ? "blank" : AuthConfig.getClientId())
                    + "|clientSecret="
                    + ((StringUtils.isBlank(AuthConfig.getClientSecret())) ? "blank" : "not blank")
                    + "|accessToken="
                    + ((!StringUtils.isBlank(AuthSession.getInstance().getAccessToken())) ? "not blank" : "blank")
            );
            // A blank credential still ends in a logged-out local state, with the same result code
            // as a successful server logout.
            AuthSession.getInstance().clearSession();
            setResult(resultCode);
            LoadingDialog.dismiss();
            finish();
            return;
        }

        // The client credentials come from AuthConfig, and the token is read from the current
        // AuthSession at call time.
        AuthApi.requestLogout(this, AuthConfig.getClientId(), AuthConfig.getClientSecret(), AuthSession.getInstance().getAccessToken(),
                new JsonResponseHandler() {
                    @Override
                    public void onSuccess(JsonResponse jsonResponse) {
                        try {
                            LogoutResponse response = new LogoutResponse(jsonResponse.getJson());
                            // Server success needs both isSuccess() and a header result code of
                            // "0". Anything else is logged, but the session is cleared either way.
                            if (response.isSuccess() && response.getHeader().getResultCode().equals("0")) {
                                // logout at server side too
                            } else {
                                ApiErrorLogger.logApiError(TAG, jsonResponse.getJson(), "[doLogout()]AuthApi.logout() API call not success:"
                                        + "clientId=" + AuthConfig.getClientId()
                                        + "|accessToken=" + (StringUtils.isBlank(AuthSession.getInstance().getAccessToken()) ? "blank" : "not blank")
                                        + "|response="
                                ); //error log
                            }

                            // The session is cleared before setResult and finish, so the caller
                            // already sees a logged-out session when the result arrives.
                            AuthSession.getInstance().clearSession();
                            setResult(resultCode);
                            LoadingDialog.dismiss();
                            finish();
                        } catch (Exception e) {
                            Logger.error(TAG, e.getMessage(), e);
                            AuthSession.getInstance().clearSession();
                            setResult(resultCode);
                            LoadingDialog.dismiss();
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(JSONObject response, PaycoIdError error) {
                        // Same rule as the account removals: with no language set, the activity
                        // stays open and the session is kept.
                        if (error.getCode() == Errors.ERROR_NETWORK.getCode()) {
                            if (isLanguageSet()) {
                                ApiErrorLogger.logApiError(TAG, response, "AuthApi.logout() API call onFailure():");
                                AuthSession.getInstance().clearSession();
                                setResult(resultCode);
                                LoadingDialog.dismiss();
                                finish();
                            } else {
                                LoadingDialog.dismiss();
                                setLanguage(langType);
                            }
                        } else {
                            ApiErrorLogger.logApiError(TAG, response, "AuthApi.logout() API call onFailure():"); //error log
                            AuthSession.getInstance().clearSession();
                            setResult(resultCode);
                            LoadingDialog.dismiss();
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If the session was logged out elsewhere, this screen closes when it comes back to the
        // foreground.
        if (!AuthSession.getInstance().isLoggedIn()) {
            finish();
        }

        refreshAccountList();

        // A new helper is created on each resume and stopped in onPause under the same sandbox
        // check, so the two checks must stay in step.
        if (AuthConfig.isSandbox()) {
            sessionHelper = new SessionHelper(this);
            sessionHelper.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Relies on onResume having created the helper under the same isSandbox condition.
        if (AuthConfig.isSandbox()) {
            sessionHelper.stop();
        }
    }

}
