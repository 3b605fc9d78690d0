/*
 * Drives the account settings, the privacy settings, the web screens and the customer centre under
 * Robolectric. StandIns.api serves every page address, and UserRoutes holds the records that
 * actions change. Each test resets the sign-in SDK's static session, starts fresh, stores a
 * signed-in user with location agreed, then starts a screen either directly with a go_view extra
 * or through the screen that asks for it. The open and started helpers pop what a screen asked for
 * and check its class and request code. Web pages are checked through the WebView shadow's last
 * loaded address, its client callbacks and its JavaScript bridge.
 */
package com.milevo.tosatcam_member.activity

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.net.http.SslCertificate
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.milevo.toastcamcore.net.interceptor.CookieStore
import com.milevo.tosatcam_member.IntroTestSupport
import com.milevo.tosatcam_member.IntroTestSupport.context
import com.milevo.tosatcam_member.IntroTestSupport.freshStart
import com.milevo.tosatcam_member.IntroTestSupport.launch
import com.milevo.tosatcam_member.IntroTestSupport.settle
import com.milevo.tosatcam_member.IntroTestSupport.startedActivity
import com.milevo.tosatcam_member.IntroTestSupport.storeSignedInUser
import com.milevo.tosatcam_member.R
import com.milevo.tosatcam_member.ViewIds
import com.milevo.tosatcam_member.activity.main.MainActivity
import com.milevo.tosatcam_member.common.UserSession
import com.pridalio.android.paycoid.auth.AuthSession
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProgressDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.util.Date
import standin.StandIns
import standin.UserRoutes

