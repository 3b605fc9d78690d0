package com.pridalio.android.paycoid.api;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.pridalio.android.paycoid.api.callback.ApiClientProvider;
import com.pridalio.android.paycoid.api.callback.JsonResponseHandler;
import com.pridalio.android.paycoid.api.callback.StringResponseHandler;
import com.pridalio.android.paycoid.auth.AuthConfig;
import com.pridalio.android.paycoid.auth.AuthSession;
import com.pridalio.android.paycoid.log.DebugLog;
import com.pridalio.android.paycoid.log.Logger;
import com.pridalio.android.paycoid.util.AgreementUtils;
import com.pridalio.android.paycoid.util.HeaderUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;

/**
 * 사용자 정보를 가져오는 API 클래스
 */
public class MemberApi extends ApiClientProvider
{
    private static final String TAG = "b";

    /**
     * PAYCO ID 간편 로그인 전환을 위한 제휴 연동 여부를 확인한다.
     *
     * @param sender Activity, API 호출을 전달하는 Context로 API 호출 진행 상태 다이얼로그 등을 보여주는데 사용된다.
     * @param serviceProviderCode 제휴 서비스를 식별하는 키
     * @param serviceClientId 로그인을 요청하는 제휴 서비스를 식별하는 키
     * @param responseHandler 성공과 실패 결과를 처리하는 콜백함수
     */
    public static void requestThirdPartyYn(final Activity sender, final String serviceProviderCode,
                                           final String serviceClientId, final JsonResponseHandler responseHandler)
    {
        // The body is a JSON object sent as a UTF-8 entity under the %entity parameter, with a
        // JSON content type.
        JsonObject jsonRootObject = new JsonObject();

        jsonRootObject.addProperty("serviceProviderCode", serviceProviderCode);
        jsonRootObject.addProperty("serviceClientId", serviceClientId);

        StringEntity entity;
        try
        {
            entity = new StringEntity(jsonRootObject.toString(), HTTP.UTF_8);

            responseHandler.addHeader("Content-Type", "application/json");
            responseHandler.addHeader("User-Agent", HeaderUtils.getUserAgent());
            responseHandler.addParameter("%entity", entity);
        }
        catch (UnsupportedEncodingException e)
        {
            Logger.error(TAG, e.getMessage(), e);
        }


        getInstance().requestPost(1,
                PaycoidMemberUrl.GET_THIRD_PARTY_YN.getCompleteUrl(), responseHandler, sender);
    }

    /**
     * PAYCO ID 간편 로그인 전환을 위한 제휴 연동을 요청한다.
     *
     * PAYCO ID 간편 로그인 전환을 위한 목적으로 사용되며, 기존의 제휴 서비스 로그인 정보에 대한 PAYCO ID 간편 로그인 전환 및 연동을 실시한다.
     *
     * @param sender Activity, API 호출을 전달하는 Context로 API 호출 진행 상태 다이얼로그 등을 보여주는데 사용된다.
     * @param serviceProviderCode 제휴 서비스를 식별하는 키
     * @param serviceClientId 로그인을 요청하는 클라이언트 ID
     * @param oldAccessToken PAYCO ID 간편 로그인 전환 과정에서 사용되는 기존 로그인 정보에 대한 Access Token
     * @param targetClientId 전환하려는 제휴 서비스 아이디
     * @param isProvision provision 약관 동의 처리를 위한 값
     * @param isSimpleType 간편 로그인 처리를 위한 부분으로 간편 로그인 키를 API 요청에 포함할지 여부를 결정하는 값
     * @param responseHandler 성공과 실패 결과를 처리하는 콜백함수
     */
    public static void requestTokenByOtherToken(final Activity sender, final String serviceProviderCode,
                                                final String serviceClientId, final String oldAccessToken,
                                                final String targetClientId,
                                                final boolean isProvision,
                                                final boolean isSimpleType,
                                                final JsonResponseHandler responseHandler)
    {
        JsonObject jsonRootObject = new JsonObject();

        // 전환을 위한 데이터 준비
        jsonRootObject.addProperty("serviceProviderCode", serviceProviderCode);
        // The version is fixed at 1.0 here and in the token removal body.
        jsonRootObject.addProperty("version", "1.0");
        jsonRootObject.addProperty("client_id", serviceClientId);
        jsonRootObject.addProperty("access_token", oldAccessToken);
        jsonRootObject.addProperty("targetClientId", targetClientId);

        // Agreement data is attached only when simple login is enabled, and then exactly one of
        // provision or terms.
        if (AuthConfig.isSimpleLoginEnabled())
        {
            if (isProvision)
            {
                jsonRootObject.add("provision", AgreementUtils.getProvisionAgreement());
            }
            else
            {
                jsonRootObject.add("terms", AgreementUtils.getTermsAgreement());
            }
        }

        // 간편 로그인 타입인 경우 인증 헤더와 로그아웃 대상 클라이언트 목록을 추가한다.
        if (isSimpleType)
        {
            responseHandler.addHeader("access_token", oldAccessToken);
            responseHandler.addHeader("client_id", AuthConfig.getEncryptKey());

            List<String> logoutClientIds = AuthConfig.getLogoutClientIds();
            if (logoutClientIds != null)
            {
                Gson gson = new Gson();
                // This sends the list as a JSON array, while requestToken sends it as a
                // comma-joined string.
                JsonElement logoutClientIdChild = gson.toJsonTree(logoutClientIds);
                jsonRootObject.add("logoutClientIdList", logoutClientIdChild);
            }
        }

        DebugLog.debug(TAG, "simpleFlag:%s", isSimpleType);

        StringEntity entity;
        try
        {
            entity = new StringEntity(jsonRootObject.toString(), HTTP.UTF_8);

            responseHandler.addHeader("Content-Type", "application/json");
            responseHandler.addHeader("User-Agent", HeaderUtils.getUserAgent());
            responseHandler.addParameter("%entity", entity);
        }
        catch (UnsupportedEncodingException e)
        {
            Logger.error(TAG, e.getMessage(), e);
        }

        // Both branches get the same body and headers, but simple type uses POST and the other
        // type uses GET.
        if (isSimpleType)
        {
            getInstance().requestPost(1,
                    PaycoidMemberUrl.GET_TOKEN_BY_OTHER_TOKEN.getCompleteUrl(), responseHandler,
                    sender);
        }
        else
        {
            getInstance().requestGet(1,
                    PaycoidMemberUrl.GET_TOKEN_BY_OTHER_TOKEN.getCompleteUrl(), responseHandler,
                    sender);
        }
    }

