/*
 * Holds an authentication token set (access, refresh, terms and provision tokens plus an expiry
 * value), built from a JSON object or restored from a Parcel. JSON parsing uses the snake_case
 * keys access_token, refresh_token and expires_in and the camelCase keys termsToken and
 * provisionToken. The parcel methods write and read the five fields in one fixed order so that
 * instances can pass between Android components.
 */
package com.pridalio.android.paycoid.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 사용자의 인증토큰 정보를 담고있는 이미자블 클래스
 */
public class AccessToken implements Parcelable {
    public static final Parcelable.Creator<AccessToken> CREATOR = new Parcelable.Creator<AccessToken>() {
        @Override
        public AccessToken createFromParcel(Parcel source) {
            return new AccessToken(source);
        }

        @Override
        public AccessToken[] newArray(int size) {
            return new AccessToken[size];
        }
    };

    private String accessToken = "";
    private long   expiresIn   = 0;
    private String refreshToken = "";
    private String termsToken = "";
    private String provisionToken = "";

    /**
     * Leaves every field at its default: empty strings and an expiry of 0.
     */
    public AccessToken() {
    }

    public AccessToken(JSONObject token) {
        parseFromJson(token);
    }

    public AccessToken(Parcel source) {
        readFromParcel(source);
    }

    /**
     * Returns null, not an empty string, when the object is null or when the key is absent or JSON
     * null, so after parsing the field defaults of "" are replaced by null for such keys.
     */
    private static String getStringOrNull(JSONObject token, String name) {
        if (token == null) {
            return null;
        }

        String value = null;
        if (!token.isNull(name)) {
            value = token.optString(name);
        }
        return value;
    }

    /**
     * JSON을 모델안에 저장한다.
     */
    private void parseFromJson(JSONObject json) {

        this.accessToken = getStringOrNull(json, "access_token");
        // 0 when there is no token object, expires_in is absent or cannot be read as a number.
        this.expiresIn = json == null ? 0 : json.optLong("expires_in");
        this.refreshToken = getStringOrNull(json, "refresh_token");
        this.termsToken = getStringOrNull(json, "termsToken");
        this.provisionToken = getStringOrNull(json, "provisionToken");
    }

    /**
     * writeToParcel()에서 기록된 데이터를 읽어들인다.
     */
    private void readFromParcel(Parcel source) {
        // Must read in exactly the order writeToParcel writes (a string, a long, then three
        // strings); changing one side alone shifts every later field.
        this.accessToken = source.readString();
        this.expiresIn = source.readLong();
        this.refreshToken = source.readString();
        this.termsToken = source.readString();
        this.provisionToken = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getProvisionToken() { return provisionToken; }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTermsToken() { return termsToken; }

    /**
     * Parcelable을 구현한 클래스와 멤버들에 대해 직렬화를 수행한다.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accessToken);
        dest.writeLong(this.expiresIn);
        dest.writeString(this.refreshToken);
        dest.writeString(this.termsToken);
        dest.writeString(this.provisionToken);
    }
}