/** Account and privacy settings, the web screens and the customer centre, against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class SettingsAndWebTest {
    /**
     * No trailing slash, so expected addresses join as "$web/bridge" or "$web/#/terms".
     */
    private val web get() = StandIns.api.url().trimEnd('/')

    @org.junit.After
    fun tearDown() = IntroTestSupport.endScreens()

    @Before
    fun setUp() {
        // The SDK keeps its session in static fields that survive from one test to the next, so
        // each test first blanks them.
        sdkSession("", "")
        freshStart()
        storeSignedInUser()
        // Location agreed is stored, so the privacy toggle starts in its agreed state with the
        // turn-off label.
        UserSession.getInstance().apply { loadPreferences(context); isLocationAgreed = true; savePreferences(context) }
    }

    /** The sign-in SDK's session as its login leaves it (in static fields, so each test sets its own). */
    private fun sdkSession(token: String, userId: String) {
        for ((name, value) in listOf("accessToken" to token, "userId" to userId))
            // A null receiver sets the static field, and isAccessible lets reflection write a
            // private one.
            AuthSession::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
    }

    /** The main screen of a user who went through the permission check once. */
    private fun mainScreen(): MainActivity {
        // These two preferences are set the way a user who passed the permission check once leaves
        // them, so main opens without those screens.
        context.getSharedPreferences("PermissionGuideActivity", 0).edit().putBoolean("tcm_permissoin_view", false).commit()
        context.getSharedPreferences("PermissionCheckActivity", 0).edit().putBoolean("tcm_permissoin_conf", true).commit()
        // Waits until the account button is on screen before returning.
        return IntroTestSupport.start(MainActivity::class.java).get().also { main -> settle { main.findViewById<View>(R.id.bt_account_setting) != null } }
    }

    /** The next screen [from] asked for, taken off both of the shadow's lists. */
    private fun started(from: Activity) = shadowOf(from).nextStartedActivityForResult!!.also { shadowOf(from).nextStartedActivity }

    /** Starts the screen [from] asked for (checking its class and request code). */
    private fun <T : Activity> open(from: Activity, type: Class<T>, requestCode: Int = -1): T {
        val started = started(from)
        assertEquals(type.name, started.intent.component?.className)
        assertEquals(requestCode, started.requestCode)
        return Robolectric.buildActivity(type, started.intent).setup().get()
    }

    /**
     * Fails on the `!!` if the id is not on the current screen.
     */
    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id)!!.performClick()

    private fun clickText(activity: Activity, text: Int) {
        val found = ArrayList<View>()
        // single() fails unless exactly one view shows that text.
        activity.window.decorView.findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT)
        var view = found.single()
        // Drawer menu text sits inside a clickable row, so the loop climbs parents until one has a
        // click listener.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    private fun title(activity: Activity) = activity.findViewById<TextView>(R.id.tv_title)!!.text.toString()
    private fun page(activity: Activity) = activity.findViewById<WebView>(R.id.webview)!!
    /**
     * The last address given to loadUrl on the screen's WebView.
     */
    private fun loaded(activity: Activity) = shadowOf(page(activity)).lastLoadedUrl

    /**
     * The go_view extra picks which page and title the screen shows.
     */
    private fun webScreen(type: Class<out Activity>, goView: Int): Activity =
        Robolectric.buildActivity(type, Intent(context, type).putExtra("go_view", goView)).setup().get()

    @Test
    fun accountScreenFromTheDrawerOpensMemberInfoPrivacyAndTheAccountCheck() {
        val main = mainScreen()
        click(main, R.id.bt_account_setting)
        // The drawer's account button starts the account screen for result with request code 3595.
        val account = open(main, SettingAccountActivity::class.java, 3595)
        assertEquals(context.getString(R.string.setting_account_my_account), title(account))

        click(account, R.id.LinearLayout_Payco_User)
        val info = open(account, PaycoWebActivity::class.java, 13590)
        assertEquals(context.getString(R.string.title_change_user_info), title(info))
        // Member info goes through the bridge page, which carries the session cookie as
        // access_token and the target page as nextUrl.
        val bridge = loaded(info).toHttpUrl()
        assertEquals("$web/bridge", bridge.toString().substringBefore('?'))
        assertEquals(CookieStore.getCookieValue(UserRoutes.SESSION_COOKIE), bridge.queryParameter("access_token"))
        assertEquals("https://id.payservice.example/memberInfo?serviceProviderCode=BIZCAM&viewType=default", bridge.queryParameter("nextUrl"))

        click(account, R.id.LinearLayout_Payco_privacy)
        open(account, SettingAccPriActivity::class.java)
        click(account, R.id.LinearLayout_Delete_Account)
        // The delete-account row opens the account check page with request code 13594.
        assertEquals(context.getString(R.string.title_ckeck_payco_account), title(open(account, PaycoWebActivity::class.java, 13594)))

        click(account, R.id.LinearLayout_Fam_List1)
        val family = started(account).intent
        // An OK result from the family list marks the account screen changed, so leaving it by the
        // icon returns RESULT_OK.
        shadowOf(account).receiveResult(family, Activity.RESULT_OK, null)
        account.getIconView().performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(account).resultCode)
    }

    @Test
    fun privacyRowsOpenTheirPages() {
        val account = Robolectric.buildActivity(SettingAccountActivity::class.java).setup().get()
        click(account, R.id.LinearLayout_Payco_privacy)
        val privacy = open(account, SettingAccPriActivity::class.java)
        // Each entry is the row id, the class it starts and the go_view extra it must pass.
        for ((row, screen, goView) in listOf(Triple(R.id.view_area1, WebActivity::class.java, 1), Triple(R.id.view_area2, WebActivity::class.java, 2),
                Triple(R.id.view_area3, PaycoWebActivity::class.java, 9), Triple(R.id.view_area_geo, WebActivity::class.java, 8))) {
            click(privacy, row)
            val started = started(privacy).intent
            assertEquals(screen.name, started.component?.className)
            assertEquals(goView, started.getIntExtra("go_view", 0))
        }
    }

    @Test
    fun webScreensLoadTheirPagesAndReturnWhatThePageGives() {
        // Each entry is the screen class, its go_view, and the title string paired with the
        // address loaded. For example WebActivity with 2 loads "$web/privateTerms".
        val expected = listOf(
            Triple(WebActivity::class.java, 1, R.string.setting_account_payco_user_view1 to "$web/#/terms"),
            Triple(WebActivity::class.java, 2, R.string.setting_account_payco_user_view2 to "$web/privateTerms"),
            Triple(WebActivity::class.java, 5, R.string.msg_family_access_guide_title to "$web/#/enterGuide"),
            Triple(WebActivity::class.java, 8, R.string.setting_account_gps_tit to "$web/#/positionTerms"),
            Triple(WebActivity::class.java, 99, R.string.setting_account_application_opensource to "file:///android_asset/TOASTCAMBizEmplyee_Android_180718.htm"),
            Triple(WebExActivity::class.java, 1, R.string.title_join to "$web/signup?lang=en"),
            Triple(WebExActivity::class.java, 22, R.string.msg_mypage to "$web/#/myInfo?lang=en"))
        for ((type, goView, titleAndUrl) in expected) {
            val screen = webScreen(type, goView)
            // The "$type $goView" message names the failing entry.
            assertEquals("$type $goView", context.getString(titleAndUrl.first), title(screen))
            assertEquals("$type $goView", titleAndUrl.second, loaded(screen))
        }
        val usage = webScreen(PaycoWebActivity::class.java, 9)
        assertEquals(context.getString(R.string.setting_account_payco_user_privacy), title(usage))
        // Mode 9 loads the bridge page with its own nextUrl instead of a direct page.
        assertEquals("$web/bridge", loaded(usage).substringBefore('?'))
        assertEquals("https://privacy.provider.example/personalInfoUsageDetail", loaded(usage).toHttpUrl().queryParameter("nextUrl"))

        val policy = webScreen(WebActivity::class.java, 6)
        assertEquals("$web/policyagree", loaded(policy))
        // The page calls back into the screen through the TCB2BInterface JavaScript interface.
        // Reflection invokes functionPolicyAgree as the page would.
        val bridge = shadowOf(page(policy)).getJavascriptInterface("TCB2BInterface")
        bridge.javaClass.getMethod("functionPolicyAgree", String::class.java).apply { isAccessible = true }.invoke(bridge, "Y")
        assertTrue(policy.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(policy).resultCode)
        // The page's "Y" comes back to the caller as the lbs_agree extra of an OK result.
        assertEquals("Y", shadowOf(policy).resultIntent.getStringExtra("lbs_agree"))
    }

    /** A signed-out intro whose own-account login button was tapped. */
    private fun introOwnLoginTapped(): IntroActivity {
        UserSession.clearInstance()
        // The session, its preferences and the cookies are all cleared, so the intro finds no user
        // and shows its login buttons.
        context.getSharedPreferences("UserSession", 0).edit().clear().commit()
        CookieStore.clear(true)
        val intro = launch()
        settle { intro.findViewById<View>(R.id.view_payco)!!.visibility == View.VISIBLE }
        // view_payco_ex is the own-account login, which opens a WebExActivity page.
        click(intro, R.id.view_payco_ex)
        return intro
    }

    /** The intro's own-account login: the login page hands its key back through ret_key and the sign-in goes on. */
    @Test
    fun loginPageReturnsItsKeyAndTheIntroSignsInWithIt() {
        val intro = introOwnLoginTapped()
        // The own-account login page is started for result with request code 5103.
        val login = open(intro, WebExActivity::class.java, 5103)
        assertEquals(context.getString(R.string.title_login), title(login))
        assertEquals("$web/login?lang=en", loaded(login))

        val bridge = shadowOf(page(login)).getJavascriptInterface("TCB2BInterface")
        bridge.javaClass.getMethod("functionLogin", String::class.java).apply { isAccessible = true }.invoke(bridge, "tok-staff1002")
        // Closing the window finishes the page with the key from functionLogin in ret_key.
        shadowOf(page(login)).webChromeClient!!.onCloseWindow(page(login))
        assertEquals("tok-staff1002", shadowOf(login).resultIntent.getStringExtra("ret_key"))
        shadowOf(intro).receiveResult(login.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        assertEquals(MainActivity::class.java.name, startedActivity(intro))
        // Signing in with that key records users[1] as signed in by PAYCO_EX.
        assertEquals("PAYCO_EX", UserRoutes.users[1].getString("authType"))
    }

    @Test
    fun customerCentreOpensQnaAndNoticesFromTheDrawer() {
        val main = mainScreen()
        // Opening without animation puts the menu texts on screen at once, so clickText can find
        // them.
        main.findViewById<DrawerLayout>(ViewIds.drawer_layout)!!.openDrawer(GravityCompat.START, false)
        // Each entry pairs a drawer menu string with the customer centre path its page loads.
        for ((menu, path) in listOf(R.string.draw_menus3 to "/#/qna", R.string.draw_menus4 to "/#/notice")) {
            clickText(main, menu)
            val customer = open(main, CustomerActivity::class.java)
            assertEquals(context.getString(menu), title(customer))
            assertEquals(web + path, loaded(customer))
        }
    }

    /** With a sign-in id (a session of the sign-in SDK, as its login leaves it) the account screen opens the member info page. */
    @Test
    fun signInIdOpensTheMemberInfoPageAndTheLocalTermsPages() {
        // With a token and user id in the SDK session, member info opens a WebExActivity page
        // instead of the bridge, and the terms pages switch to their kr paths.
        sdkSession("sdk-token", "staff1001")
        val account = Robolectric.buildActivity(SettingAccountActivity::class.java).setup().get()
        click(account, R.id.LinearLayout_Payco_User)
        assertEquals("$web/#/myInfo?lang=en", loaded(open(account, WebExActivity::class.java)))
        assertEquals("$web/#/termskr", loaded(webScreen(WebActivity::class.java, 1)))
        assertEquals("$web/#/positionTermskr", loaded(webScreen(WebActivity::class.java, 8)))
    }

    /** A JP account gets the JP pages, and a no-service notice for the pages of other regions. */
    @Test
    fun japaneseAccountGetsJapanesePagesAndNoServiceNotices() {
        storeSignedInUser("tok-staff1003")
        // The country set to JP is saved so the screens read it back from preferences.
        UserSession.getInstance().apply { loadPreferences(context); country = "JP"; savePreferences(context) }
        val privacy = Robolectric.buildActivity(SettingAccPriActivity::class.java).setup().get()
        for (row in listOf(R.id.view_area2, R.id.view_area3)) {
            ShadowToast.reset()
            click(privacy, row)
            // Rows 2 and 3 only show a no-service toast for a JP account and start nothing.
            assertEquals(context.getString(R.string.msg_no_service), ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(privacy).nextStartedActivity)
        }
        assertEquals("$web/#/positionTermsJP", loaded(webScreen(WebActivity::class.java, 8)))
        assertEquals("$web/privateTermsJP", loaded(webScreen(WebActivity::class.java, 2)))
    }

    /** The account check page's done address deletes the account; logout ends the session; both restart at the intro. */
    @Test
    fun accountDeletionAndLogoutEndAtTheIntro() {
        var account = Robolectric.buildActivity(SettingAccountActivity::class.java).setup().get()
        click(account, R.id.LinearLayout_Delete_Account)
        val checkPage = open(account, PaycoWebActivity::class.java, 13594)
        assertTrue(loaded(checkPage).toHttpUrl().queryParameter("nextUrl")!!.endsWith("nextUrl=tc://done"))
        assertTrue(shadowOf(page(checkPage)).webViewClient.shouldOverrideUrlLoading(page(checkPage), "tc://done?result=Y"))
        assertTrue(checkPage.completed)
        shadowOf(account).receiveResult(checkPage.intent, shadowOf(checkPage).resultCode, null)
        // The completed check's result makes the account screen delete the account on the server,
        // clear the cookies and restart at the intro.
        assertEquals(IntroActivity::class.java.name, startedActivity(account))
        assertTrue(UserRoutes.users[0].getBoolean("deleted"))
        assertFalse(CookieStore.isNotEmpty())

        freshStart()
        // A second user logs out this time, so its server record must not be marked deleted.
        storeSignedInUser("tok-staff1002")
        account = Robolectric.buildActivity(SettingAccountActivity::class.java).setup().get()
        click(account, R.id.LinearLayout_Logout)
        assertEquals(IntroActivity::class.java.name, startedActivity(account))
        // Logout is sent to the server before the intro restarts.
        assertTrue(StandIns.api.received.contains("POST /user/logout"))
        assertFalse(UserRoutes.users[1].optBoolean("deleted"))
    }

    /** Bridge pages: service hosts open in the browser, the cameras page closes with OK, a certificate error is refused, a page (not a part) load error closes. */
    @Test
    fun bridgePageNavigationRules() {
        var bridge = webScreen(PaycoWebActivity::class.java, 2)
        val client = shadowOf(page(bridge)).webViewClient
        // A service host page returns true and opens in the browser as a new task.
        assertTrue(client.shouldOverrideUrlLoading(page(bridge), "https://www.payservice.example/event"))
        val browser = shadowOf(bridge).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertTrue(browser.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertFalse(client.shouldOverrideUrlLoading(page(bridge), "tc://done"))
        assertFalse(bridge.isFinishing)
        // The cameras address closes the screen with RESULT_OK.
        client.shouldOverrideUrlLoading(page(bridge), "https://www.camservice.example/#/cameras")
        assertTrue(bridge.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(bridge).resultCode)

        bridge = webScreen(PaycoWebActivity::class.java, 9)
        val told = ArrayList<String>()
        // The two certificates differ only in organisation, and both must be refused.
        for (issuedTo in listOf("CN=www.camservice.example,O=EXAMPLE COMPANY", "CN=www.camservice.example,O=OTHER")) {
            val handler = object : SslErrorHandler() {
                override fun proceed() { told += "proceed" }
                override fun cancel() { told += "cancel" }
            }
            // The certificate is valid from the epoch to now.
            val certificate = SslCertificate(issuedTo, "CN=ca", Date(0), Date())
            shadowOf(page(bridge)).webViewClient.onReceivedSslError(page(bridge), handler, SslError(SslError.SSL_UNTRUSTED, certificate))
        }
        // distinct() leaves just "cancel", so neither certificate was allowed to proceed.
        assertEquals(listOf("cancel"), told.distinct())
        assertEquals(context.getString(R.string.msg_loading_wait_retry), ShadowToast.getTextOfLatestToast())

        // An error on a sub-resource leaves the screen open, while an error on the main frame
        // finishes it.
        for (mainFrame in listOf(false, true)) {
            val request = object : WebResourceRequest {
                override fun getUrl() = android.net.Uri.parse(loaded(bridge))
                override fun isForMainFrame() = mainFrame
                override fun isRedirect() = false
                override fun hasGesture() = false
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            }
            shadowOf(page(bridge)).webViewClient.onReceivedError(page(bridge), request, null)
            assertEquals(mainFrame, bridge.isFinishing)
        }
        // A fresh screen is needed because the previous one has finished.
        bridge = webScreen(PaycoWebActivity::class.java, 9)

        // The older error callback, given for the page's own address, also closes the screen with
        // RESULT_CANCELED.
        shadowOf(page(bridge)).webViewClient.onReceivedError(page(bridge), -2, "host lookup", loaded(bridge))
        assertTrue(bridge.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(bridge).resultCode)
    }

    /** Back (key or icon) on a mode 2 page before its first page committed, so without an address, closes the screen. */
    @Test
    fun backBeforeTheFirstPageClosesTheBridgeScreen() {
        for (key in listOf(true, false)) {
            val bridge = webScreen(PaycoWebActivity::class.java, 2) as PaycoWebActivity
            // Clearing the shadow's originalUrl gives the WebView no address, as before its first
            // page committed.
            ReflectionHelpers.setField(shadowOf(page(bridge)), "originalUrl", null)
            // The key path sends both halves of the back press, and the other path taps the title
            // bar icon.
            if (key) listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { bridge.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
            else bridge.getIconView().performClick()
            assertTrue(bridge.isFinishing)
        }
    }

    /** A stopped screen restarted after the session store was dropped reads the stored user again. */
    @Test
    fun restartedScreenReadsTheStoredSession() {
        val controller = Robolectric.buildActivity(SettingAccountActivity::class.java).setup()
        // Stopping the screen, then dropping the session singleton, makes restart and resume build
        // the session again.
        controller.pause().stop()
        UserSession.clearInstance()
        controller.restart().resume()
        // The user number can only come from the stored preferences, since the singleton was
        // cleared.
        assertEquals("staff1001", UserSession.getInstance().userNumber)
    }

    /** The server refusing the location terms change leaves the agreement and the labels as they were. */
    @Test
    fun refusedLocationTermsChangeKeepsTheAgreement() {
        val privacy = Robolectric.buildActivity(SettingAccPriActivity::class.java).setup().get()
        // Without cookies the server refuses the lbsAgreement change.
        CookieStore.clear(true)
        click(privacy, R.id.bt_gps_onoff)
        settle { StandIns.api.received.any { it.startsWith("PUT /user/lbsAgreement") } }
        // Waits for the request to be sent and then for the progress dialog to close before
        // reading the results.
        settle { !(ShadowProgressDialog.getLatestDialog()?.isShowing ?: false) }
        assertTrue(UserSession.getInstance().isLocationAgreed)
        assertEquals("ok", UserRoutes.users[0].getString("lbsAgreed"))
        // A refused change shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast())
        assertEquals(context.getString(R.string.setting_account_gps_off), privacy.findViewById<TextView>(R.id.bt_gps_onoff)!!.text.toString())
    }

    /** A login page the user leaves without a key: the sign-in fails and the intro shows its buttons again. */
    @Test
    fun loginPageLeftWithoutAKeyShowsTheIntroButtons() {
        val intro = introOwnLoginTapped()
        // The login page is started from the intro's own intent, so its result returns under the
        // intro's request.
        val controller = Robolectric.buildActivity(WebExActivity::class.java, started(intro).intent).setup()
        // Stopping the page before any key arrives finishes it without ret_key.
        controller.pause().stop()
        assertTrue(controller.get().isFinishing)
        shadowOf(intro).receiveResult(controller.get().intent, shadowOf(controller.get()).resultCode, shadowOf(controller.get()).resultIntent)
        // A result without a key ends the sign-in with the network error toast, and the login
        // buttons show again.
        assertEquals(context.getString(R.string.msg_network_error7), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, intro.findViewById<View>(R.id.view_payco)!!.visibility)
    }
}