    /**
     * PAYCO ID 간편 로그인 로그아웃 요청
     *
     * @param sender Activity, API 호출을 전달하는 Context로 API 호출 진행 상태 다이얼로그 등을 보여주는데 사용된다.
     * @param serviceProviderCode 제휴 서비스를 식별하는 키
     * @param tokenArr 삭제할 토큰 목록
     * @param isSimpleType 간편 로그인 처리를 위한 부분으로 간편 로그인 키를 API 요청에 포함 여부를 결정하는 값
     * @param oldAccessToken PAYCO ID 간편 로그인 전환 과정에서 사용되는 기존 로그인 정보에 대한 Access Token
     * @param responseHandler 성공과 실패 결과를 처리하는 콜백함수
     */
    public static void requestRemoveTokens(Activity sender, String serviceProviderCode, JsonArray tokenArr,
                                           boolean isSimpleType, String oldAccessToken, JsonResponseHandler responseHandler)
    {
        JsonObject jsonRootObject = new JsonObject();

        jsonRootObject.addProperty("serviceProviderCode", serviceProviderCode);
        jsonRootObject.addProperty("version", "1.0");
        jsonRootObject.addProperty("httpMethod", "POST");
        jsonRootObject.addProperty("userAgent", HeaderUtils.getSdkUserAgent());
        // tokenList is embedded as given.
        jsonRootObject.add("tokenList", tokenArr);

        StringEntity entity;
        try
        {
            entity = new StringEntity(jsonRootObject.toString(), HTTP.UTF_8);

            responseHandler.addHeader("Content-Type", "application/json");
            responseHandler.addHeader("User-Agent", HeaderUtils.getUserAgent());
            responseHandler.addParameter("%entity", entity);
        }
        catch (UnsupportedEncodingException e)
        {
            Logger.error(TAG, e.getMessage(), e);
        }

        // Both types POST, as the body says. Simple type sends no auth headers, and the other type
        // sends access_token and client_id headers.
        if (isSimpleType)
        {
            getInstance().requestPost(1,
                    PaycoidMemberUrl.REMOVE_TOKEN_BY_TOKEN_LIST.getCompleteUrl(),
                    responseHandler, sender);
        }
        else
        {
            // These two headers are added only on the non-simple branch.
            responseHandler.addHeader("access_token", oldAccessToken);
            responseHandler.addHeader("client_id", AuthConfig.getEncryptKey());

            getInstance().requestPost(1,
                    PaycoidMemberUrl.REMOVE_TOKEN_BY_TOKEN_LIST.getCompleteUrl(),
                    responseHandler, sender);
        }
    }

    /**
     * 제휴 서비스에서 PAYCO ID 인증 페이지의 로그 정보를 전송하기 위한 요청이다.
     *
     * @param aidInfo 전송할 aid 값
     * @param responseHandler 성공과 실패 결과를 처리하는 콜백함수
     */
    public static void sendLogAid(final String aidInfo, final StringResponseHandler responseHandler)
    {
        // Auth values go in headers, while sid, aid and toast_bid go in the query string.
        responseHandler.addHeader("access_token",
                AuthSession.getInstance().getAccessToken());
        responseHandler.addHeader("client_id",
                AuthConfig.getClientId());
        responseHandler.addHeader("User-Agent",
                HeaderUtils.getUserAgent());

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(PaycoidMemberUrl.SEND_LOG_AID.getCompleteUrl());
        urlBuilder.append("?sid=payco_app");
        urlBuilder.append("&aid=");
        // aidInfo is appended as it is, so it must already be valid inside a query string.
        urlBuilder.append(aidInfo);
        urlBuilder.append("&toast_bid=donotsetcookie");

        // Unlike the other requests, this one uses requestString and passes no Activity.
        getInstance().requestString(0, urlBuilder.toString(), responseHandler);
    }
}
