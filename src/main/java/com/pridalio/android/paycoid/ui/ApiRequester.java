/*
 * Sends JSON or string API requests through response handler objects, handing each one to the
 * withName or withCache methods inherited from BaseDialogBuilder. Each public method funnels into
 * sendRequest or sendStringRequest, which configure the handler with the method code, UTF-8
 * encoding and any extra parameters before dispatching. sendRequest also attaches the activity and
 * optionally the access_token and client_id parameters, and in debug mode it logs the URL with its
 * parameters and the headers.
 */
package com.pridalio.android.paycoid.ui;

import android.app.Activity;
import android.content.Context;

import com.pridalio.android.paycoid.auth.AuthConfig;
import com.pridalio.android.paycoid.auth.AuthSession;
import com.pridalio.android.paycoid.api.callback.JsonResponseHandler;
import com.pridalio.android.paycoid.api.callback.StringResponseHandler;
import com.pridalio.android.paycoid.dialog.BaseDialogBuilder;
import com.pridalio.android.paycoid.log.DebugLog;
import com.pridalio.android.paycoid.log.Logger;

import java.util.Map;

import org.json.JSONObject;

public class ApiRequester extends BaseDialogBuilder<ApiRequester>{

    private static final String LOG_TAG = "d";


    /**
     * Order matters: authentication parameters go in before parameterMap, so map entries with the
     * same keys are applied after them, and the debug log reads the handler's params only once
     * both have been added.
     */
    private void sendRequest(int method, boolean withAuthentication
            , String url, Map<String, Object> parameterMap
            , JsonResponseHandler responseHandler, long timeout, Activity activity) {
        if (activity != null & responseHandler instanceof JsonResponseHandler) {
            responseHandler.setActivity(activity);
        }

        responseHandler.setMethod(method);

        if (responseHandler != null) {
            responseHandler.setEncoding("UTF-8");
        }

        // access_token comes from the shared AuthSession singleton and client_id from AuthConfig;
        // among the public methods only requestJsonWithToken sets this flag.
        if (withAuthentication) {
            AuthSession authSession = AuthSession.getInstance();
            responseHandler.putParam("access_token", authSession.getAccessToken());
            responseHandler.putParam("client_id", AuthConfig.getClientId());
        }

        if (parameterMap != null) {
            responseHandler.addParams(parameterMap);
        }

        if (AuthConfig.isDebugMode()) {
            StringBuilder urlMessage = new StringBuilder();
            urlMessage.append(url);
            urlMessage.append("?");
            Map<String, Object> params = responseHandler.getParams();
            if (params != null) {
                // Builds a line such as url "/a" with params x=1 and access_token=abc into
                // "/a?x=1&access_token=****&"; the key order follows the map and the trailing "&"
                // is left in, since the string is used only for logging.
                for (String key : params.keySet()) {
                    // the access token is masked so that it never reaches the log
                    urlMessage.append(key).append("=").append("access_token".equals(key) ? "****" : params.get(key));
                    urlMessage.append("&");
                }
            }
            Logger.debug(LOG_TAG, String.format("api: %s", urlMessage.toString()));

            Map<String, String> headers = responseHandler.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String headerKey = entry.getKey();
                    String headerValue = entry.getValue();
                    DebugLog.debug(LOG_TAG, String.format("api header %s:%s", headerKey, headerValue));
                }
            }
        }

        // Every public method here passes -100, so all of them dispatch through withName; any
        // other value would go to withCache together with that timeout.
        if (timeout == -100) {
            withName(url, JSONObject.class, responseHandler);

        } else {
            withCache(url, JSONObject.class, timeout, responseHandler);
        }
    }

    /**
     * Text-response counterpart of sendRequest: it takes no activity, adds no authentication
     * parameters and passes String as the response type.
     */
    private void sendStringRequest(int method
            , String url, Map<String, Object> parameterMap
            , StringResponseHandler responseHandler, long timeout) {
        if (AuthConfig.isDebugMode()) {
            StringBuilder urlMessage = new StringBuilder();
            urlMessage.append(url);
            urlMessage.append("?");
            Map<String, Object> params = responseHandler.getParams();
            if (params != null) {
                for (String key : params.keySet()) {
                    urlMessage.append(key).append("=").append(params.get(key));
                    urlMessage.append("&");
                }
            }
        }
        responseHandler.setMethod(method);

        if (responseHandler != null) {
            responseHandler.setEncoding("UTF-8");
        }

        if (parameterMap != null) {
            responseHandler.addParams(parameterMap);
        }
        if (timeout == -100) {
            withName(url, String.class, responseHandler);

        } else {
            withCache(url, String.class, timeout, responseHandler);
        }
    }

    public ApiRequester(Context context) {
        super(context);
    }

    /**
     * requestJson and requestJsonPlain pass identical arguments to sendRequest.
     */
    public void requestJson(int method, String url, JsonResponseHandler responseHandler, Activity activity) {
        sendRequest(method, false, url, null, responseHandler, -100, activity);
    }

    public void requestJsonWithToken(int method, String url, JsonResponseHandler responseHandler, Activity activity) {
        sendRequest(method, true, url, null, responseHandler, -100, activity);
    }

    public void requestJsonPlain(int method, String url, JsonResponseHandler responseHandler, Activity activity) {
        sendRequest(method, false, url, null, responseHandler, -100, activity);
    }

    /** Sends the request as a POST: form fields, or the %entity body. */
    public void requestPost(int type, String url, JsonResponseHandler responseHandler, Activity activity) {
        // Method code 1 is passed whatever the type argument holds.
        sendRequest(1, false, url, null, responseHandler, -100, activity);
    }

    /** Sends the request as a GET: every field in the query. */
    public void requestGet(int type, String url, JsonResponseHandler responseHandler, Activity activity) {
        // Method code 0 is passed whatever the type argument holds.
        sendRequest(0, false, url, null, responseHandler, -100, activity);
    }

    /**
     * Passes no extra parameters and the -100 timeout, so string requests also go through
     * withName.
     */
    public void requestString(int method, String url, StringResponseHandler responseHandler){
        sendStringRequest(method, url, null, responseHandler, -100);
    }
}
