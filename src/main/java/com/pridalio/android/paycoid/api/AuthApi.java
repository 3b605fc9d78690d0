package com.pridalio.android.paycoid.api;

import android.app.Activity;

import com.pridalio.android.paycoid.api.callback.ApiClientProvider;
import com.pridalio.android.paycoid.api.callback.JsonResponseHandler;
import com.pridalio.android.paycoid.auth.AuthConfig;
import com.pridalio.android.paycoid.util.HeaderUtils;

import java.util.List;

/**
 * 제휴서비스에서 정상적인 PAYCO ID 로그인 계정이 사용되는지에 대한 요청을 처리하는 API 전문 클래스
 */
public class AuthApi extends ApiClientProvider
{
    /**
     * Access Token을 요청한다.
     *
     * PAYCO ID 로그인 과정에서 발급된 Authorization Code를 통해서 Access Token 및 등록된 제휴 서비스들에 대한 로그인 정보를 요청한다.
     *
     * @param sender Activity, API 호출을 전달하는 Context로 API 호출 진행 상태 다이얼로그 등을 보여주는데 사용된다.
     * @param authorizationCode PAYCO ID 로그인 과정에서 발급된 Authorization Code
     * @param isSimpleType 간편 로그인 처리를 위한 부분으로 간편 로그인 키를 API 요청에 포함 여부를 결정하는 값
     * @param responseHandler 성공과 실패 결과를 처리하는 콜백함수
     */
    public static void requestToken(final Activity sender, final String authorizationCode, final boolean isSimpleType, final JsonResponseHandler responseHandler)
    {
        // Parameters and headers accumulate on the handler and are sent by requestJson, so they
        // must all be added before that call.
        responseHandler.addParameter("grant_type",
                "authorization_code");

        // Simple login sends the encrypt key and secret key as client credentials. The other type
        // sends the client id plus a logout list.
        if (isSimpleType)
        {
            // 간편 로그인 형태의 액세스 토큰 요청
            responseHandler.addParameter("client_id", AuthConfig.getEncryptKey());
            responseHandler.addParameter("client_secret",
                    AuthConfig.getSecretKey());
        }
        else
        {
            // Server 액세스 토큰 요청
            List<String> logoutClientIds = AuthConfig.getLogoutClientIds();
            // A null list leaves logoutClientIdList out of the request entirely.
            if (logoutClientIds != null)
            {
                StringBuilder logoutClientsBuilder = new StringBuilder();
                int count = 0;

                // Joins with commas and no trailing separator, e.g. [a, b, c] gives a,b,c.
                // An empty list gives an empty string.
                for (String clientId : logoutClientIds)
                {
                    logoutClientsBuilder.append(clientId);

                    count++;
                    if (count != logoutClientIds.size())
                    {
                        logoutClientsBuilder.append(",");
                    }
                }

                responseHandler.addParameter("logoutClientIdList",
                        logoutClientsBuilder.toString());
            }

            responseHandler.addParameter("client_id", AuthConfig.getClientId());
            responseHandler.addParameter("client_secret",
                    AuthConfig.getClientSecret());
        }

        // 액세스 토큰 요청 시 id_yn 값을 포함한다.
        responseHandler.addParameter("id_yn", "Y");

        responseHandler.addParameter("code", authorizationCode);

        responseHandler.addHeader("User-Agent", HeaderUtils.getUserAgent());

        getInstance().requestJson(1,
                PaycoidAuthUrl.USER_TOKEN_INFOS.getCompleteUrl(), responseHandler, sender);
    }

    /**
     * PAYCO ID 로그아웃을 요청한다.
     *
     * 현재 로그인 되어 있는 PAYCO ID를 로그아웃 후 전체 제휴들에 PAYCO ID 로그아웃을 전파한다.
     *
     * @param sender Activity, API 호출을 전달하는 Context로 API 호출 진행 상태 다이얼로그 등을 보여주는데 사용된다.
     * @param clientId 로그아웃을 요청하는 제휴 서비스를 식별하는 키
     * @param secret 로그아웃을 요청하는 제휴 서비스에서 사용하는 Secret Key
     * @param accessToken 로그아웃을 요청하는 Access Token
     * @param responseHandler 성공과 실패 결과를 처리하는 콜백함수
     */
    public static void requestLogout(final Activity sender, final String clientId, final String secret,
                                     final String accessToken, final JsonResponseHandler responseHandler)
    {
        // All credentials come from the caller. Unlike requestToken, nothing here is read from
        // AuthConfig.
        responseHandler.addParameter("client_id", clientId);
        responseHandler.addParameter("client_secret", secret);
        responseHandler.addParameter("token", accessToken);
        responseHandler.addHeader("User-Agent", HeaderUtils.getUserAgent());

        getInstance().requestJson(1,
                PaycoidAuthUrl.USER_LOGOUT.getCompleteUrl(), responseHandler, sender);
    }
}
