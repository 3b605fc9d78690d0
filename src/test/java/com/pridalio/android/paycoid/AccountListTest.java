/*
 * Tests the simple-login account list in AuthActivity against the sign-in routes. Each test stores
 * device accounts with storeAccount, opens the list through loginSimple, and taps a row's first
 * child to log in or its second child to delete. row finds entries by id 100 plus their position.
 * confirmLatestDialog checks a dialog's message, presses its positive button and runs the main
 * looper. Outcomes show in the listener's told list, in the manager's access token, and in
 * deviceAccounts.
 */
package com.pridalio.android.paycoid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pridalio.android.paycoid.account.PaycoidAccountUtil;
import com.pridalio.android.paycoid.auth.AccountConstants;
import com.pridalio.android.paycoid.auth.AuthActivity;

import com.pridalio.android.paycoid.model.user.TokenResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

import standin.SignInRoutes;

/** The account list of simple login: log in with a device account, delete one, add one. */
public class AccountListTest extends PaycoIdTestBase {

    private AuthActivity openList() {
        PaycoIdManager.getInstance().loginSimple(host, loginListener);
        return next(host, AuthActivity.class);
    }

    private static ViewGroup row(Activity list, int index) {
        // Hidden rows keep their id, so indexes stay stable after a row is deleted.
        return list.findViewById(R.id.account_list_container).findViewById(100 + index);
    }

    private static AlertDialog confirmLatestDialog(int message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(dialog.getContext().getString(message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work posted by the click run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void tappingAnAccountLogsItIn() throws Exception {
        String deviceToken = storeAccount("staff01", "pass01");
        AuthActivity list = openList();
        // A row's first child logs that account in.
        row(list, 0).getChildAt(0).performClick();
        await(list::isFinishing);
        handBack(host, list);

        String token = PaycoIdManager.getInstance().getAccessToken();
        // Login gets a new token from the server instead of reusing the stored one.
        assertNotEquals(deviceToken, token);
        assertEquals("staff01", SignInRoutes.memberOf(token));
        // The listener is told of success exactly once, with the new token.
        assertEquals(Collections.singletonList("success " + token), told);
    }

    @Test
    public void code430OpensTheAgreementPageAndRetriesAfterIt() throws Exception {
        storeAccount("staff02", "pass02");
        // Withdrawing the agreement makes this account's login come back with code 430.
        SignInRoutes.withdrawAgreement("staff02");
        AuthActivity list = openList();
        row(list, 0).getChildAt(0).performClick();
        await(() -> shadowOf(list).peekNextStartedActivityForResult() != null);

        AuthActivity agreement = next(list, AuthActivity.class);
        WebView page = webView(agreement);
        // Submits the page's form with the token taken from its own URL, as an agreeing user
        // would.
        submitPage(page, "token", Uri.parse(page.getUrl()).getQueryParameter("token"));
        assertTrue(agreement.isFinishing());
        handBack(list, agreement);
        // After the agreement result comes back, the list retries the login and finishes.
        await(list::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("staff02", SignInRoutes.memberOf(PaycoIdManager.getInstance().getAccessToken()));
    }

    @Test
    public void aRefusedTokenShowsTheDialogAndDisablesTheAccount() throws Exception {
        storeAccount("staff01", "pass01");
        // A second account whose token the server refuses.
        PaycoidAccountUtil.saveAccountToken("staff03", "revoked-token");
        AuthActivity list = openList();
        row(list, 1).getChildAt(0).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        confirmLatestDialog(R.string.paycoid_delete_failed_message);

        // The refused account is removed from the device, its row is hidden, and no result reaches
        // the listener.
        assertEquals(Collections.singletonList("staff01"), deviceAccounts());
        assertEquals(View.GONE, row(list, 1).getVisibility());
        assertTrue(told.isEmpty());
    }

    @Test
    public void deleteAddAndTheLimitOfThree() throws Exception {
        storeAccount("staff01", "pass01");
        String removed = storeAccount("staff03", "pass03");
        AuthActivity list = openList();
        // A row's second child deletes that account.
        row(list, 1).getChildAt(1).performClick();
        confirmLatestDialog(R.string.paycoid_delete_account_message);
        await(() -> row(list, 1).getVisibility() == View.GONE);
        // Deleting also drops the token on the server, so it no longer maps to a member.
        assertNull(SignInRoutes.memberOf(removed));
        assertEquals(Collections.singletonList("staff01"), deviceAccounts());

        View add = list.findViewById(R.id.add_view);
        add.performClick();
        // Runs the transaction the add click queued, so the sign-in web view exists before its URL
        // is read.
        list.getFragmentManager().executePendingTransactions();
        assertTrue(webView(list).getUrl().contains("viewType=mobile_app"));

        storeAccount("staff03", "pass03");
        storeAccount("staff04", "pass04");
        add.performClick();
        // With three accounts stored, add shows the no-account message instead of the page, and
        // the stored accounts stay as they were.
        confirmLatestDialog(R.string.paycoid_no_account_message);
        assertEquals(Arrays.asList("staff01", "staff03", "staff04"), deviceAccounts());
    }

    @Test
    public void anAccountSealedByAnotherBuildShowsTheSecurityDialog() throws Exception {
        String token = storeAccount("staff01", "pass01");
        // The value kept in AccountManager differs from the token returned, so it is stored in
        // sealed form.
        assertNotEquals(token, AccountManager.get(host).getUserData(new Account("staff01", AccountConstants.ACCOUNT_TYPE), "paycoid_token"));
        // Replacing the package's signature means the stored account was sealed under a different
        // signature than the one now read.
        shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100")};

        AuthActivity list = openList();
        row(list, 0).getChildAt(0).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        confirmLatestDialog(R.string.paycoid_security_error_message);
        // The list stays open and nothing is reported to the listener.
        assertFalse(list.isFinishing());
        assertTrue(told.isEmpty());
    }

    @Test
    public void aSuccessWithoutATokenReadsAsNoAccessTokenForTheRefusalDialog() throws Exception {
        // A success code without a token leaves the access token null.
        assertNull(new TokenResponse(new JSONObject("{\"returnCode\":\"0\"}")).getToken().getAccessToken());
    }
}
