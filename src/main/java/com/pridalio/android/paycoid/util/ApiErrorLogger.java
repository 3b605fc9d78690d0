/*
 * Logs a failed API call under the given tag, followed by the server's answer.
 */
package com.pridalio.android.paycoid.util;

import com.pridalio.android.paycoid.log.Logger;

import org.json.JSONObject;

/** Logs an API call that did not succeed, with the server's answer. */
public class ApiErrorLogger {
    public static void logApiError(String tag, JSONObject response, String message) {
        // The message and the answer are joined with no separator; a null answer logs "(no
        // response)".
        Logger.error(tag, message + (response == null ? "(no response)" : response.toString()));
    }
}
