/*
 * Routes the reply to a typed string request to onSuccess when the status is 200, and to onFailure
 * for every other status, network errors included. The base request sees the reply first. When
 * logEnabled is true, the body goes to the debug log in 3000-character pieces between divider
 * lines.
 */
package com.pridalio.android.paycoid.api.callback;

import com.pridalio.android.paycoid.auth.AuthConfig;
import com.pridalio.android.paycoid.log.Logger;
import com.pridalio.android.paycoid.network.http.request.ResponseInfo;
import com.pridalio.android.paycoid.http.dialog.request.TypedRequest;

/**
 * string resonse handler
 */
public abstract class StringResponseHandler extends TypedRequest<String> {
    private static final String TAG = StringResponseHandler.class.getName();
    private static final int MAX_LOG_LENGTH = 3000;
    public static boolean logEnabled = AuthConfig.isDebugMode();

    private void logLongString(String reqKey, String response, ResponseInfo info) {
        if (response == null) {
            return;
        }
        if (response.length() > MAX_LOG_LENGTH) {
            Logger.debug(TAG, "--------------------------------------------------------------");
            while (response.length() > MAX_LOG_LENGTH) {
                String logStr = response.substring(0, MAX_LOG_LENGTH);
                Logger.debug(TAG, logStr);
                // Reassigning the parameter only moves the local reference forward; the caller's
                // string is unchanged.
                response = response.substring(MAX_LOG_LENGTH);
            }
            Logger.debug(TAG, response);
            Logger.debug(TAG, "--------------------------------------------------------------");
            return;
        }
        Logger.debug(TAG, response);
    }

    public abstract void onFailure(String response);

    public abstract void onSuccess(String response);

    @Override
    public void onResponse(String key, String response, ResponseInfo info) {
        super.onResponse(key, response, info);
        if (logEnabled) {
            logLongString(key, response, info);
        }
        if (info.getStatusCode() == 200) {
            onSuccess(response);
        } else {
            // Unlike the JSON handler, no error object is built; the raw body, possibly null, is
            // passed through as is.
            onFailure(response);
        }
    }
}
