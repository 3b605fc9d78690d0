/*
 * Success carries nothing, failure a PaycoIdError, and cancel nothing.
 */
package com.pridalio.android.paycoid;

public interface OnLogoutListener {
    void onLogoutSuccess();

    void onLogoutFailure(PaycoIdError error);

    void onLogoutCancel();
}
