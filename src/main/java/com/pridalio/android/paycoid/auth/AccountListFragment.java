/*
 * Shows the accounts stored on the device as a list of rows and lets the user log in with one, add
 * another or delete one. onCreateView reads the language and the extra info, and initViews binds
 * the title and add-button listeners. onResume either opens the login screen when no account
 * exists or rebuilds the rows through refreshAccounts. Tapping a row runs loginWithAccount, which
 * resolves the third-party flag from ServiceSettings or by a request before performLogin trades
 * the stored simple token for an access token. Deleting a row asks for confirmation and sends a
 * token-removal request. After the reply it disables the account and hides the row, except on a
 * network failure while no language is set.
 */
package com.pridalio.android.paycoid.auth;

import android.accounts.Account;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridalio.android.paycoid.AppStrings;
import com.pridalio.android.paycoid.Errors;
import com.pridalio.android.paycoid.LangType;
import com.pridalio.android.paycoid.Layouts;
import com.pridalio.android.paycoid.PaycoIdError;
import com.pridalio.android.paycoid.PaycoIdExtraInfo;
import com.pridalio.android.paycoid.ResourceIds;
import com.pridalio.android.paycoid.account.PaycoidAccountUtil;
import com.pridalio.android.paycoid.api.MemberApi;
import com.pridalio.android.paycoid.api.callback.JsonResponse;
import com.pridalio.android.paycoid.api.callback.JsonResponseHandler;
import com.pridalio.android.paycoid.log.Logger;
import com.pridalio.android.paycoid.model.provider.ThirdPartyInfo;
import com.pridalio.android.paycoid.model.user.AccessToken;
import com.pridalio.android.paycoid.model.user.ResultResponse;
import com.pridalio.android.paycoid.model.user.SimpleToken;
import com.pridalio.android.paycoid.model.user.TokenResponse;
import com.pridalio.android.paycoid.settings.ServiceSettings;
import com.pridalio.android.paycoid.ui.FragmentUtil;
import com.pridalio.android.paycoid.util.ActivityUtils;
import com.pridalio.android.paycoid.util.ApiErrorLogger;
import com.pridalio.android.paycoid.util.ErrorMessages;
import com.pridalio.android.paycoid.util.LanguageHelper;
import com.pridalio.android.paycoid.util.ResponseParser;
import com.pridalio.android.paycoid.util.SessionUtils;
import com.pridalio.android.paycoid.util.StringUtils;
import com.pridalio.android.paycoid.util.AgreementUtils;
import com.pridalio.android.paycoid.widget.PaycoIdAddView;
import com.pridalio.android.paycoid.widget.PaycoIdTextView;
import com.pridalio.android.paycoid.widget.PaycoIdDialog;
import com.pridalio.android.paycoid.widget.TitleMenuView;

import com.google.gson.JsonArray;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * rootView and the views looked up from it are assigned in onCreateView. They must exist before
 * refreshAccounts, removeAccountView or any listener uses them.
 */
public class AccountListFragment extends AuthBaseFragment {

    /**
     * Tag passed to Logger and ApiErrorLogger for every entry written from this fragment.
     */
    private static final String TAG = AccountListFragment.class.getSimpleName();

    private TitleMenuView titleMenu;
    private PaycoIdAddView addView;
    private TextView emptyText;
    private View rootView;
    /**
     * Filled from the 'authExtraInfo' argument and stays null when the fragment has no arguments.
     * It is forwarded unchanged in the bundles built by openLogin and openAddAccountLogin.
     */
    private PaycoIdExtraInfo extraInfo = null;
    /**
     * Korean is only the initial value; onCreateView replaces it with AuthConfig.getLangType().
     * Every dialog text, the title and the add view are then looked up with it.
     */
    private LangType langType = LangType.KOREAN;

    public AccountListFragment() {
    }

