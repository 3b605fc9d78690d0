/*
 * Hosts the PAYCO ID authentication screens. It reads an AuthActionType from the launching intent
 * and shows the matching fragment, finishing at once if the intent or the action is missing. Most
 * actions copy the action and the extra info into a Bundle and add an AuthWebViewFragment. The
 * service agreement flow passes a SimpleToken instead, and simple login shows an
 * AccountListFragment under a fixed tag. View-logout hands off to LogoutActivity. Activity results
 * arriving here are passed on to that tagged fragment.
 */
package com.pridalio.android.paycoid.auth;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.pridalio.android.paycoid.Layouts;
import com.pridalio.android.paycoid.PaycoIdExtraInfo;
import com.pridalio.android.paycoid.model.user.SimpleToken;
import com.pridalio.android.paycoid.ui.BaseActivity;
import com.pridalio.android.paycoid.ui.FragmentUtil;

/**
 * PAYCO ID 인증 Activity
 */
public class AuthActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.auth_activity);

        Intent intent = getIntent();
        if (intent != null) {
            // The cast assumes the extra is an AuthActionType; a missing extra yields null and
            // closes the activity without a result.
            AuthActionType authActionType = (AuthActionType) intent.getSerializableExtra("authActionType");
            if (authActionType == null) {
                finish();
                return;
            }
            switch (authActionType) {
                // Each case returns, so the finish() after the if block runs only when the intent
                // itself is null.
                case LOGIN:
                    startLogin(intent);
                    return;
                case JOIN:
                    startJoin(intent);
                    return;
                case FIND_ID:
                    startFindId(intent);
                    return;
                case FIND_PASSWORD:
                    startFindPassword(intent);
                    return;
                case SIMPLE_LOGIN:
                    startSimpleLogin(intent);
                    return;
                case SERVICE_AGREEMENT:
                    startServiceAgreement(intent);
                    return;
                case VIEW_LOGOUT:
                    // FLAG_ACTIVITY_FORWARD_RESULT makes LogoutActivity answer the original
                    // caller's request, so its setResult code reaches that caller even though this
                    // activity finishes right away.
                    startActivity(new Intent(this, LogoutActivity.class).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                    finish();
                    return;
                case SIMPLE_ACCOUNT:
                    startSimpleAccount(intent);
                    return;
                // Any action without a case here closes the activity without setting a result.
                default:
                    finish();
                    return;
            }
        }
        finish();
    }

    /**
     * These protected starters take a prepared Bundle: the account list opens the login page over
     * itself (openAddAccountLogin, back returns to the list) or in its place (openLogin).
     */
    protected void openAddAccountLogin(Bundle b) {
        FragmentUtil.addFragmentWithBackStack(this, new AuthWebViewFragment(), b);
    }

    protected void startSimpleFragment(Bundle b) {
        // onActivityResult looks up this same tag, so changing it in one place stops result
        // forwarding to the account list.
        FragmentUtil.addFragmentWithTag(this, new AccountListFragment(), b, "paycoid_auth_simple_fragment");
    }

    protected void openLogin(Bundle b) {
        FragmentUtil.replaceFragment(this, new AuthWebViewFragment(), b);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the account list added by startSimpleFragment carries this tag; in the other flows
        // the lookup returns null and the result is not forwarded.
        Fragment fragment = getFragmentManager().findFragmentByTag("paycoid_auth_simple_fragment");
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void startSimpleAccount(Intent intent) {
        Bundle bundle = new Bundle();
        // Only the action is passed on; any authExtraInfo on the intent is not forwarded in this
        // flow.
        bundle.putSerializable("authActionType", intent.getSerializableExtra("authActionType"));
        FragmentUtil.addFragment(this, new AuthWebViewFragment(), bundle);
    }

    private void startLogin(Intent intent) {
        Bundle bundle = new Bundle();
        AuthActionType authActionType = (AuthActionType) intent.getSerializableExtra("authActionType");
        PaycoIdExtraInfo extraInfo = (PaycoIdExtraInfo) intent.getSerializableExtra("authExtraInfo");
        // Either extra may be missing; a null value is stored under its key, and the fragment
        // receives null.
        bundle.putSerializable("authActionType", authActionType);
        bundle.putSerializable("authExtraInfo", extraInfo);
        FragmentUtil.addFragment(this, new AuthWebViewFragment(), bundle);
    }

    private void startJoin(Intent intent) {
        Bundle bundle = new Bundle();
        AuthActionType authActionType = (AuthActionType) intent.getSerializableExtra("authActionType");
        PaycoIdExtraInfo extraInfo = (PaycoIdExtraInfo) intent.getSerializableExtra("authExtraInfo");
        bundle.putSerializable("authActionType", authActionType);
        bundle.putSerializable("authExtraInfo", extraInfo);
        FragmentUtil.addFragment(this, new AuthWebViewFragment(), bundle);
    }

    private void startFindId(Intent intent) {
        Bundle bundle = new Bundle();
        AuthActionType authActionType = (AuthActionType) intent.getSerializableExtra("authActionType");
        PaycoIdExtraInfo extraInfo = (PaycoIdExtraInfo) intent.getSerializableExtra("authExtraInfo");
        bundle.putSerializable("authActionType", authActionType);
        bundle.putSerializable("authExtraInfo", extraInfo);
        FragmentUtil.addFragment(this, new AuthWebViewFragment(), bundle);
    }

    private void startFindPassword(Intent intent) {
        Bundle bundle = new Bundle();
        AuthActionType authActionType = (AuthActionType) intent.getSerializableExtra("authActionType");
        PaycoIdExtraInfo extraInfo = (PaycoIdExtraInfo) intent.getSerializableExtra("authExtraInfo");
        bundle.putSerializable("authActionType", authActionType);
        bundle.putSerializable("authExtraInfo", extraInfo);
        FragmentUtil.addFragment(this, new AuthWebViewFragment(), bundle);
    }

    private void startServiceAgreement(Intent intent) {
        Bundle bundle = new Bundle();
        AuthActionType authActionType = (AuthActionType) intent.getSerializableExtra("authActionType");
        // The service agreement flow forwards the SimpleToken extra in place of authExtraInfo.
        SimpleToken simpleToken = (SimpleToken) intent.getSerializableExtra("simpleToken");
        bundle.putSerializable("authActionType", authActionType);
        bundle.putSerializable("simpleToken", simpleToken);
        FragmentUtil.addFragment(this, new AuthWebViewFragment(), bundle);
    }

    private void startSimpleLogin(Intent intent) {
        Bundle bundle = new Bundle();
        AuthActionType authActionType = (AuthActionType) intent.getSerializableExtra("authActionType");
        PaycoIdExtraInfo extraInfo = (PaycoIdExtraInfo) intent.getSerializableExtra("authExtraInfo");
        bundle.putSerializable("authActionType", authActionType);
        bundle.putSerializable("authExtraInfo", extraInfo);
        // Unlike the other starters, this goes through startSimpleFragment, so the tagged account
        // list is shown rather than the web view.
        startSimpleFragment(bundle);
    }
}
