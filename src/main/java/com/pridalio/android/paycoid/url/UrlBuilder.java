/*
 * Builds https Uris for identity and API endpoints, and subclasses supply only the two host names.
 * Each method starts a fresh Uri.Builder, so calls share no state. Query parameters keep the order
 * given and are percent-encoded by Uri.Builder. Fixed flags such as smsAuthInfoYn and titleYN are
 * hard-coded as "Y" or "N".
 */
package com.pridalio.android.paycoid.url;

import android.net.Uri;

abstract class UrlBuilder {

    /**
     * The authority for every identity page, which means every URL except memberUri.
     */
    abstract String idHost();

    /**
     * Used only by memberUri.
     */
    abstract String apiHost();

    public Uri oauthUri() {
        return new Uri.Builder().scheme("https").authority(idHost()).appendPath("oauth2.0").build();
    }

    public Uri findIdUri(String serviceProviderCode, String loginUrl, String userLocale) {
        return new Uri.Builder().scheme("https").authority(idHost()).appendPath("findid.do")
                .appendQueryParameter("serviceProviderCode", serviceProviderCode)
                .appendQueryParameter("loginUrl", loginUrl)
                .appendQueryParameter("smsAuthInfoYn", "Y")
                .appendQueryParameter("userLocale", userLocale)
                .build();
    }

    /**
     * Takes the same parameters in the same order as findIdUri; only the path findpwd.do differs.
     */
    public Uri findPwdUri(String serviceProviderCode, String loginUrl, String userLocale) {
        return new Uri.Builder().scheme("https").authority(idHost()).appendPath("findpwd.do")
                .appendQueryParameter("serviceProviderCode", serviceProviderCode)
                .appendQueryParameter("loginUrl", loginUrl)
                .appendQueryParameter("smsAuthInfoYn", "Y")
                .appendQueryParameter("userLocale", userLocale)
                .build();
    }

    public Uri authorizeUri(String serviceProviderCode, String clientId, String redirectUri, String termsYN, String userLocale) {
        // The two segments give /oauth2.0/authorize, and response_type=code asks for an
        // authorization code sent back to redirect_uri.
        return new Uri.Builder().scheme("https").authority(idHost()).appendPath("oauth2.0").appendPath("authorize")
                .appendQueryParameter("serviceProviderCode", serviceProviderCode)
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("titleYN", "N")
                .appendQueryParameter("viewType", "app_join")
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("termsYN", termsYN)
                .appendQueryParameter("smsAuthInfoYn", "Y")
                .appendQueryParameter("userLocale", userLocale)
                .build();
    }

    /**
     * Matches authorizeUri except that viewType is mobile_app, not app_join; change both together
     * to keep them aligned.
     */
    public Uri mobileAuthorizeUri(String serviceProviderCode, String clientId, String redirectUri, String termsYN, String userLocale) {
        return new Uri.Builder().scheme("https").authority(idHost()).appendPath("oauth2.0").appendPath("authorize")
                .appendQueryParameter("serviceProviderCode", serviceProviderCode)
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("titleYN", "N")
                .appendQueryParameter("viewType", "mobile_app")
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("termsYN", termsYN)
                .appendQueryParameter("smsAuthInfoYn", "Y")
                .appendQueryParameter("userLocale", userLocale)
                .build();
    }

    public Uri memberUri() {
        return new Uri.Builder().scheme("https").authority(apiHost()).appendPath("account").appendPath("member").build();
    }

    /**
     * Differs from serviceProvisionUri only in its path; ServiceUrlHelper picks between the two.
     */
    public Uri serviceOfferUri(String token, String userLocale) {
        return new Uri.Builder().scheme("https").authority(idHost()).appendPath("viewServiceOffer.do")
                .appendQueryParameter("token", token)
                .appendQueryParameter("titleYN", "N")
                .appendQueryParameter("userLocale", userLocale)
                .build();
    }

    public Uri serviceProvisionUri(String token, String userLocale) {
        return new Uri.Builder().scheme("https").authority(idHost()).appendPath("viewServiceProvision.do")
                .appendQueryParameter("token", token)
                .appendQueryParameter("titleYN", "N")
                .appendQueryParameter("userLocale", userLocale)
                .build();
    }
}
