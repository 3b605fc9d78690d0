/*
 * Collects view ids of the SDK's layouts under constant names, each holding the R.id value of the
 * resource it names. Code can refer to them from one class, and the private constructor keeps the
 * class from being instantiated.
 */
package com.pridalio.android.paycoid;

/** View ids of the SDK's layouts; the upper-case names are the account list's names for the same ids. */
public final class ResourceIds {
    public static final int fragment_container = R.id.fragment_container;
    public static final int title_menu = R.id.title_menu;
    public static final int TITLE_MENU = R.id.title_menu;
    public static final int logout_button = R.id.logout_button;
    public static final int logout_message = R.id.logout_message;
    public static final int logout_service_message = R.id.logout_service_message;
    public static final int logout_account_list = R.id.logout_account_list;
    public static final int ADD_VIEW = R.id.add_view;
    public static final int EMPTY_TEXT = R.id.empty_text;
    public static final int SUB_EMPTY_TEXT = R.id.sub_empty_text;
    public static final int ACCOUNT_LIST_CONTAINER = R.id.account_list_container;

    private ResourceIds() {
    }
}
