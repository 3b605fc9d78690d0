/*
 * ACCOUNT_TYPE is a compile-time constant, while accountType is a mutable static that starts with
 * the same string.
 */
package com.pridalio.android.paycoid.auth;

/** The device account type of the SDK's accounts (res/xml/paycoid_authenticator.xml declares the same). */
public class AccountConstants {
    public static final String ACCOUNT_TYPE = "com.pridalio.android.paycoid";

    /** Read from the string resource by AuthSession.init; holds the same type. */
    public static String accountType = ACCOUNT_TYPE;
}
