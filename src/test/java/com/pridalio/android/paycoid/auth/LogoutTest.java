/*
 * Checks LogoutActivity, which PaycoIdManager.logout makes the host start for a result once a
 * server-issued token is saved as the session. Its logout button revokes the session at the
 * sign-in server, clears the token and tells the listener. Each device account has a row whose
 * second child revokes that account's token and removes it after a confirming dialog. That hides
 * the row or, for the signed-in account, finishes the page.
 */
package com.pridalio.android.paycoid.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.pridalio.android.paycoid.OnLogoutListener;
import com.pridalio.android.paycoid.PaycoIdError;
import com.pridalio.android.paycoid.PaycoIdManager;
import com.pridalio.android.paycoid.PaycoIdTestBase;
import com.pridalio.android.paycoid.R;
import com.pridalio.android.paycoid.util.LanguageHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

import standin.SignInRoutes;
import standin.StandIns;

/** The logout page: log out of the session, or log single device accounts out. */
public class LogoutTest extends PaycoIdTestBase {
    private final OnLogoutListener logoutListener = new OnLogoutListener() {
        public void onLogoutSuccess() { told.add("logged out"); }
        public void onLogoutFailure(PaycoIdError error) { told.add("failure"); }
        public void onLogoutCancel() { told.add("cancel"); }
    };

    private LogoutActivity signedInLogoutPage(String session) throws Exception {
        // The session is saved straight into AuthSession, so the page opens signed in as staff01
        // with no login flow.
        AuthSession.getInstance().saveSession(session, 0, "", "staff01");
        PaycoIdManager.getInstance().logout(host, logoutListener);
        return next(host, LogoutActivity.class);
    }

    @Test
    public void logoutRevokesTheSessionClearsItAndTellsTheListener() throws Exception {
        storeAccount("staff01", "pass01");
        // The stored account and the session hold two separate tokens issued to staff01.
        String session = issuedToken("staff01", "pass01");
        LogoutActivity page = signedInLogoutPage(session);

        page.findViewById(R.id.logout_button).performClick();
        await(page::isFinishing);
        handBack(host, page);

        // memberOf gives null once the server has revoked the session token.
        assertNull(SignInRoutes.memberOf(session));
        assertEquals("", PaycoIdManager.getInstance().getAccessToken());
        assertEquals(Collections.singletonList("logged out"), told);
        assertTrue(sentTo("/oauth2.0/logout").contains("client_secret=" + AuthConfig.getClientSecret() + "&"));
    }

    @Test
    public void loggingOutTheSignedInAccountPostsTheRemovalOfItsTokens() throws Exception {
        String stored = storeAccount("staff01", "pass01");
        LogoutActivity page = signedInLogoutPage(issuedToken("staff01", "pass01"));

        ((ViewGroup) page.findViewById(R.id.logout_account_list).findViewById(100)).getChildAt(1).performClick();
        // Removal waits for the dialog's confirm button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(page::isFinishing);

        // The token removed is the account's own, not the session's.
        assertNull(SignInRoutes.memberOf(stored));
        // The removal body says it is a POST, and is sent as one.
        assertTrue(StandIns.getSignIn().getReceived().contains("POST /account/member/removeTokenByTokenList.json"));
    }

    @Test
    public void theAuthPageOpensTheLogoutViewForItsAction() {
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class,
                new Intent(host, AuthActivity.class).putExtra("authActionType", AuthActionType.VIEW_LOGOUT)).setup().get();
        // The auth page shows nothing of its own for this action: it forwards to LogoutActivity
        // and finishes.
        assertEquals(LogoutActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
        assertTrue(auth.isFinishing());
    }

    @Test
    public void loggingOutAnotherAccountRemovesOnlyThatAccount() throws Exception {
        storeAccount("staff01", "pass01");
        String other = storeAccount("staff03", "pass03");
        String session = issuedToken("staff01", "pass01");
        LogoutActivity page = signedInLogoutPage(session);

        // Row 101 is staff03, the second account stored.
        final ViewGroup row = page.findViewById(R.id.logout_account_list).findViewById(101);
        row.getChildAt(1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Another member's removal hides its row and leaves the page open, so the wait is on the
        // row.
        await(() -> row.getVisibility() == View.GONE);

        assertNull(SignInRoutes.memberOf(other));
        assertEquals(Collections.singletonList("staff01"), deviceAccounts());
        // The session stays staff01's.
        assertEquals("staff01", SignInRoutes.memberOf(PaycoIdManager.getInstance().getAccessToken()));
    }

    @Test
    public void withoutAnAnswerTheFirstTryKeepsTheSessionAndTheNextClearsIt() throws Exception {
        LogoutActivity page = signedInLogoutPage(issuedToken("staff01", "pass01"));
        // With the server down the first logout gets no answer.
        StandIns.stop();

        page.findViewById(R.id.logout_button).performClick();
        await(() -> LanguageHelper.isLanguageSet(page));
        assertFalse(page.isFinishing());
        // A press that gets no answer keeps the session, so the user can try again; the second
        // press below clears it locally without any answer.
        assertNotEquals("", PaycoIdManager.getInstance().getAccessToken());

        page.findViewById(R.id.logout_button).performClick();
        await(page::isFinishing);
        assertEquals("", PaycoIdManager.getInstance().getAccessToken());
    }
}
