/*
 * Starts the app: after the network and root checks it signs the user in by one of several routes
 * and, once the server accepts the login and returns user info, opens MainActivity. A logintoken
 * query parameter goes to LoginHelper's token login, a true view_page extra opens PaycoIdManager's
 * sign-in screen, and otherwise a delayed runnable checks stored cookies and preferences. Every
 * successful route ends in startAutoLogin, which gets a Firebase messaging token and sends the
 * login request; loginCallback checks the reply and version fields, may show an update dialog,
 * then calls requestUserInfo, whose callback saves the profile and leaves. The tokenReceived,
 * pendingStart and paycoLoginInProgress flags order these asynchronous steps against the
 * activity's resumed state, and setIntroViewState switches between the loading view and the
 * sign-in buttons.
 */
package com.milevo.tosatcam_member.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.milevo.toastcamcore.access.AccessLoggerKt;
import com.milevo.toastcamcore.net.API;
import com.milevo.toastcamcore.net.UserApiKt;
import com.milevo.toastcamcore.net.PhoneTablet;
import com.milevo.toastcamcore.net.config.NetworkConfig;
import com.milevo.toastcamcore.net.interceptor.CookieStore;
import com.milevo.toastcamcore.util.AppLogger;
import com.milevo.toastcamui.auth.AuthManager;
import com.milevo.tosatcam_member.R;
import com.milevo.tosatcam_member.activity.main.MainActivity;
import com.milevo.tosatcam_member.common.BaseActivity;
import com.milevo.tosatcam_member.common.UserSession;
import com.milevo.tosatcam_member.task.params.TaskParam;
import com.pridalio.android.paycoid.PaycoIdError;
import com.pridalio.android.paycoid.OnLoginListener;
import com.pridalio.android.paycoid.PaycoIdManager;
import com.pridalio.android.paycoid.SessionInfo;