    /**
     * Set the listeners of the title menu and the add button.
     */
    private void bindListeners() {
        titleMenu.setTitleClickListener(new TitleMenuView.OnTitleClickListener() {
            @Override
            public void onTitleClick(TitleMenuView.TitleEventType titleEventType) {
                // The left title button behaves like the system back key. The right one finishes
                // the host activity directly.
                if (TitleMenuView.TitleEventType.LEFT.equals(titleEventType)) {
                    getActivity().onBackPressed();
                } else if (TitleMenuView.TitleEventType.RIGHT.equals(titleEventType)) {
                    getActivity().finish();
                }
            }
        });
        // The add button goes through addAccount, which checks whether another account may be
        // added before opening the login screen.
        addView.setAddClickListener(new PaycoIdAddView.AddClickListener() {
            @Override
            public void onAddClick() {
                addAccount();
            }
        });
    }

    /**
     * Handle leaving the existing account from the view of the account list.
     *
     * @param account
     * @param itemView
     */
    private void confirmDeleteAccount(final Account account, final View itemView) {
        // A null account makes this do nothing, so no dialog appears.
        if (account != null) {
            PaycoIdDialog paycoidDialog = new PaycoIdDialog(getActivity());
            paycoidDialog.setDialogMessage(ErrorMessages.getMessage(getActivity(), langType, AppStrings.DELETE_ACCOUNT_MESSAGE));
            // Cancel has no listener and only dismisses the dialog. Only the Delete button starts
            // the server call in deleteAccountToken, which receives the row view so it can hide it
            // afterwards.
            paycoidDialog.setNegativeButton(ErrorMessages.getMessage(getActivity(), langType, AppStrings.CANCEL), null)
                    .setPositiveButton(ErrorMessages.getMessage(getActivity(), langType, AppStrings.DELETE), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            deleteAccountToken(account, itemView);
                        }
                    }).create().show();
        }
    }

    /**
     * Show the list of registered accounts.
     */
    private void refreshAccounts() {
        // When another account can be added, the add button is shown and emptyText hidden;
        // otherwise the reverse. emptyText carries the add-button text set in initViews.
        if (PaycoidAccountUtil.canAddAccount()) {
            addView.setVisibility(PaycoIdAddView.VISIBLE);
            emptyText.setVisibility(View.GONE);
        } else {
            addView.setVisibility(PaycoIdAddView.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
        LinearLayout layout = rootView.findViewById(ResourceIds.ACCOUNT_LIST_CONTAINER);
        // All rows are removed first, so each onResume rebuilds the list instead of appending
        // duplicate rows.
        layout.removeAllViews();

        Account[] accounts = PaycoidAccountUtil.getAllAccounts();
        for (int i = 0; i < accounts.length; i++) {
            final Account account = accounts[i];
            final PaycoIdTextView aidTextView =
                    (PaycoIdTextView) getActivity().getLayoutInflater().inflate(Layouts.ACCOUNT_ITEM_LAYOUT, null);
            // Each row id is its index plus 100; for example, the third account (i = 2) gets 102.
            // This id is passed on as viewId so removeAccount can later find the row with
            // findViewById.
            aidTextView.setId(i + 100);
            aidTextView.setIdText(account.name);
            aidTextView.setIdClickListener(new PaycoIdTextView.IdClickListener() {
                @Override
                public void onIdClick(PaycoIdTextView.IdEventType idEventType) {
                    // An ID tap logs in with an empty intentInfo. A delete tap only opens the
                    // confirmation dialog.
                    if (PaycoIdTextView.IdEventType.ID.equals(idEventType)) {
                        loginWithAccount(account.name, aidTextView.getId(), "");
                    } else if (PaycoIdTextView.IdEventType.DELETE.equals(idEventType)) {
                        confirmDeleteAccount(account, aidTextView);
                    }
                }
            });

            layout.addView(aidTextView);
        }
    }

    /**
     * Disable the selected account and remove its view from the list.
     *
     * @param account     Account
     * @param viewId      Id of the account view
     */
    private void removeAccount(final Account account, int viewId) {
        // The count is read before disableAccount, so accountsSize - 1 is the number left after
        // this account. With a single account it is 0, and the login screen opens instead of a row
        // being hidden.
        final int accountsSize = PaycoidAccountUtil.getAllAccounts().length;
        disableAccount(account);
        if ((accountsSize - 1) == 0) {
            openLogin();
        } else {
            // With accounts left, the row is hidden by its id and the add-account variant of the
            // login screen opens.
            rootView.findViewById(viewId).setVisibility(View.GONE);
            openAddAccountLogin();
        }
    }

    /**
     * Add Accounts
     */
    private void addAccount() {
        // When no more accounts can be added, a non-cancelable dialog with only an OK button is
        // shown and nothing else happens.
        if (PaycoidAccountUtil.canAddAccount()) {
            openAddAccountLogin();
        } else {
            PaycoIdDialog paycoIdDialog = new PaycoIdDialog(getActivity());
            paycoIdDialog.setDialogMessage(ErrorMessages.getMessage(getActivity(), langType, AppStrings.NO_ACCOUNT_MESSAGE));
            paycoIdDialog.setCancelable(false).setPositiveButton(ErrorMessages.getMessage(getActivity(), langType, AppStrings.OK), null).create().show();
        }
    }

    /**
     * To log in presented account ID.
     *
     * @param usedAid
     * @param viewId
     * @param intentInfo
     */
    private void loginWithAccount(final String usedAid, final int viewId, final String intentInfo) {
        // A cached flag in ServiceSettings skips the request; null means the flag is not known
        // yet.
        Boolean thirdPartyYn = ServiceSettings.getInstance().getThirdPartyYn();
        if (null == thirdPartyYn) {
            requestThirdPartyYn(new JsonResponseHandler() {
                @Override
                public void onFailure(JSONObject errorResponse, PaycoIdError error) {
                    SessionUtils.clearAuthState();
                    ApiErrorLogger.logApiError(TAG, errorResponse, "MemberApi.getTokenByOtherToken() API call not success:");
                    finishWithResult(AuthCallbackResultCodeOffset.LOGIN_FAIL.getResultCode());
                }

                @Override
                public void onSuccess(JsonResponse jsonResponse) {
                    try {
                        ThirdPartyInfo thirdPartyinfo = new ThirdPartyInfo(jsonResponse.getJson());
                        // Only the strings 'Y' and 'N' continue to performLogin. Any other value,
                        // or an exception while parsing, clears the auth state and finishes with
                        // the login-fail code. The fetched value is used for this login only and
                        // is not written to ServiceSettings here.
                        if ("Y".equals(thirdPartyinfo.getThirdPartyYn())) {
                            performLogin(usedAid, viewId, intentInfo, true);
                        } else if ("N".equals(thirdPartyinfo.getThirdPartyYn())) {
                            performLogin(usedAid, viewId, intentInfo,false);
                        } else {
                            SessionUtils.clearAuthState();
                            ApiErrorLogger.logApiError(TAG, jsonResponse.getJson(), "MemberApi.getTokenByOtherToken() API call not success:");
                            finishWithResult(AuthCallbackResultCodeOffset.LOGIN_FAIL.getResultCode());
                        }
                    } catch (Exception e) {
                        SessionUtils.clearAuthState();
                        ApiErrorLogger.logApiError(TAG, jsonResponse.getJson(), "MemberApi.getTokenByOtherToken() API call not success:");
                        finishWithResult(AuthCallbackResultCodeOffset.LOGIN_FAIL.getResultCode());
                    }
                }
            });
        } else {
            // The cached Boolean is unboxed here; the null case went through the request above.
            performLogin(usedAid, viewId, intentInfo, thirdPartyYn);
        }
    }

    /**
     * Open and process Agreement page.
     *
     * @param aid         Account ID
     * @param simpleToken Simple login information
     * @param termsToken  Token of the agreement page
     * @param viewId      Id of the account view
     */
    private void openAgreement(final String aid, final String simpleToken, final String termsToken, final int viewId) {

        // Packs the account id, simple token, terms token and row id for the agreement screen.
        // onActivityResult later reads a SimpleToken from the 'simpleToken' extra and retries the
        // login with its id, view id and terms token.
        SimpleToken simpleInfo = new SimpleToken();
        simpleInfo.setSimpleId(aid);
        simpleInfo.setSimpleToken(simpleToken);
        simpleInfo.setTermsToken(termsToken);
        simpleInfo.setViewResId(viewId);
        AuthLauncher.startAgreement(getActivity(), simpleInfo);
    }

    /**
     * Open Login Activity from Main.
     */
    private void openLogin() {
        // The 'authExtraInfo' key matches the one loadExtraInfo reads, so the extra info travels
        // on to the login screen.
        Bundle bundle = new Bundle();
        bundle.putSerializable("authActionType", AuthActionType.LOGIN);
        bundle.putSerializable("authExtraInfo", extraInfo);

        // When no AuthActivity is returned, the call is skipped and the fragment stays on screen.
        AuthActivity activity = FragmentUtil.getActivityOfType(this, AuthActivity.class);
        if (activity != null) {
            activity.openLogin(bundle);
        }
    }

    /**
     * Call Login Activity for additional account registration.
     */
    private void openAddAccountLogin() {
        // Builds the same bundle as openLogin; only the AuthActivity method called differs.
        Bundle bundle = new Bundle();
        bundle.putSerializable("authActionType", AuthActionType.LOGIN);
        bundle.putSerializable("authExtraInfo", extraInfo);

        AuthActivity activity = FragmentUtil.getActivityOfType(this, AuthActivity.class);
        if (activity != null) {
            // Unlike openLogin, this opens the add-account variant of the login screen.
            activity.openAddAccountLogin(bundle);
        }
    }

    /**
     * Extra information - processed in AccountListFragment
     */
    private void loadExtraInfo() {
        Bundle bundle = getArguments();
        // Without arguments, extraInfo keeps its null default.
        if (bundle != null) {
            extraInfo = (PaycoIdExtraInfo) bundle.getSerializable("authExtraInfo");
        }
    }

    /**
     * Disable the account.
     *
     * @param account
     */
    private void disableAccount(final Account account) {
        // The account is addressed by name only; callers hide the row or open another screen
        // themselves.
        PaycoidAccountUtil.setAccountEnabled(account.name, false);
    }

    /**
     * Initialize Resource in the screen.
     */
    private void initViews() {
        // Must run after rootView is inflated in onCreateView, since every lookup goes through
        // rootView.
        titleMenu = rootView.findViewById(ResourceIds.TITLE_MENU);
        addView = rootView.findViewById(ResourceIds.ADD_VIEW);
        emptyText = rootView.findViewById(ResourceIds.EMPTY_TEXT);

        titleMenu.setCenterTitle(ErrorMessages.getMessage(getActivity(), langType, AppStrings.TITLE_ACCOUNT_LIST));
        addView.setLangType(langType);
        ((TextView) rootView.findViewById(ResourceIds.SUB_EMPTY_TEXT)).setText(ErrorMessages.getMessage(getActivity(), langType, AppStrings.EMPTY_ACCOUNT_TEXT));
        ((TextView) rootView.findViewById(ResourceIds.EMPTY_TEXT)).setText(ErrorMessages.getMessage(getActivity(), langType, AppStrings.ADD_BUTTON_TEXT));

        // Listeners are bound last because they reference titleMenu and addView assigned above.
        bindListeners();
    }

    /**
     * Delete account view.
     * @param account Delete target account
     * @param accountContainer Delete target view
     */
    private void removeAccountView(final Account account, final View accountContainer) {
        // Uses the same count check as removeAccount, but with accounts left it re-shows the add
        // button once fewer than 3 remain. For example, deleting one of 3 accounts leaves 2, so
        // the add button appears and emptyText hides.
        final int accountsSize = PaycoidAccountUtil.getAllAccounts().length;
        disableAccount(account);
        if ((accountsSize - 1) == 0) {
            openLogin();
        } else {
            accountContainer.setVisibility(View.GONE);
            if ((accountsSize - 1) < 3) {
                addView.setVisibility(PaycoIdAddView.VISIBLE);
                emptyText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Request to remove account by token.
     */
    private void deleteAccountToken(final Account account, final View accountContainer) {

        // The stored simple token of the account is read before the request and sent along with
        // the token list.
        final String simpleToken = PaycoidAccountUtil.getToken(account.name);

        HashSet<Account> accounts = new HashSet<Account>();
        accounts.add(account);
        // The token list is built from a set holding only this account.
        JsonArray tokens = AgreementUtils.toTokenList(accounts, false);

        MemberApi.requestRemoveTokens(getActivity(), AuthConfig.getClientId(), tokens, false, simpleToken, new JsonResponseHandler() {
            @Override
            public void onFailure(JSONObject errorResponse, PaycoIdError error) {
                // On a network error while no language has been set, only the language is set and
                // the row stays. Any other failure still disables the account and hides the row,
                // so local deletion does not wait for server success.
                if (error.getCode() == Errors.ERROR_NETWORK.getCode() && !isLanguageSet()) {
                    setLanguage(langType);
                } else {
                    ApiErrorLogger.logApiError(TAG, errorResponse, "MemberApi.removeTokenByTokenList() API call onFailure():");
                    removeAccountView(account, accountContainer);
                }
            }

            @Override
            public void onSuccess(JsonResponse jsonResponse) {
                try {
                    ResultResponse resultResponse = new ResultResponse(jsonResponse.getJson());

                    // An unsuccessful result is only logged. The account is removed locally either
                    // way, just as it is when parsing throws.
                    if (!resultResponse.isSuccess()) {
                        ApiErrorLogger.logApiError(TAG, jsonResponse.getJson(), "MemberApi.removeTokenByTokenList() API call not success:");
                    }
                    removeAccountView(account, accountContainer);
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage(), e);
                    removeAccountView(account, accountContainer);
                }
            }
        });
    }

    /**
     * Exchanges the stored simple token of usedAid for an access token. On success it saves the
     * session, restarts the main activity and finishes with RESULT_OK. An error result or a
     * missing access token opens the failure dialog that removes the account. Return code "430"
     * opens the agreement screen, with the provision token when thirdAgreementYn is true and the
     * terms token otherwise. Anything else finishes with the login-fail code.
     */
    protected void performLogin(final String usedAid, final int viewId, final String intentInfo, final boolean thirdAgreementYn) {
        final Account account = PaycoidAccountUtil.findAccountByName(usedAid);
        final String simpleToken = PaycoidAccountUtil.getToken(account.name);
        if (StringUtils.isValid(simpleToken)) {
            /**
             * Set language information.
             */
            LanguageHelper.setLanguage(getActivity(), langType);
            // The language is set just above, before the request is sent.
            MemberApi.requestTokenByOtherToken(getActivity(), AuthConfig.getLoginClientId(), AuthConfig.getServiceCode(), simpleToken, AuthConfig.getClientSecret(), thirdAgreementYn, true, new JsonResponseHandler() {
                @Override
                public void onFailure(JSONObject errorResponse, PaycoIdError error) {
                    // A network error before any language is set only clears the auth state and
                    // sets the language, leaving the fragment open. All other failures finish with
                    // the login-fail code.
                    if (error.getCode() == Errors.ERROR_NETWORK.getCode() && !isLanguageSet()) {
                        SessionUtils.clearAuthState();
                        setLanguage(langType);
                    } else {
                        SessionUtils.clearAuthState();
                        ApiErrorLogger.logApiError(TAG, errorResponse, "MemberApi.getTokenByOtherToken() API call onFailure():");
                        finishWithResult(AuthCallbackResultCodeOffset.LOGIN_FAIL.getResultCode());
                    }
                }

                @Override
                public void onSuccess(JsonResponse jsonResponse) {
                    try {
                        // Checked before TokenResponse is built, so an error result always goes
                        // through the failure dialog rather than the return-code branches below.
                        if (ResponseParser.parseResult(jsonResponse.getJson()).isError()) {
                            ApiErrorLogger.logApiError(TAG, jsonResponse.getJson(), "Authentication failure.");

                            // NOTE: Processing for authentication failure: Disable the account and remove it from the list.
                            showAuthFailure(account, viewId);
                            return;
                        }

                        TokenResponse tokenResponse = new TokenResponse(jsonResponse.getJson());
                        // Store the returned token information in the session.
                        if (tokenResponse.isSuccess()) {
                            AccessToken accessToken = tokenResponse.getToken();
                            // A success without a non-empty access token is treated like an
                            // authentication failure.
                            if (accessToken == null || TextUtils.isEmpty(accessToken.getAccessToken())) {
                                ApiErrorLogger.logApiError(TAG, jsonResponse.getJson(), "Authentication succeeded but no token information.");
                                // NOTE: Processing for authentication failure: Disable the account and remove it from the list.
                                showAuthFailure(account, viewId);
                                return;
                            }
                            // The session gets the token data and user id before the main activity
                            // restarts. The auth state is cleared only after that.
                            AuthSession.getInstance().saveSession(accessToken.getAccessToken(), accessToken.getExpiresIn(), accessToken.getRefreshToken(), usedAid);
                            AuthSession.getInstance().setAccountData(PaycoidAccountUtil.findAccountByName(usedAid));
                            AuthSession.getInstance().setIntentInfo(intentInfo);
                            ActivityUtils.restartMainActivity(getActivity());
                            SessionUtils.clearAuthState();
                            finishWithResult(Activity.RESULT_OK);
                        } else {
                            SessionUtils.clearAuthState();
                            // Any unsuccessful return code other than "430" is logged and finishes
                            // with the login-fail code.
                            if (tokenResponse.getReturnCode().equals("430")) {
                                if (thirdAgreementYn)
                                    openAgreement(usedAid, simpleToken, tokenResponse.getToken().getProvisionToken(), viewId);
                                else
                                    openAgreement(usedAid, simpleToken, tokenResponse.getToken().getTermsToken(), viewId);
                            } else {
                                ApiErrorLogger.logApiError(TAG, jsonResponse.getJson(), "MemberApi.getTokenByOtherToken() API call not success:");
                                finishWithResult(AuthCallbackResultCodeOffset.LOGIN_FAIL.getResultCode());
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e.getMessage(), e);
                        SessionUtils.clearAuthState();
						finishWithResult(AuthCallbackResultCodeOffset.LOGIN_FAIL.getResultCode());
                    }
                }
            });
        } else {
            // Reached when no valid simple token is stored for the account. Only a non-cancelable
            // OK dialog is shown and a warning is logged, so the fragment stays open.
            PaycoIdDialog paycoIdDialog = new PaycoIdDialog(getActivity());
            paycoIdDialog.setDialogMessage(ErrorMessages.getMessage(getActivity(), langType, AppStrings.SECURITY_ERROR_MESSAGE));
            paycoIdDialog.setCancelable(false).setPositiveButton(ErrorMessages.getMessage(getActivity(), langType, AppStrings.OK), null).show();
            Logger.warn(TAG, "Error occurred SecurityException:AccountHelper.getToken() simpleToken is blank|check keystore file");
        }
    }

    /**
     * Show the authentication failure dialog and remove the account on confirmation.
     *
     * @param account
     * @param viewId
     */
    private void showAuthFailure(final Account account, final int viewId) {
        // The auth state is cleared at once. The dialog cannot be cancelled, so the account is
        // removed only through its OK button.
        SessionUtils.clearAuthState();
        PaycoIdDialog paycoIdDialog = new PaycoIdDialog(getActivity());
        paycoIdDialog.setDialogMessage(ErrorMessages.getMessage(getActivity(), langType, AppStrings.DELETE_FAILED_MESSAGE));
        paycoIdDialog.setCancelable(false).setPositiveButton(ErrorMessages.getMessage(getActivity(), langType, AppStrings.OK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                removeAccount(account, viewId);
            }
        }).create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful agreement result retries the login. The retry passes the terms token
        // as intentInfo, which performLogin stores through setIntentInfo on success.
        if (requestCode == AuthCallbackRequestCodeOffset.AGREEMENT.getRequestCode() &&
                resultCode == AuthCallbackResultCodeOffset.AGREEMENT_SUCCESS.getResultCode()) {
            SimpleToken simpleToken = (SimpleToken) data.getSerializableExtra("simpleToken");
            loginWithAccount(simpleToken.getSimpleId(), simpleToken.getViewResId(), simpleToken.getTermsToken());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        /** Language setting */
        langType = AuthConfig.getLangType();

        // langType is read above before initViews runs, because initViews looks up the title and
        // texts with it. attachToRoot is false, so the container attaches the returned view
        // itself.
        rootView = inflater.inflate(Layouts.FRAGMENT_ACCOUNT_LIST, container, false);

        // Extra info is loaded before any listener can open a login screen that forwards it.
        loadExtraInfo();
        initViews();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen rebuilds the list. With no
        // accounts, the login screen opens instead.
        if (!PaycoidAccountUtil.hasAccounts()) {
            openLogin();
        } else {
            refreshAccounts();
        }
    }
}
