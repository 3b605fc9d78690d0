/*
 * Reads an OAuth token answer into immutable fields once, at construction.
 */
package com.pridalio.android.paycoid.data.auth;

import org.json.JSONObject;

/** The OAuth token answer: tokens, lifetime and the member's id (asked for with id_yn=Y). */
public class UserTokenInfo {
    private final String accessToken;
    private final String refreshToken;
    private final long expiresIn;
    private final String aid;

    public UserTokenInfo(JSONObject json) {
        // optString and optLong never throw: a missing key gives "" or 0, so an error answer
        // builds an object with empty tokens.
        accessToken = json.optString("access_token");
        refreshToken = json.optString("refresh_token");
        expiresIn = json.optLong("expires_in");
        // The member's id comes from the "id" key.
        aid = json.optString("id");
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getAid() {
        return aid;
    }
}
