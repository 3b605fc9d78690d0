/*
 * Public fields are filled by the JSON mapper, with getters for most of them; uid has none.
 * isSuccessful matches "ok" ignoring case, and any field the reply omits stays null.
 */
package com.milevo.toastcamcore.net.model;

/** The signed-in user as the API server's user info tells it; code "ok" when the request succeeded. */
public class User {
    public String code;
    public String uid;
    public String maskingId;
    public String country;
    public String userId;
    public String lbsAgreed;

    public boolean isSuccessful() {
        return "ok".equalsIgnoreCase(code);
    }

    public String getMaskingId() {
        return maskingId;
    }

    public String getCountry() {
        return country;
    }

    public String getUserId() {
        return userId;
    }

    public String getLbsAgreed() {
        return lbsAgreed;
    }
}