import shared.core.auth.login.helper.LoginError;
import shared.core.auth.login.helper.LoginHelper;
import shared.core.auth.login.model.AuthType;
import shared.core.auth.login.model.LoginMode;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IntroActivity extends BaseActivity {

    /**
     * Set once a messaging token is obtained and the login request is sent. While it is true,
     * startAutoLogin does nothing. The callbacks clear it after a body longer than three
     * characters arrives, and showNetworkError clears it, so a failed login can be tried again.
     */
    private boolean tokenReceived = false;

    /**
     * Built in onCreate only after the network and root checks pass, then posted with a 500 ms
     * delay from onCreate and from the 654 branch of onActivityResult.
     */
    private Runnable autoLoginRunnable = null;
    /**
     * Set when startAutoLogin runs while resumed is false; onResume sees it and calls
     * startAutoLogin again, so a sign-in callback that arrives while another screen is in front
     * still leads to the login request.
     */
    private boolean pendingStart = false;
    /**
     * Set when an SDK login screen is launched; startPaycoLogin's success and failure callbacks
     * clear it, startPaycoJoin's callbacks never do, and onResume clears it and brings back the
     * sign-in buttons when it is still set.
     */
    private boolean paycoLoginInProgress = false;

    private Animation fadeOutAnimation;

    /**
     * Reply handler for the login request sent by onFirebaseTokenResult; an ok code leads, through
     * the version checks, to a forced update dialog, an optional update dialog, or straight to
     * requestUserInfo.
     */
    private final Callback<String> loginCallback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            String tmpMsg = "";

            // A failed status, a missing body or a body of three characters or fewer after
            // trimming counts as a network failure; onFailure with a null throwable just calls
            // showNetworkError.
            if (!response.isSuccessful() || response.body() == null || response.body().trim().length() <= 3) {
                onFailure(call, null);
                return;
            }

            // Cleared once a usable body arrives so a later startAutoLogin can send a new request,
            // for example after a rejected login brings the buttons back.
            tokenReceived = false;
            JSONObject loginJSON;
            try {
                loginJSON = new JSONObject(response.body().trim());
            } catch (JSONException e) {
                onFailure(call, null);
                return;
            }
            try {
                // codeMessage and okMessage are inherited. A code that differs from okMessage,
                // ignoring case and surrounding spaces, shows the buttons and a failure toast
                // without clearing cookies. A missing code key ends the same way through the final
                // catch.
                tmpMsg = loginJSON.getString(codeMessage);

                if (!okMessage.equalsIgnoreCase(tmpMsg.trim())) {
                    setIntroViewState(true);
                    showToast(getResources().getString(R.string.msg_login_fail));
                }else{
                    String tmpAndroidMinversion = "";
                    String tmpAndroidLastversion = "";

                    boolean mustUpdate = false;
                    boolean canUpdate = false;

                    String lastMsg = "";

                    // mustUpdate ends true when aosMinimumVersion is above the app version,
                    // which leads to the forced update dialog. Parts are compared in order. Min
                    // 1.0.2 against app 1.0.1 gives true at the third part; min 1.0.2 against app
                    // 1.1.0 gives false at the second part. Equal versions leave it false. A
                    // non-numeric part throws and also gives false.
                    if (response.body().contains("aosMinimumVersion")) {
                        try {// ex) local 1.0.1 min 1.0.2 last 1.0.3
                            tmpAndroidLastversion = loginJSON.getString("aosLastVersion").trim();
                            tmpAndroidMinversion = loginJSON.getString("aosMinimumVersion").trim();

                            // lastMsg is appended to whichever update dialog is shown. Since
                            // aosLastVersion is read first, a reply carrying aosMinimumVersion
                            // without aosLastVersion throws here and leaves mustUpdate false.
                            lastMsg = String.format(getResources().getString(R.string.dialog_action_show_version), getAppVersion(), tmpAndroidLastversion);

                            // split takes a regex, so the dot is escaped: 1.0.2 gives the parts 1,
                            // 0 and 2, which are compared as integers.
                            String[] aosMinimumVersion = tmpAndroidMinversion.split("\\.");
                            String[] appCurVersion = getAppVersion().split("\\.");
                            if (appCurVersion.length == aosMinimumVersion.length) {
                                for (int i = 0; i < aosMinimumVersion.length; i++) {
                                    if (Integer.valueOf(aosMinimumVersion[i]) > Integer.valueOf(appCurVersion[i])) {
                                        mustUpdate = true;
                                        break;
                                    }
                                    if (Integer.valueOf(aosMinimumVersion[i]) < Integer.valueOf(appCurVersion[i])) {
                                        mustUpdate = false;
                                        break;
                                    }
                                }
                            } else {
                                // versions with a different number of parts count as outdated
                                mustUpdate = true;
                            }
                        } catch (Exception e) {
                            mustUpdate = false;
                            e.printStackTrace();
                        }

                    }
                    // 업데이트 버전
                    if (!mustUpdate && response.body().contains("aosLastVersion")) {
                        try {// ex) local 1.0.1 min 1.0.2 last 1.0.3
                            tmpAndroidLastversion = loginJSON.getString("aosLastVersion").trim();

                            lastMsg = String.format(getResources().getString(R.string.dialog_action_show_version), getAppVersion(), tmpAndroidLastversion);

                            String[] androidLastVersion = tmpAndroidLastversion.split("\\.");
                            String[] appCurVersion = getAppVersion().split("\\.");
                            if (appCurVersion.length == androidLastVersion.length) {
                                for (int i = 0; i < androidLastVersion.length; i++) {
                                    if (Integer.valueOf(androidLastVersion[i]) > Integer.valueOf(appCurVersion[i])) {
                                        canUpdate = true;
                                        break;
                                    }
                                    if (Integer.valueOf(androidLastVersion[i]) < Integer.valueOf(appCurVersion[i])) {
                                        canUpdate = false;
                                        break;
                                    }
                                }
                            } else {
                                // versions with a different number of parts count as outdated
                                canUpdate = true;
                            }
                        } catch (Exception e) {
                            canUpdate = false;
                            e.printStackTrace();
                        }
                    }
                    // 강제 업데이트 필요
                    if (mustUpdate) {

                        // The dialog can't be cancelled, and neither button calls requestUserInfo.
                        // The market button calls openMarketPage and Cancel finishes the activity,
                        // so login goes no further.
                        new AlertDialog.Builder(IntroActivity.this).setTitle(getResources().getString(R.string.dialog_title_app_update)).setMessage(
                                getResources().getString(R.string.dialog_msg_app_update_must) + lastMsg).setPositiveButton(
                                getResources().getString(R.string.dialog_action_go_market), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        openMarketPage();
                                    }
                                }).setNegativeButton(getResources().getString(R.string.msg_button_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).setCancelable(false).show();
                    }
                    // 선택 업데이트 필요
                    else if (canUpdate) {
                        // A noticeId other than the last one seen is stored, and the notice's
                        // hidden flag is cleared.
                        if (response.body().contains("\"noticeId\"")) {// 공지 ID가 내려오는 경우에만
                            if (!appPrefs.getLastNoticeId().equalsIgnoreCase(loginJSON.getString("noticeId").trim())) {
                                appPrefs.setLastNoticeId(loginJSON.getString("noticeId").trim());
                                appPrefs.setNoticeHidden(false);
                            }
                        }

                        // Unlike the forced dialog, Cancel here continues the login with
                        // requestUserInfo; the market button only calls openMarketPage.
                        new AlertDialog.Builder(IntroActivity.this).setTitle(getResources().getString(R.string.dialog_title_app_update)).setMessage(
                                getResources().getString(R.string.dialog_msg_app_update_need) + lastMsg).setPositiveButton(
                                getResources().getString(R.string.dialog_action_go_market), (dialog, which) -> openMarketPage())
                                .setNegativeButton(getResources().getString(R.string.msg_button_cancel), (dialog, which) -> requestUserInfo())
                                .setCancelable(false).show();

                    } else {
                        if (response.body().contains("\"noticeId\"")) {// 공지 ID가 내려오는 경우에만
                            if (!appPrefs.getLastNoticeId().equalsIgnoreCase(loginJSON.getString("noticeId").trim())) {
                                appPrefs.setLastNoticeId(loginJSON.getString("noticeId").trim());
                                appPrefs.setNoticeHidden(false);
                            }
                        }

                        requestUserInfo();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                setIntroViewState(true);
                showToast(getResources().getString(R.string.msg_login_fail));
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            showNetworkError();
        }
    };

    /**
     * Applies the same length guard as the login reply. Only an ok code saves the profile to
     * appPrefs and opens MainActivity.
     */
    private final Callback<String> userInfoCallback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            if (!response.isSuccessful() || response.body() == null || response.body().trim().length() <= 3) {
                onFailure(call, null);
                return;
            }

            tokenReceived = false;
            if (response.body().trim().length() <= 4) {
                return;
            }

            JSONObject userInfoJSON;
            try {
                userInfoJSON = new JSONObject(response.body().trim());
            } catch (JSONException e) {
                showNetworkError();
                return;
            }
            try {
                // Here code is matched against the literal ok, not okMessage. A missing code, uid
                // or maskingId throws into the outer catch, which still opens MainActivity but
                // never calls savePreferences.
                if ("ok".equalsIgnoreCase(userInfoJSON.getString("code"))) {

                    AccessLoggerKt.saveUuid(IntroActivity.this, userInfoJSON.getString("uid"));
                    appPrefs.setUserName(userInfoJSON.getString("maskingId"));

                    // Each optional field has its own try. A missing country stores an empty
                    // string, while a missing userId is only logged and leaves the earlier stored
                    // user number in place.
                    try {
                        appPrefs.setCountry(userInfoJSON.getString("country").trim());
                    } catch (Exception e) {
                        appPrefs.setCountry("");
                    }

                    try {
                        appPrefs.setUserNumber(userInfoJSON.getString("userId").trim());
                    } catch (Exception e) {
                        AppLogger.error("setLoginInfo err : " + e.toString());
                    }

                    try {
                        // lbsAgreed is stored through setLocationAgreed. A missing field counts as
                        // false.
                        appPrefs.setLocationAgreed("ok".equalsIgnoreCase(userInfoJSON.getString("lbsAgreed")));
                    } catch (Exception e) {
                        appPrefs.setLocationAgreed(false);
                    }

                    // Saved before leaving; on a later start autoLoginRunnable reloads these
                    // preferences and checks the stored user name and number.
                    appPrefs.savePreferences(getApplicationContext());
                    goMainActivity();
                } else {
                    setIntroViewState(true);
                    showToast(getResources().getString(R.string.msg_login_fail));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                goMainActivity();
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            showNetworkError();
        }
    };

    private void setupSplashAnimation() {
        fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.abc_fade_out);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(R.id.view_splash).setVisibility(View.GONE);
            }
        });
    }

    /**
     * The splash and loading views get empty click listeners so they consume taps, keeping the
     * sign-in buttons beneath them from reacting while either is shown.
     */
    private void setupClickListeners() {
        findViewById(R.id.view_payco).setOnClickListener((v) -> onPaycoLoginClick(v));
        findViewById(R.id.view_payco_join).setOnClickListener((v) -> onPaycoJoinClick(v));
        findViewById(R.id.view_payco_ex).setOnClickListener((v) -> onPaycoExClick(v));
        findViewById(R.id.view_splash).setOnClickListener((v) -> {});
        findViewById(R.id.view_loading).setOnClickListener((v) -> {});
    }

    /**
     * Both token-login callbacks passed to LoginHelper continue with startAutoLogin, so a token
     * sign-in ends in the same login request as the other routes; returning null satisfies the
     * Kotlin Unit return type.
     */
    private Unit onTokenLoginError(LoginError error) {
        startAutoLogin();
        return null;
    }

    private Unit onTokenLoginFallback() {
        startAutoLogin();
        return null;
    }

    private void loginWithToken(String token) {
        LoginHelper.login(LoginMode.TOKEN, token, getResources().getBoolean(R.bool.isPhone), this::onTokenLoginFallback, this::onTokenLoginError);
    }

    /**
     * Each sign-in button first clears the cookie store, so cookies from an earlier session are
     * dropped before the new sign-in.
     */
    private void onPaycoLoginClick(View v) {
        CookieStore.INSTANCE.clear(true);
        startPaycoLogin();
    }

    /**
     * When default_location is jp, the join button runs startAuthForJp instead of startPaycoJoin;
     * setIntroViewState swaps the visible buttons for the same condition.
     */
    private void onPaycoJoinClick(View v) {
        CookieStore.INSTANCE.clear(true);
        if (!"jp".equalsIgnoreCase(getResources().getString(R.string.default_location))) {
            startPaycoJoin();
        } else {
            startAuthForJp();
        }
    }

    private void onPaycoExClick(View v) {
        CookieStore.INSTANCE.clear(true);
        startAuthForPaycoEx();
    }

    /**
     * Copies this intent's extras onto the MainActivity intent. CLEAR_TOP with SINGLE_TOP reuses a
     * MainActivity already in the task rather than stacking a new one, and finish takes this
     * screen off the back stack.
     */
    private void goMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);

        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Calls PaycoIdManager.login rather than loginSimple. Success continues with
     * startPaycoIdLogin, while failure only toasts the SDK message and leaves the loading view for
     * onResume to reset.
     */
    private void startPaycoJoin() {
        final OnLoginListener loginListener = new OnLoginListener() {
            @Override
            public void onLoginFailure(PaycoIdError paycoIdError) {
                showToast(paycoIdError.getMessage());
            }

            @Override
            public void onLoginSuccess(SessionInfo sessionInfo) {
                startPaycoIdLogin();
            }

            @Override
            public void onLoginCancel() {
            }
        };

        PaycoIdManager.getInstance().login(this, loginListener);
        setIntroViewState(false);
        paycoLoginInProgress = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NetworkConfig.init(getApplicationContext());
        // the sign-in SDK reads the session it stored on an earlier start
        PaycoIdManager.getInstance().init(this);
        setContentView(R.layout.activity_intro);

		/*
         * NetWork check 네트워크 연결 상태 확인
		 */
        if (networkHelper.getNetworkType() == 0) {
            // When getNetworkType returns 0, the dialog's only button finishes the activity, and
            // onCreate returns before any view state or sign-in is set up.
            showNetErrorDialog();
            return;
        }


        // The view_intro extra, true by default, shows the splash; false goes straight to the
        // loading view.
        boolean view_intro = getIntent().getBooleanExtra("view_intro", true);

        if (view_intro) {
            findViewById(R.id.view_splash).setVisibility(View.VISIBLE);
            findViewById(R.id.view_loading).setVisibility(View.GONE);
        } else {
            findViewById(R.id.view_splash).setVisibility(View.GONE);
            findViewById(R.id.view_loading).setVisibility(View.VISIBLE);
        }

        // On a rooted device the non-cancelable dialog's only button finishes the activity, and
        // onCreate returns before any sign-in is prepared.
        if (isDeviceRooted()) {
            new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.msg_rooting_alart)).setPositiveButton(
                    getResources().getString(R.string.msg_button_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                        }
                    }).setCancelable(false).show();

            return;
        }

        String autologinkey = "";
        try {
            // getData is null when the intent carries no URI, so this throws and autologinkey
            // stays empty; a URI without the parameter yields null, which the length check below
            // also rejects.
            autologinkey = getIntent().getData().getQueryParameter("logintoken");
        } catch (Exception e) {
            e.printStackTrace();
        }

        autoLoginRunnable = new Runnable() {
            @Override
            public void run() {

                if (appPrefs == null) {
                    appPrefs = UserSession.getInstance();
                }
                appPrefs.loadPreferences(getApplicationContext());

                try {
                    // Example: a stored name abcd and number 1234 pass the four-character checks
                    // and start auto login. A three-character name with no cookies shows the
                    // sign-in buttons. An exception here is only logged.
                    if (CookieStore.INSTANCE.isNotEmpty() || (appPrefs.getUserName().trim().length() >= 4 && appPrefs.getUserNumber().trim().length() >= 4)) {
                        startAutoLogin();
                    } else {
                        setIntroViewState(true);
                    }
                } catch (Exception e) {
                    AppLogger.error("AutoLoginRunnable err : " + e.toString());
                }
            }
        };

        setupSplashAnimation();
        setupClickListeners();

        // Precedence: a logintoken longer than four characters wins and skips the runnable, then a
        // true view_page extra opens the SDK login at once, and only otherwise is
        // autoLoginRunnable posted after 500 ms.
        if (autologinkey != null && autologinkey.length() > 4) {
            loginWithToken(autologinkey);
            return;
        } else {
            boolean view_page = false;
            try {
                view_page = getIntent().getBooleanExtra("view_page", false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (view_page) {
                startPaycoLogin();
            } else {
                new Handler().postDelayed(autoLoginRunnable, 500);
            }
        }
    }

    /**
     * Resets tokenReceived so startAutoLogin can send again, brings back the sign-in buttons with
     * a toast, and clears the cookie store, so autoLoginRunnable's cookie check no longer passes
     * by itself.
     */
    private void showNetworkError() {
        tokenReceived = false;
        setIntroViewState(true);
        showToast(getResources().getString(R.string.msg_network_error7));
        CookieStore.INSTANCE.clear(true);
    }

    /**
     * Both AuthManager flows go on to startAutoLogin on success and showNetworkError on failure;
     * onActivityResult offers every result to AuthManager.handleActivityResult first.
     */
    private void startAuthForJp() {
        AuthManager.instance.authJapan(this, 5103, new AuthManager.AuthCallback() {
            @Override
            public void onSuccess() {
                startAutoLogin();
            }

            @Override
            public void onFailure() {
                showNetworkError();
            }
        });
    }

    private void startAuthForPaycoEx() {
        AuthManager.instance.authPaycoEx(this, 5103, new AuthManager.AuthCallback() {
            @Override
            public void onSuccess() {
                startAutoLogin();
            }

            @Override
            public void onFailure() {
                showNetworkError();
            }
        });
    }

    /**
     * The guards run in order. If the activity isn't resumed, the call is deferred through
     * pendingStart. If tokenReceived is set, a login request is already under way and the call
     * returns. Only then is the loading view shown.
     */
    private void startAutoLogin() {
        if (!resumed) {
            pendingStart = true;
            return;
        }
        pendingStart = false;

        if (tokenReceived) {
            return;
        }

        if (appPrefs == null) {
            appPrefs = UserSession.getInstance();
        }

        setIntroViewState(false);

        // Passing the activity scopes the listener to it, so the Tasks API drops the listener when
        // the activity stops.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(this, this::onFirebaseTokenResult);
    }

    private void startPaycoLogin() {
        final OnLoginListener loginListener = new OnLoginListener() {
            @Override
            public void onLoginFailure(PaycoIdError paycoIdError) {
                showToast(paycoIdError.getMessage());
                setIntroViewState(true);
                paycoLoginInProgress = false;
            }

            @Override
            public void onLoginSuccess(SessionInfo sessionInfo) {
                paycoLoginInProgress = false;
                setIntroViewState(false);
                startPaycoIdLogin();
            }

            @Override
            public void onLoginCancel() {
            }
        };

        PaycoIdManager.getInstance().loginSimple(this, loginListener);
        setIntroViewState(false);
        paycoLoginInProgress = true;
    }

    /**
     * An empty access token counts as a network error. Otherwise the token goes to
     * AuthManager.authPaycoId with AuthType.PAYCO_ID, and success continues with startAutoLogin.
     */
    private void startPaycoIdLogin() {
        if (PaycoIdManager.getInstance().getAccessToken().isEmpty()) {
            showNetworkError();
            return;
        }

        AuthManager.instance.authPaycoId(this, 1591, AuthType.PAYCO_ID, PaycoIdManager.getInstance().getAccessToken(), new AuthManager.AuthCallback() {
            @Override
            public void onSuccess() {
                startAutoLogin();
            }

            @Override
            public void onFailure() {
                showNetworkError();
            }
        });
    }

    private void requestUserInfo() {
        UserApiKt.getUserService(API.instance).userInfo().enqueue(userInfoCallback);
    }

    private void onFirebaseTokenResult(Task<String> task) {
        if (!task.isSuccessful()) {
            showNetworkError();
            return;
        }

        // Set before the request goes out, so another startAutoLogin while the reply is pending
        // returns early; a failed token task above only shows the network error.
        tokenReceived = true;
        final String token = task.getResult();

        // Joins app version, model, brand and Android release with semicolons, plus the operator
        // name when it can be read: version 2.1.0 on Android 14 gives
        // 2.1.0;model;brand;14;operator.
        String appVersion = getAppVersion() + ";" + Build.MODEL + ";" + Build.BRAND + ";" + Build.VERSION.RELEASE;
        try {
            String operatorName = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
            appVersion += ";" + operatorName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        UserApiKt.getUserService(API.instance).login(token, appVersion, PhoneTablet.fromValue(getResources().getBoolean(R.bool.isPhone)))
                .enqueue(loginCallback);
    }


    private void forwardPaycoResult(int requestCode, int resultCode, Intent data) {
        PaycoIdManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    private void showNetErrorDialog() {
        try {
            // Handle a positive button event.
            new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.msg_intro_net_err_title)).setMessage(
                    getResources().getString(R.string.msg_intro_net_err_msg)).setPositiveButton(
                    getResources().getString(R.string.msg_button_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                        }
                    }).setCancelable(false).show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * true shows the sign-in buttons: a visible splash fades out, otherwise it hides at once, and
     * loading disappears. false shows loading and hides the buttons but leaves the splash and
     * iv_join_payco untouched.
     */
    private void setIntroViewState(boolean intro) {
        if (intro) {
            if (findViewById(R.id.view_splash).getVisibility() == View.VISIBLE) {
                findViewById(R.id.view_splash).startAnimation(fadeOutAnimation);
            } else {
                findViewById(R.id.view_splash).setVisibility(View.GONE);
            }

            findViewById(R.id.view_loading).setVisibility(View.GONE);

            if ("jp".equalsIgnoreCase(getResources().getString(R.string.default_location))) {
                findViewById(R.id.view_payco).setVisibility(View.GONE);
                findViewById(R.id.iv_join_payco).setVisibility(View.GONE);
                findViewById(R.id.view_payco_ex).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.view_payco).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_join_payco).setVisibility(View.VISIBLE);
                findViewById(R.id.view_payco_ex).setVisibility(View.GONE);
            }
            findViewById(R.id.view_payco_join).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.view_loading).setVisibility(View.VISIBLE);
            findViewById(R.id.view_payco).setVisibility(View.GONE);
            findViewById(R.id.view_payco_ex).setVisibility(View.GONE);
            findViewById(R.id.view_payco_join).setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A true return means AuthManager took the result, and nothing else runs.
        if (AuthManager.instance.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }

        // Result 654 repeats onCreate's choice between the SDK login and the delayed
        // autoLoginRunnable, reading view_page from getIntent, which onNewIntent never replaces.
        if (requestCode == 654) {

            boolean login_scene = false;

            try {
                login_scene = getIntent().getBooleanExtra("view_page", false);
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (login_scene) {
                startPaycoLogin();
            } else {
                new Handler().postDelayed(autoLoginRunnable, 500);
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // Any other result goes to the base class first and then to PaycoIdManager.onActivityResult.
            forwardPaycoResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The empty override means TaskParam events delivered on the main thread are ignored on this
     * screen.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskParam param) {
    }

    /**
     * Only a true view_page extra on the new intent acts, opening the SDK login. setIntent isn't
     * called, so getIntent still returns the intent that created the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean login_scene = false;

        try {
            login_scene = intent.getBooleanExtra("view_page", false);
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (login_scene) {
            startPaycoLogin();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();

        // If the flag is still set on return from an SDK screen, the loading view shown when that
        // screen opened gives way to the sign-in buttons.
        if (paycoLoginInProgress) {
            setIntroViewState(true);
            paycoLoginInProgress = false;
        }

        // SystemClock.sleep blocks the main thread for 500 ms before the deferred startAutoLogin
        // is retried.
        if (pendingStart) {
            try {
                SystemClock.sleep(500);
            } catch (Exception e) {
            }
            startAutoLogin();
        }
    }

}
