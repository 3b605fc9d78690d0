/*
 * Shows one sign-in web page chosen by the action type and watches each navigation for the
 * redirect address. The action type, the optional simple token and the language are captured in
 * onCreateView, before pageUrl and onRedirect read them. On the redirect, an agreement finishes
 * the activity with the token it was given. Any other action takes the "code" (and "aid") query
 * parameters and passes them to requestUserTokens, or finishes with a failure code when no code
 * came.
 */
package com.pridalio.android.paycoid.auth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pridalio.android.paycoid.LangType;
import com.pridalio.android.paycoid.model.user.SimpleToken;
import com.pridalio.android.paycoid.url.ServiceUrlHelper;
import com.pridalio.android.paycoid.url.UrlProvider;
import com.pridalio.android.paycoid.util.StringUtils;

/**
 * The sign-in service's web page for the action (login, join, find id or password, the service
 * agreement). The page ends by sending the browser to REDIRECT_URI: with a login's authorization
 * code, which is exchanged for tokens; after an agreement, which is handed back to the caller.
 */
public class AuthWebViewFragment extends AuthBaseFragment {
    /** The app's redirect address, as registered with the sign-in service. */
    public static final String REDIRECT_URI = "paycoidauth://callback";

    /**
     * Set in onCreateView from the "authActionType" argument; pageUrl and onRedirect both switch
     * on it.
     */
    private AuthActionType actionType;
    /**
     * Only SERVICE_AGREEMENT needs it: pageUrl reads its terms token and the agreement result
     * hands it back. For that action it must not be null.
     */
    private SimpleToken simpleToken;
    /**
     * Taken from AuthConfig once, when the view is created, so a later change of language does not
     * reach a page that is already open.
     */
    private LangType langType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        actionType = (AuthActionType) getArguments().getSerializable("authActionType");
        simpleToken = (SimpleToken) getArguments().getSerializable("simpleToken");
        langType = AuthConfig.getLangType();
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // Every navigation passes through onRedirect, so the redirect address is caught here and
        // never loaded.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return onRedirect(url);
            }
        });
        // resolveUrl moves the page onto the override server when one is set; the path and query
        // stay the same.
        webView.loadUrl(AuthConfig.resolveUrl(pageUrl()));
        return webView;
    }

    /**
     * The login URL is built first because the find-id and find-password pages are given it.
     * LOGIN, SIMPLE_LOGIN and VIEW_LOGOUT take the default branch and open the login page.
     */
    private String pageUrl() {
        String locale = langType.getCode();
        String login = UrlProvider.mobileAuthorizeUri(AuthConfig.getServiceCode(), AuthConfig.getClientId(), REDIRECT_URI, "N", locale).toString();
        switch (actionType) {
            case JOIN:
                // JOIN uses authorizeUri with "Y" where the login uses mobileAuthorizeUri with
                // "N".
                return UrlProvider.authorizeUri(AuthConfig.getServiceCode(), AuthConfig.getClientId(), REDIRECT_URI, "Y", locale).toString();
            case FIND_ID:
                return UrlProvider.findIdUri(AuthConfig.getServiceCode(), login, locale).toString();
            case FIND_PASSWORD:
                return UrlProvider.findPwdUri(AuthConfig.getServiceCode(), login, locale).toString();
            case SERVICE_AGREEMENT:
                return ServiceUrlHelper.serviceUrl(simpleToken.getTermsToken(), locale);
            case SIMPLE_ACCOUNT:
                // Same page as the login, but with the encrypt key in the client-id place.
                return UrlProvider.mobileAuthorizeUri(AuthConfig.getServiceCode(), AuthConfig.getEncryptKey(), REDIRECT_URI, "N", locale).toString();
            default:
                return login;
        }
    }

    /**
     * Returns false for any other URL so the WebView loads it; returns true once the redirect is
     * handled, so it is never loaded. The match is by prefix, so query parameters after the
     * redirect address are allowed.
     */
    private boolean onRedirect(String url) {
        if (!url.startsWith(REDIRECT_URI)) {
            return false;
        }
        // An agreement's redirect ignores the query entirely and always ends with
        // AGREEMENT_SUCCESS.
        if (actionType == AuthActionType.SERVICE_AGREEMENT) {
            getActivity().setResult(AuthCallbackResultCodeOffset.AGREEMENT_SUCCESS.getResultCode(), new Intent().putExtra("simpleToken", simpleToken));
            getActivity().finish();
            return true;
        }
        // JOIN fails with JOIN_FAIL; every other action fails with LOGIN_FAIL.
        int failResultCode = (actionType == AuthActionType.JOIN ? AuthCallbackResultCodeOffset.JOIN_FAIL : AuthCallbackResultCodeOffset.LOGIN_FAIL).getResultCode();
        Uri uri = Uri.parse(url);
        String code = uri.getQueryParameter("code");
        // A redirect with no code, or one made only of spaces, fails at once without a token
        // request.
        if (StringUtils.isBlank(code)) {
            finishWithResult(failResultCode);
        } else {
            // RESULT_OK is the code requestUserTokens uses on success; failResultCode is its
            // failure code.
            requestUserTokens(code, uri.getQueryParameter("aid"), failResultCode, Activity.RESULT_OK, actionType, langType);
        }
        return true;
    }
}
