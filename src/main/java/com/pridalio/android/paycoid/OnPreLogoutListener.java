/*
 * Takes no arguments and returns nothing; any effect is its own.
 */
package com.pridalio.android.paycoid;

/** Runs before the logout page sends its logout request. */
public interface OnPreLogoutListener {
    void onPreconditionLogout();
}
