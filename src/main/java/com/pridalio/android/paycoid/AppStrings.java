/*
 * Collects the SDK's string resource ids under constant names, so code can refer to them from one
 * class. Upper-case and lower-case names sit side by side, and the value, not the name, decides
 * which text is shown: ERROR_API and error_message point at different resources. The private
 * constructor keeps the class a pure holder of constants.
 */
package com.pridalio.android.paycoid;

/**
 * The SDK's string resources. Where two constants name one text, both point at the same resource.
 */
public final class AppStrings {
    public static final int ACCOUNT_LIMIT_MESSAGE = R.string.paycoid_account_limit_message;
    public static final int ACCOUNT_TYPE_LABEL = R.string.paycoid_account_type_label;
    /**
     * Holds a resource id, unlike AccountConstants.ACCOUNT_TYPE, which is the string itself.
     */
    public static final int accountTypeResId = R.string.paycoid_account_type;
    public static final int TITLE_ACCOUNT_LIST = R.string.paycoid_title_account_list;
    public static final int EMPTY_ACCOUNT_TEXT = R.string.paycoid_empty_account_text;
    public static final int ADD_BUTTON_TEXT = R.string.paycoid_add_button_text;
    public static final int DELETE_ACCOUNT_MESSAGE = R.string.paycoid_delete_account_message;
    public static final int NO_ACCOUNT_MESSAGE = R.string.paycoid_no_account_message;
    public static final int SECURITY_ERROR_MESSAGE = R.string.paycoid_security_error_message;
    public static final int DELETE_FAILED_MESSAGE = R.string.paycoid_delete_failed_message;
    public static final int ERROR_SECURITY = R.string.paycoid_error_security;
    public static final int ERROR_API = R.string.paycoid_error_api;
    public static final int error_message = R.string.paycoid_error_message;
    public static final int OK = R.string.paycoid_ok;
    public static final int CANCEL = R.string.paycoid_cancel;
    public static final int cancel = R.string.paycoid_cancel;
    public static final int DELETE = R.string.paycoid_delete;
    public static final int confirm = R.string.paycoid_confirm;
    public static final int logout_title = R.string.paycoid_logout_title;
    public static final int logout_message = R.string.paycoid_logout_message;
    public static final int logout_service_format = R.string.paycoid_logout_service_format;
    public static final int logout_confirm_message = R.string.paycoid_logout_confirm_message;
    /**
     * The three names ending in ResId hold resource ids for the login, join and logout failure
     * texts, not the texts themselves.
     */
    public static final int loginFailMessageResId = R.string.paycoid_login_fail_message;
    public static final int joinFailMessageResId = R.string.paycoid_join_fail_message;
    public static final int logoutFailMessageResId = R.string.paycoid_logout_fail_message;
    public static final int LOADING = R.string.paycoid_loading;

    private AppStrings() {
    }
}
