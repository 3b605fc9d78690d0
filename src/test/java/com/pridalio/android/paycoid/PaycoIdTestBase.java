/*
 * Gives each test a fresh SDK on a Robolectric host activity and the sign-in server StandIns runs,
 * with helpers that act as user and system. A test calls the SDK on host, and next builds the
 * activity started for a result and keeps its request code in startedFor. await idles the main
 * looper until that activity finishes. handBack then returns its result through Host to the SDK,
 * whose listener calls fill told.
 */
package com.pridalio.android.paycoid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pridalio.android.paycoid.account.PaycoidAccountUtil;
import com.pridalio.android.paycoid.auth.AccountConstants;
import com.pridalio.android.paycoid.auth.AuthSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.RecordedRequest;
import standin.StandIns;

/** Starts the stand-ins and a host activity that hands its results to the SDK, as the app does. */
@RunWith(RobolectricTestRunner.class)
public abstract class PaycoIdTestBase {
    /**
     * Redirects are not followed, so the Location of an answer that points into the app can be
     * read and handed on rather than fetched.
     */
    private static final OkHttpClient browser = new OkHttpClient.Builder().followRedirects(false).build();

    public static class Host extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // handBack delivers results here, and only this forwarding lets the SDK finish a flow
            // and call its listener.
            PaycoIdManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /** Records what the SDK tells the host. */
    protected final List<String> told = new ArrayList<>();
    protected final OnLoginListener loginListener = new OnLoginListener() {
        public void onLoginSuccess(SessionInfo info) { told.add("success " + info.getAccessToken()); }
        public void onLoginFailure(PaycoIdError error) { told.add("failure " + error.getMessage()); }
        public void onLoginCancel() { told.add("cancel"); }
    };
    protected Host host;

    @Before
    public void startSdk() throws Exception {
        StandIns.start();
        // freshSdk runs after the host exists, since it signs the host's package, and before init,
        // so init reads the cleared state.
        host = Robolectric.buildActivity(Host.class).setup().get();
        freshSdk(host);
        PaycoIdManager.getInstance().init(host);
    }

    /**
     * Forgets what the SDK holds in memory, as a new start of the app does (but the user id: Robolectric
     * tells the accounts listener at once, where a device posts it after init has read the stored id),
     * and signs the app, as a signed build has it (its stored values are sealed with a key from the signature).
     */
    public static void freshSdk(Context context) throws Exception {
        Field listener = AuthSession.class.getDeclaredField("accountsListener");
        listener.setAccessible(true);
        // The old listener is taken off while the manager is still held; left on, it would react
        // to account changes in the next test.
        if (AuthSession.getInstance().getAccountManager() != null) {
            AuthSession.getInstance().getAccountManager().removeOnAccountsUpdatedListener(
                    (android.accounts.OnAccountsUpdateListener) listener.get(AuthSession.getInstance()));
        }
        for (String name : new String[]{"context", "accountManager", "accessToken"}) {
            Field field = AuthSession.class.getDeclaredField(name);
            field.setAccessible(true);
            // These fields are static, so they outlive a test; String ones get "" and the rest
            // null.
            field.set(null, field.getType() == String.class ? "" : null);
        }
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("30820122300d06092a864886f70d01010105000382010f00")};
    }

    @After
    public void stopStandIns() {
        StandIns.stop();
    }

    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of idling and 10 ms sleeps, about five seconds, so work finished on
        // other threads can post back to the main looper and run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs anything posted after the final check, then a condition still false
        // fails the test.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** Starts the activity that `from` started for its result; returns it with the request code in startedFor. */
    protected int startedFor;

    @SuppressWarnings("unchecked")
    protected <A extends Activity> A next(Activity from, Class<A> type) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // startedFor is one shared field: handBack must follow next for the same activity, and the
        // next call to next replaces it.
        startedFor = started.requestCode;
        A activity = Robolectric.buildActivity(type, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Hands a finished activity's result to the activity that started it. */
    protected void handBack(Activity from, Activity finished) {
        shadowOf(from).callOnActivityResult(startedFor, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    public static WebView webView(Activity activity) {
        ViewGroup container = activity.findViewById(R.id.fragment_container);
        // The page is the container's last child; an empty container gives null, and a last child
        // that is not a WebView makes the cast throw.
        View last = container.getChildAt(container.getChildCount() - 1);
        return (WebView) last;
    }

    /**
     * Does what the user does on the web page shown: posts its form, and follows the page's redirect
     * into the app. Returns the page the server answers with instead of a redirect, else null.
     */
    public static String submitPage(WebView page, String... fields) throws Exception {
        Response answer = post(shadowOf(page).getLastLoadedUrl(), fields);
        String location = answer.header("Location");
        if (location == null) return answer.body().string();
        // The redirect is handed to the page's client as a navigation, which is how the app
        // receives the callback.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, location);
        return null;
    }

    private static Response post(String url, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Fields come as name, value pairs; an odd count throws at the last name.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        try (Response response = browser.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            // The response is closed on return, so the whole body is first copied with peekBody
            // and put on a new response that can still be read.
            return response.newBuilder().body(response.peekBody(Long.MAX_VALUE)).build();
        }
    }

    /** A token the sign-in server issued to the member, as a login page and code exchange give it. */
    protected static String issuedToken(String id, String password) throws Exception {
        String location = post(StandIns.getSignIn().url("/oauth2.0/authorize?redirect_uri=app://x"), "id", id, "password", password, "agree", "Y").header("Location");
        // HttpUrl parses only http and https, so the scheme is swapped to read the code parameter.
        String code = HttpUrl.get(location.replace("app://", "http://")).queryParameter("code");
        try (Response response = browser.newCall(new Request.Builder().url(StandIns.getSignIn().url("/oauth2.0/token"))
                .post(new FormBody.Builder().add("grant_type", "authorization_code").add("code", code).build()).build()).execute()) {
            return new JSONObject(response.body().string()).getString("access_token");
        }
    }

    /** A device account of the member holding a token the server issued; returns the token. */
    protected static String storeAccount(String id, String password) throws Exception {
        String token = issuedToken(id, password);
        PaycoidAccountUtil.saveAccountToken(id, token);
        return token;
    }

    /** The body of the first request the sign-in server received for the path. */
    protected static String sentTo(String path) throws InterruptedException {
        RecordedRequest request;
        // Requests are taken off the server's queue in order and those for other paths dropped, so
        // a second call for the same path finds the next match.
        do request = StandIns.getSignIn().getServer().takeRequest(0, TimeUnit.SECONDS);
        while (!request.getPath().startsWith(path));
        return request.getBody().readUtf8();
    }

    public static List<String> deviceAccounts() {
        List<String> names = new ArrayList<>();
        for (Account account : AccountManager.get(AuthSession.getInstance().getContext()).getAccountsByType(AccountConstants.ACCOUNT_TYPE)) {
            names.add(account.name);
        }
        return names;
    }
}
