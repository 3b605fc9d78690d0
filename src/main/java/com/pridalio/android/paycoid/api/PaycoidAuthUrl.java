/*
 * Each constant joins UrlProvider's OAuth base URI and its path, so USER_LOGOUT gives that base
 * followed by /logout, and getCompleteUrl returns it.
 */
package com.pridalio.android.paycoid.api;

import com.pridalio.android.paycoid.url.UrlProvider;

/** OAuth로 인증 요청 처리 및 Logout 요청 처리를 위한 API URL 정보를 담은 Enum */
public enum PaycoidAuthUrl
{
    USER_TOKEN_INFOS("/token"),
    USER_LOGOUT("/logout");

    private String completeUrl;

    PaycoidAuthUrl(String method)
    {
        // Built once when the enum is initialized, so the OAuth base URI at that moment is used
        // for every later request.
        completeUrl = UrlProvider.oauthUri().toString() + method;
    }

    public String getCompleteUrl()
    {
        return completeUrl;
    }
}
