/*
 * Keeps the session in the "paycoid_session" preferences file through one shared instance. Each
 * call looks the file up through AuthSession's context, so that context must be set before any
 * method runs. The access token, user id, login type and SDK version go straight to and from the
 * file. The device id, refresh token and expire time are also held in fields filled by the load
 * methods. apply writes in the background but updates the in-memory preferences at once, so a read
 * right after a write sees the new value.
 */
package com.pridalio.android.paycoid.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.pridalio.android.paycoid.auth.AuthSession;

/** The stored session (access token, user id, device id, login type, SDK version). */
public class SessionPrefs {
    private static final SessionPrefs instance = new SessionPrefs();

    private String deviceId = "";
    private String refreshToken = "";
    private long expireTime;

    public static SessionPrefs getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return AuthSession.getInstance().getContext().getSharedPreferences("paycoid_session", Context.MODE_PRIVATE);
    }

    public void setAccessToken(String token) {
        prefs().edit().putString("accessToken", token).apply();
    }

    /**
     * Same as setAccessToken.
     */
    public void saveAccessToken(String token) {
        setAccessToken(token);
    }

    public String getAccessToken() {
        // "" when no token is stored, never null.
        return prefs().getString("accessToken", "");
    }

    public void setUserId(String userId) {
        prefs().edit().putString("userId", userId).apply();
    }

    public String getUserId() {
        return prefs().getString("userId", "");
    }

    public void saveDeviceId(String id) {
        // Updates the cached field and the file together, so getDeviceId needs no reload
        // afterwards.
        deviceId = id;
        prefs().edit().putString("deviceId", id).apply();
    }

    public void loadDeviceId() {
        // Must run after each launch before getDeviceId, which otherwise returns "" from the fresh
        // field.
        deviceId = prefs().getString("deviceId", "");
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void loadExpireTime() {
        expireTime = prefs().getLong("expireTime", 0);
    }

    public void loadRefreshToken() {
        refreshToken = prefs().getString("refreshToken", "");
    }

    public void setLoginType(String loginType) {
        prefs().edit().putString("loginType", loginType).apply();
    }

    public void setSdkVersion(String sdkVersion) {
        prefs().edit().putString("sdkVersion", sdkVersion).apply();
    }

    public void clear() {
        // Removes every key in the file and resets the cached device id.
        prefs().edit().clear().apply();
        deviceId = "";
    }
}
