/*
 * Each constant appends its path to UrlProvider's member base URI, whether or not the path ends in
 * .json, and getCompleteUrl returns the joined string unchanged.
 */
package com.pridalio.android.paycoid.api;

import com.pridalio.android.paycoid.url.UrlProvider;

/** SDK 사용을 위한 각종 API URL 정보를 담은 Enum */
public enum PaycoidMemberUrl
{
    /**
     * The path is appended as given, with no separator or encoding added.
     */
    GET_TOKEN_BY_OTHER_TOKEN("/getTokenByOtherToken.json"),
    REMOVE_TOKEN_BY_TOKEN_LIST("/removeTokenByTokenList.json"),
    SEND_LOG_AID("/exid"),
    GET_THIRD_PARTY_YN("/getThirdPartyYn.json");

    private String completeUrl;

    PaycoidMemberUrl(String method)
    {
        // Fixed at enum initialization, e.g. SEND_LOG_AID becomes the member base URI followed by
        // /exid.
        completeUrl = UrlProvider.memberUri().toString() + method;
    }

    public String getCompleteUrl()
    {
        return completeUrl;
    }
}
