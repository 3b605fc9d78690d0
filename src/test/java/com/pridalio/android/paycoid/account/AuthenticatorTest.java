/*
 * Acts as the system adding an account of the SDK's type. It binds AuthenticatorService, takes the
 * intent PaycoidAuthenticator.addAccount answers with, and builds AuthenticatorActivity from it.
 * That activity finishes at once. Either it has started AuthActivity's login page, whose login
 * stores the account, or, with three accounts stored, it has shown the limit toast and started
 * nothing.
 */
package com.pridalio.android.paycoid.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.pridalio.android.paycoid.PaycoIdTestBase;
import com.pridalio.android.paycoid.R;
import com.pridalio.android.paycoid.auth.AccountConstants;
import com.pridalio.android.paycoid.auth.AuthActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** The system's "add account" for the SDK's account type, through its authenticator service. */
public class AuthenticatorTest extends PaycoIdTestBase {

    private AuthenticatorActivity addAccountFromSystem() throws Exception {
        AuthenticatorService service = Robolectric.setupService(AuthenticatorService.class);
        service.onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT));
        // Only the account type is given; response, token type, features and options are null.
        Bundle answer = new PaycoidAuthenticator(service).addAccount(null, AccountConstants.ACCOUNT_TYPE, null, null, null);
        Intent intent = answer.getParcelable(AccountManager.KEY_INTENT);
        return Robolectric.buildActivity(AuthenticatorActivity.class, intent).setup().get();
    }

    @Test
    public void addAccountOpensTheLoginPageThatStoresTheAccount() throws Exception {
        AuthenticatorActivity system = addAccountFromSystem();
        // The system's activity only forwards: it is finishing before the login page is even
        // built.
        assertTrue(system.isFinishing());
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, shadowOf(system).getNextStartedActivity()).setup().get();
        WebView page = webView(auth);
        assertTrue(page.getUrl().contains("client_id=" + auth.getString(R.string.paycoid_encrypt_key)));

        submitPage(page, "id", "staff04", "password", "pass04");
        await(auth::isFinishing);
        assertEquals(Collections.singletonList("staff04"), deviceAccounts());
    }

    @Test
    public void atThreeAccountsTheLimitToastShows() throws Exception {
        for (String id : Arrays.asList("staff01", "staff03", "staff04")) {
            // Passwords follow the ids' digits: staff03 gives substring "03" and so pass03.
            storeAccount(id, "pass" + id.substring(5));
        }
        AuthenticatorActivity system = addAccountFromSystem();
        assertTrue(system.isFinishing());
        // At the limit no login page is started at all.
        assertNull(shadowOf(system).getNextStartedActivity());
        assertEquals(system.getString(R.string.paycoid_account_limit_message), ShadowToast.getTextOfLatestToast());
    }
}
