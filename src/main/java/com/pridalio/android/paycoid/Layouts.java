/*
 * Collects the SDK's layout resource ids under shorter constant names; the private constructor
 * keeps the class from being instantiated.
 */
package com.pridalio.android.paycoid;

/** The SDK's layouts. */
public final class Layouts {
    public static final int auth_activity = R.layout.paycoid_auth_activity;
    public static final int logout_activity = R.layout.paycoid_logout_activity;
    public static final int logout_account_item = R.layout.paycoid_logout_account_item;
    public static final int FRAGMENT_ACCOUNT_LIST = R.layout.paycoid_fragment_account_list;
    public static final int ACCOUNT_ITEM_LAYOUT = R.layout.paycoid_account_item;

    private Layouts() {
    }
}
