/*
 * A static facade that picks one UrlBuilder for the current environment on first use and forwards
 * every call to it. ALPHA and DEMO get their own builders, and any other environment gets
 * production. The builder is cached, so changing the environment type after the first URL call has
 * no effect.
 */
package com.pridalio.android.paycoid.url;

import android.net.Uri;

import com.pridalio.android.paycoid.auth.AuthConfig;

public class UrlProvider {

    static private UrlBuilder instance;

    /**
     * Synchronized, so concurrent first calls create only one builder; later calls return the
     * cached one.
     */
    private static synchronized UrlBuilder getInstance() {
        if (instance == null) {
            switch (AuthConfig.getEnvType()) {
                case ALPHA:
                    instance = new AlphaUrlBuilder();
                    break;
                case DEMO:
                    instance = new DemoUrlBuilder();
                    break;
                // Any environment other than ALPHA or DEMO, including values added later, falls
                // through to production.
                default:
                    instance = new ProductionUrlBuilder();
                    break;
            }
        }
        return instance;
    }

    public static Uri oauthUri() {
        return getInstance().oauthUri();
    }

    public static Uri findIdUri(String serviceProviderCode, String loginUrl, String userLocale) {
        return getInstance().findIdUri(serviceProviderCode, loginUrl, userLocale);
    }

    public static Uri findPwdUri(String serviceProviderCode, String loginUrl, String userLocale) {
        return getInstance().findPwdUri(serviceProviderCode, loginUrl, userLocale);
    }

    public static Uri authorizeUri(String serviceProviderCode, String clientId, String redirectUri, String isTerms, String userLocale) {
        return getInstance().authorizeUri(serviceProviderCode, clientId, redirectUri, isTerms, userLocale);
    }

    public static Uri mobileAuthorizeUri(String serviceProviderCode, String clientId, String redirectUri, String isTerms, String userLocale) {
        return getInstance().mobileAuthorizeUri(serviceProviderCode, clientId, redirectUri, isTerms, userLocale);
    }

    public static Uri memberUri() {
        return getInstance().memberUri();
    }

    public static Uri serviceOfferUri(String token, String userLocale) {
        return getInstance().serviceOfferUri(token, userLocale);
    }

    public static Uri serviceProvisionUri(String token, String userLocale) {
        return getInstance().serviceProvisionUri(token, userLocale);
    }
}
