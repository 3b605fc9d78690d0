/*
 * Checks that the session follows the signed-in member's device account. signIn stores staff01's
 * account and saves a session token the server issued. Each test then removes an account or renews
 * the token and reads the session back through PaycoIdManager.
 */
package com.pridalio.android.paycoid.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.pridalio.android.paycoid.PaycoIdManager;
import com.pridalio.android.paycoid.PaycoIdTestBase;
import com.pridalio.android.paycoid.account.PaycoidAuthenticator;

import org.junit.Test;

import standin.SignInRoutes;

/** The session lives only as long as the signed-in member's device account. */
public class SessionRulesTest extends PaycoIdTestBase {

    private String signIn() throws Exception {
        storeAccount("staff01", "pass01");
        String session = issuedToken("staff01", "pass01");
        AuthSession.getInstance().saveSession(session, 0, "", "staff01");
        return session;
    }

    @Test
    public void removingTheSignedInAccountDropsTheSessionAndOthersDoNot() throws Exception {
        String session = signIn();
        storeAccount("staff03", "pass03");
        AccountManager accounts = AccountManager.get(host);

        accounts.removeAccountExplicitly(new Account("staff03", AccountConstants.ACCOUNT_TYPE));
        // Removing another member's account leaves the session as it was.
        assertEquals(session, PaycoIdManager.getInstance().getAccessToken());
        accounts.removeAccountExplicitly(new Account("staff01", AccountConstants.ACCOUNT_TYPE));
        // Removing staff01's, the signed-in account, clears the token to "" straight away.
        assertEquals("", PaycoIdManager.getInstance().getAccessToken());
    }

    @Test
    public void theSystemRemovingTheSignedInAccountLogsItOutAtTheServer() throws Exception {
        String session = signIn();
        // The system asks this before removing an account; for the signed-in member it must log
        // out at the server and drop the session, which happen later, so both are awaited.
        new PaycoidAuthenticator(host).getAccountRemovalAllowed(null, new Account("staff01", AccountConstants.ACCOUNT_TYPE));
        await(() -> SignInRoutes.memberOf(session) == null);
        await(() -> PaycoIdManager.getInstance().getAccessToken().isEmpty());
        assertTrue(sentTo("/oauth2.0/logout").contains("client_secret=" + AuthConfig.getClientSecret() + "&"));
    }

    @Test
    public void anUpdatedAccessTokenIsTheSessionsToken() throws Exception {
        signIn();
        String renewed = issuedToken("staff01", "pass01");
        // A renewed token replaces the session's.
        AuthSession.getInstance().updateAccessToken(renewed);
        assertEquals(renewed, PaycoIdManager.getInstance().getAccessToken());
    }
}
