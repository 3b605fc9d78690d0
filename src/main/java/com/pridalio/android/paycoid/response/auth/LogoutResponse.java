/*
 * Reads an OAuth logout answer into a Header once, at construction.
 */
package com.pridalio.android.paycoid.response.auth;

import org.json.JSONObject;

/** The OAuth logout answer: {"header": {"isSuccessful", "resultCode", "resultMessage"}}. */
public class LogoutResponse {

    public static class Header {
        private final boolean successful;
        private final String resultCode;

        Header(JSONObject json) {
            // A missing or non-object header counts as failure with resultCode "".
            successful = json != null && json.optBoolean("isSuccessful");
            resultCode = json == null ? "" : json.optString("resultCode");
        }

        public String getResultCode() {
            return resultCode;
        }
    }

    private final Header header;

    public LogoutResponse(JSONObject json) {
        // json itself must not be null; only the header may be absent.
        header = new Header(json.optJSONObject("header"));
    }

    public boolean isSuccess() {
        return header.successful;
    }

    public Header getHeader() {
        return header;
    }
}
