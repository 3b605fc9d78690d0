/*
 * Reads whether a member API answer carries a top-level "error" instead of its normal result.
 */
package com.pridalio.android.paycoid.util;

import org.json.JSONObject;

/** Reads the error part of a member API answer. */
public class ResponseParser {

    public static class Result {
        private final String error;

        Result(String error) {
            this.error = error;
        }

        /** The server refused the token itself (an "error" answer instead of a returnCode). */
        public boolean isError() {
            return error != null;
        }
    }

    public static Result parseResult(JSONObject json) {
        // A null answer, a missing "error" key and an explicit JSON null all mean no error.
        return new Result(json == null || json.isNull("error") ? null : json.optString("error"));
    }
}
