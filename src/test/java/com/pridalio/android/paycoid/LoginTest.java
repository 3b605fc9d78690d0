/*
 * Drives the SDK's login flows end to end. A login call makes the host start AuthActivity for a
 * result, and the test acts on its page. It then waits for the activity to finish and hands its
 * result back through the host. Last, it checks the listener's calls, the token, the device
 * accounts and the server's requests.
 */
package com.pridalio.android.paycoid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import com.pridalio.android.paycoid.auth.AuthActivity;
import com.pridalio.android.paycoid.auth.AuthConfig;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import standin.SignInRoutes;

public class LoginTest extends PaycoIdTestBase {

    @Test
    public void loginPageCodeIsExchangedStoredOnTheDeviceAndTold() throws Exception {
        PaycoIdManager.getInstance().loginSimple(host, loginListener);
        AuthActivity auth = next(host, AuthActivity.class);
        WebView page = webView(auth);
        assertTrue(page.getUrl().contains("viewType=mobile_app"));

        // The server answers the post with a redirect to the app's callback carrying a code, which
        // submitPage hands to the page's client to start the exchange.
        submitPage(page, "id", "staff01", "password", "pass01");
        await(auth::isFinishing);
        handBack(host, auth);

        String token = PaycoIdManager.getInstance().getAccessToken();
        // memberOf tells whom the server issued the token to, so the kept token is this login's.
        assertEquals("staff01", SignInRoutes.memberOf(token));
        assertEquals(Collections.singletonList("success " + token), told);
        assertEquals(Collections.singletonList("staff01"), deviceAccounts());
        assertTrue(sentTo("/oauth2.0/token").contains("client_secret=" + AuthConfig.getClientSecret() + "&"));
    }

    @Test
    public void joinEntryHandsCancelAndFailureToTheListener() throws Exception {
        PaycoIdManager.getInstance().login(host, loginListener);
        AuthActivity join = next(host, AuthActivity.class);
        assertTrue(webView(join).getUrl().contains("viewType=app_join"));
        // Finishing with no result stands for the user leaving the page, which must reach the
        // listener as a cancel.
        join.finish();
        handBack(host, join);

        PaycoIdManager.getInstance().login(host, loginListener);
        join = next(host, AuthActivity.class);
        webView(join).getWebViewClient().shouldOverrideUrlLoading(webView(join), "paycoidauth://callback?error=access_denied");
        handBack(host, join);

        assertEquals(Arrays.asList("cancel", "failure " + host.getString(R.string.paycoid_join_fail_message)), told);
        assertEquals("", PaycoIdManager.getInstance().getAccessToken());
    }

    @Test
    public void aCodeTheServerRefusesEndsInLoginFailure() throws Exception {
        PaycoIdManager.getInstance().loginSimple(host, loginListener);
        AuthActivity auth = next(host, AuthActivity.class);
        // A code the server never issued fails at the exchange, so nothing may be stored.
        webView(auth).getWebViewClient().shouldOverrideUrlLoading(webView(auth), "paycoidauth://callback?code=forged");
        await(auth::isFinishing);
        handBack(host, auth);

        assertEquals(Collections.singletonList("failure " + host.getString(R.string.paycoid_login_fail_message)), told);
        assertTrue(deviceAccounts().isEmpty());
    }
}
