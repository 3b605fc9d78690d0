/*
 * Turns the reply to a typed JSON request into one of two callbacks that subclasses implement:
 * onSuccess for HTTP 200, and onFailure for anything else. onResponse first lets the base request
 * handle the reply. When logEnabled is set, it then writes the body to the debug log in
 * 3000-character chunks. Network errors get a dedicated error code. Other failures get a localized
 * message only if an Activity was supplied through setActivity. addParameter forwards to the base
 * request's parameters but drops null values and blank strings.
 */
package com.pridalio.android.paycoid.api.callback;

import android.app.Activity;

import com.pridalio.android.paycoid.AppStrings;
import com.pridalio.android.paycoid.Errors;
import com.pridalio.android.paycoid.PaycoIdError;
import com.pridalio.android.paycoid.auth.AuthConfig;
import com.pridalio.android.paycoid.log.Logger;
import com.pridalio.android.paycoid.network.http.request.ResponseInfo;
import com.pridalio.android.paycoid.http.dialog.request.TypedRequest;
import com.pridalio.android.paycoid.util.ErrorMessages;
import com.pridalio.android.paycoid.util.StringUtils;

import org.json.JSONObject;

/**
 * json resonse handler
 */
public abstract class JsonResponseHandler extends TypedRequest<JSONObject> {
    private static final String TAG = JsonResponseHandler.class.getName();
    private static final int MAX_LOG_LENGTH = 3000;
    /**
     * Public and non-final, so it starts from the debug-mode flag but can be switched at runtime
     * for every JSON handler at once.
     */
    public static boolean logEnabled = AuthConfig.isDebugMode();
    private Activity activity;

    private void logLongJson(String reqKey, JSONObject response, ResponseInfo info) {
        if (response == null) {
            return;
        }
        String remainStr = response.toString();
        // Example: a 7000-character body prints a divider, two chunks of 3000, the remaining 1000,
        // then a divider. A body of 3000 characters or fewer prints as a single line.
        if (remainStr.length() > MAX_LOG_LENGTH) {
            Logger.debug(TAG, "--------------------------------------------------------------");
            while (remainStr.length() > MAX_LOG_LENGTH) {
                String logStr = remainStr.substring(0, MAX_LOG_LENGTH);
                Logger.debug(TAG, logStr);
                remainStr = remainStr.substring(MAX_LOG_LENGTH);
            }
            Logger.debug(TAG, remainStr);
            Logger.debug(TAG, "--------------------------------------------------------------");
        } else {
            Logger.debug(TAG, remainStr);
        }
    }

    public abstract void onSuccess(JsonResponse jsonResponse);

    public abstract void onFailure(JSONObject response, PaycoIdError error);

    private Activity getActivity() {
        return this.activity;
    }

    public JsonResponseHandler addParameter(String name, Object value) {
        if (value == null) {
            return this;
        }
        // Only String values are tested for blankness; non-string values such as 0 or false are
        // always added.
        if ((value instanceof String) && StringUtils.isBlank(value.toString())) {
            return this;
        }
        super.putParam(name, value);
        return this;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String reqKey, JSONObject respObj, ResponseInfo info) {
        super.onResponse(reqKey, respObj, info);
        if (logEnabled) {
            logLongJson(reqKey, respObj, info);
        }
        if (info.getStatusCode() == 200) {
            onSuccess(new JsonResponse(respObj));
            return;
        }
        if (info.getStatusCode() == ResponseInfo.NETWORK_ERROR) {
            onFailure(respObj, new PaycoIdError(Errors.ERROR_NETWORK));
            return;
        }
        PaycoIdError error = new PaycoIdError();
        if (getActivity() != null) {
            // Without an activity, the error keeps the default message set by its no-argument
            // constructor.
            error.setMessage(ErrorMessages.getMessage(this.activity, AuthConfig.getLangType(), AppStrings.error_message));
        }
        onFailure(respObj, error);
    }
}
