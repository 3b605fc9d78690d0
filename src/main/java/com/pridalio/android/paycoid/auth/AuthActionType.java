/*
 * Names the flows the sign-in screens can run; AuthWebViewFragment picks its page and its result
 * codes by this value.
 */
package com.pridalio.android.paycoid.auth;

/** What AuthActivity was started for. */
public enum AuthActionType {
    LOGIN,
    JOIN,
    FIND_ID,
    FIND_PASSWORD,
    SIMPLE_LOGIN,
    SERVICE_AGREEMENT,
    VIEW_LOGOUT,
    SIMPLE_ACCOUNT
}
