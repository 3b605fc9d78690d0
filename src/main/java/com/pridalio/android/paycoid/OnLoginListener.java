/*
 * Success passes the session, failure an error, and cancel nothing.
 */
package com.pridalio.android.paycoid;

public interface OnLoginListener {
    void onLoginSuccess(SessionInfo sessionInfo);

    void onLoginFailure(PaycoIdError error);

    void onLoginCancel();
}
