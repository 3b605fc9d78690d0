/*
 * Carries a request's outcome to onResponse. A real HTTP status, or -101, which no HTTP status can
 * be, meaning no answer arrived after every attempt.
 */
package com.pridalio.android.paycoid.network.http.request;

/** How a request ended: the HTTP status, or NETWORK_ERROR when no answer came. */
public class ResponseInfo {
    public static final int NETWORK_ERROR = -101;

    private final int statusCode;

    public ResponseInfo(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
