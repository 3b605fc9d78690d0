/*
 * A plain holder of session values with getters and setters and no checks, so unset strings read
 * as null and expireTime reads as 0. Whatever a setter receives, the getter returns unchanged.
 */
package com.pridalio.android.paycoid;

/** The session handed to the host app on login success. */
public class SessionInfo {
    private String deviceId;
    private String accessToken;
    private long expireTime;
    private String refreshToken;

    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public long getExpireTime() { return expireTime; }
    public void setExpireTime(long expireTime) { this.expireTime = expireTime; }
    public String getRefreshToken() { return refreshToken; }
    public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }
}
