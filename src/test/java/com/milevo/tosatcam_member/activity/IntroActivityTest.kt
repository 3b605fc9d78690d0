/*
 * Launches the intro screen under Robolectric and checks every path it can take. The network and
 * root checks close the app, the version check shows forced or optional update dialogs, a stored
 * user logs in automatically, failed login answers bring the buttons back, a deep-link token logs
 * in, and sign-in pages hand their result back to the intro. Server answers come from UserRoutes
 * records, or from a local MockWebServer that NetworkConfig.baseUrl is pointed at when a raw body
 * is needed. startedActivity and settle wait on the asynchronous flow before asserting which
 * screen the intro opened.
 */
package com.milevo.tosatcam_member.activity

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import com.milevo.toastcamcore.net.config.NetworkConfig
import com.milevo.tosatcam_member.IntroTestSupport
import com.milevo.tosatcam_member.IntroTestSupport.context
import com.milevo.tosatcam_member.IntroTestSupport.freshStart
import com.milevo.tosatcam_member.IntroTestSupport.launch
import com.milevo.tosatcam_member.IntroTestSupport.settle
import com.milevo.tosatcam_member.IntroTestSupport.startedActivity
import com.milevo.tosatcam_member.IntroTestSupport.storeSignedInUser
import com.milevo.tosatcam_member.IntroTestSupport.visible
import com.milevo.tosatcam_member.R
import com.milevo.tosatcam_member.activity.main.MainActivity
import com.milevo.tosatcam_member.common.UserSession
import com.pridalio.android.paycoid.PaycoIdTestBase
import com.pridalio.android.paycoid.auth.AuthActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import standin.StandIns
import standin.UserRoutes
import java.io.File

@RunWith(RobolectricTestRunner::class)
class IntroActivityTest {
    /**
     * The class name that startedActivity must return when the intro reaches the main screen.
     */
    private val main = MainActivity::class.java.name

    @org.junit.After
    fun tearDown() = IntroTestSupport.endScreens()

    @Before
    fun setUp() = freshStart()

    /**
     * Null when no alert dialog has been shown.
     */
    private fun dialogMessage(): String? =
        ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.toString() }

    @Test
    fun noNetworkShowsTheDialogAndOkClosesTheApp() {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the intro see no connection at launch.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val intro = launch()
        assertEquals(context.getString(R.string.msg_intro_net_err_msg), dialogMessage())
        // The dialog's only way out is its positive button, which finishes the intro.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { intro.isFinishing }
        assertTrue(intro.isFinishing)
    }

    @Test
    fun rootCheckSeesTheDevicePathOnly() {
        launch()
        // Without the su file some dialog still appears, so the root message is checked to be
        // absent rather than the dialog.
        settle { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertFalse(context.getString(R.string.msg_rooting_alart) == dialogMessage())

        val dir = File("/system/xbin")
        // True only when the directory was missing and this test made it, so the finally block
        // removes only what the test created.
        val created = !dir.exists() && dir.mkdirs()
        val su = File(dir, "su")
        try {
            su.writeText("")
            val intro = launch()
            assertEquals(context.getString(R.string.msg_rooting_alart), dialogMessage())
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            settle { intro.isFinishing }
            assertTrue(intro.isFinishing)
        } finally {
            su.delete()
            // File.delete fails on a non-empty directory, so a parent that already held other
            // files stays.
            if (created) { dir.delete(); dir.parentFile?.delete() }
        }
    }

    @Test
    fun autoLoginWithAStoredUserStoresTheUserAndOpensMain() {
        storeSignedInUser()
        val intro = launch()
        assertEquals(main, startedActivity(intro))
        val user = UserRoutes.users[0]
        // Login writes a non-empty push token, an app version starting with "2.0.0;" and the
        // device type "phone" into the server record.
        assertTrue(user.getString("pushToken").isNotEmpty())
        assertTrue(user.getString("appVersion").startsWith("2.0.0;"))
        assertEquals("phone", user.getString("deviceType"))
        // Reloading from preferences checks what was persisted, not only what sits in memory.
        val session = UserSession.getInstance().apply { loadPreferences(context) }
        assertEquals("sta***01", session.userName)
        assertEquals("staff1001", session.userNumber)
        assertEquals("", session.country)
        assertTrue(session.isLocationAgreed)
        assertEquals("N100", session.lastNoticeId)
        // The server's user UUID is also stored under the ReportingService preferences.
        assertEquals("u-1001", context.getSharedPreferences("ReportingService", Context.MODE_PRIVATE).getString("UUID", null))
    }

    @Test
    fun versionCheckShowsForcedThenOptionalUpdateAndNoneWhenEqual() {
        storeSignedInUser()
        var intro: IntroActivity
        // a higher part, or a different number of parts: forced
        for (minimum in listOf("2.1.0", "2.0.0.1")) {
            ShadowAlertDialog.reset()
            // Each pass forces the update because the minimum is above the running version, and
            // the last version only sets the dialog's text.
            UserRoutes.app.put("aosMinimumVersion", minimum).put("aosLastVersion", "2.1.0")
            intro = launch()
            // The first argument is the failure message. Null means the intro started no main
            // screen by the time the dialog appeared.
            assertNull(minimum, startedActivity(intro) { dialogMessage() != null })
            assertTrue(minimum, dialogMessage()!!.startsWith(context.getString(R.string.dialog_msg_app_update_must)))
        }

        ShadowAlertDialog.reset()
        // The minimum equals the running version and the last version is higher, so the dialog is
        // optional. Its negative button goes on to main.
        UserRoutes.app.put("aosMinimumVersion", "2.0.0").put("aosLastVersion", "2.0.1")
        intro = launch()
        settle { dialogMessage() != null }
        assertTrue(dialogMessage()!!.startsWith(context.getString(R.string.dialog_msg_app_update_need)))
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(main, startedActivity(intro))

        // a lower part, or a part that isn't a number: not forced; an equal last version: no dialog
        for (minimum in listOf("1.9.9", "2.x.0")) {
            ShadowAlertDialog.reset()
            UserRoutes.app.put("aosMinimumVersion", minimum).put("aosLastVersion", "2.0.0")
            intro = launch()
            // With message first, this asserts main was started for each minimum.
            assertEquals(minimum, main, startedActivity(intro))
            assertNull(minimum, ShadowAlertDialog.getLatestAlertDialog())
        }
    }

    @Test
    fun loginAnswerNotOkShowsLoginFailedAndTheButtons() {
        // With signIn false the server answers the stored user's login with something other than
        // ok.
        storeSignedInUser(signIn = false)
        val intro = launch()
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(context.getString(R.string.msg_login_fail), ShadowToast.getTextOfLatestToast())
        assertTrue(visible(intro, R.id.view_payco))
        // The condition is true at once, so this checks that nothing was started without waiting
        // for a start.
        assertNull(startedActivity(intro) { true })
    }

    @Test
    fun shortOrBrokenLoginBodyShowsTheNetworkError() {
        // "ok" is plain text and the other body is cut-off JSON. Both must end in the same network
        // error toast.
        for (body in listOf("ok", "{broken json")) {
            MockWebServer().use { server ->
                repeat(2) { server.enqueue(MockResponse().setBody(body)) }
                storeSignedInUser(signIn = false)
                NetworkConfig.baseUrl = server.url("/").toString()
                ShadowToast.reset()
                val intro = launch()
                settle { ShadowToast.getTextOfLatestToast() != null }
                assertEquals(body, context.getString(R.string.msg_network_error7), ShadowToast.getTextOfLatestToast())
                assertTrue(visible(intro, R.id.view_payco))
                assertEquals("/user/login", server.takeRequest().path)
                // a failed login doesn't block the next one, which fails the same way
                ShadowToast.reset()
                // A result with request code 654 makes the intro log in again, and requestCount
                // reaching 2 proves the first failure left no login blocked.
                intro.onActivityResult(654, 0, null)
                settle { ShadowToast.getTextOfLatestToast() != null }
                assertEquals(2, server.requestCount)
            }
        }
    }

    @Test
    fun userInfoAnswerNotOkShowsLoginFailedAndTheButtons() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("""{"code":"ok"}"""))
            server.enqueue(MockResponse().setBody("""{"code":"nok","message":"no user"}"""))
            storeSignedInUser(signIn = false)
            NetworkConfig.baseUrl = server.url("/").toString()
            val intro = launch()
            settle { ShadowToast.getTextOfLatestToast() != null }
            assertEquals(context.getString(R.string.msg_login_fail), ShadowToast.getTextOfLatestToast())
            assertTrue(visible(intro, R.id.view_payco))
            // The loading view must be hidden again once the buttons return.
            assertFalse(visible(intro, R.id.view_loading))
        }
    }

    @Test
    fun deepLinkWithALoginTokenLogsInThroughTheLoginHelper() {
        // The logintoken parameter of the tcmember deep link is what gets exchanged.
        val intro = launch(Intent(Intent.ACTION_VIEW, Uri.parse("tcmember://login?logintoken=tok-staff1002")))
        assertEquals(main, startedActivity(intro))
        // The token goes through POST /auth/token, and the server records users[1] as signed in by
        // TOKEN.
        assertTrue(StandIns.api.received.contains("POST /auth/token"))
        assertEquals("TOKEN", UserRoutes.users[1].getString("authType"))
        assertEquals("staff1002", UserSession.getInstance().userNumber)
    }

    @Test
    fun noStoredUserShowsTheLoginButtons() {
        val intro = launch()
        settle { visible(intro, R.id.view_payco) }
        assertTrue(visible(intro, R.id.view_payco))
        assertTrue(visible(intro, R.id.view_payco_join))
        assertFalse(visible(intro, R.id.view_loading))
        // With no stored user, no login request may be sent at all.
        assertFalse(StandIns.api.received.any { it.startsWith("POST /user/login") })
    }

    /** Taps [button] on [intro] and opens the sign-in page ([viewType]) that it starts for its result. */
    private fun signInPage(intro: IntroActivity, button: Int, viewType: String): AuthActivity {
        settle { visible(intro, button) }
        intro.findViewById<android.view.View>(button).performClick()
        // Robolectric records a started-for-result screen on both of its lists, so this pops it
        // from the plain list too, keeping later startedActivity checks clean.
        val started = shadowOf(intro).nextStartedActivityForResult.also { shadowOf(intro).nextStartedActivity }
        val page = Robolectric.buildActivity(AuthActivity::class.java, started.intent).setup().get()
        // Without a calling activity the page's result would have no target for receiveResult
        // below.
        shadowOf(page).setCallingActivity(intro.componentName)
        assertTrue(PaycoIdTestBase.webView(page).url!!.contains("viewType=$viewType"))
        return page
    }

    /** Signs in as [member] (with the page's [more] fields) on the page that [button] opens and hands the page's result back. */
    private fun signInFrom(button: Int, viewType: String, member: String, vararg more: String): IntroActivity {
        val intro = launch()
        val page = signInPage(intro, button, viewType)
        // The password is "pass" plus the member's last two characters, for example staff01 gives
        // pass01.
        PaycoIdTestBase.submitPage(PaycoIdTestBase.webView(page), "id", member, "password", "pass" + member.takeLast(2), *more)
        settle { page.isFinishing }
        // the result brings the intro back: no launcher start
        assertNull(shadowOf(page).nextStartedActivity)
        // Hands the page's result code and intent back to the intro under the intent the intro
        // started it with.
        shadowOf(intro).receiveResult(page.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        return intro
    }

    @Test
    fun loginButtonSignsInOnTheLoginPageAndReachesMain() {
        val intro = signInFrom(R.id.view_payco, "mobile_app", "staff01")
        assertEquals(main, startedActivity(intro))
        // A successful sign-in leaves exactly that member among the SDK's device accounts.
        assertEquals(listOf("staff01"), PaycoIdTestBase.deviceAccounts())
        assertEquals("staff1001", UserSession.getInstance().userNumber)
        assertEquals("PAYCO_ID", UserRoutes.users[0].getString("authType"))
        // a new start reads the SDK's stored sign-in again
        PaycoIdTestBase.freshSdk(context)
        launch()
        assertTrue(com.pridalio.android.paycoid.PaycoIdManager.getInstance().accessToken.isNotEmpty())
    }

    @Test
    fun joinButtonOpensTheJoinPageAndItsResultReachesMain() {
        val intro = signInFrom(R.id.view_payco_join, "app_join", "staff03")
        assertEquals(main, startedActivity(intro))
        assertEquals("staff1003", UserSession.getInstance().userNumber)
    }

    @Test
    fun loginPageAsksAMemberWhoHasNotAgreedAndReachesMainOnceAgreed() {
        val page = signInPage(launch(), R.id.view_payco, "mobile_app")
        // staff02 has not agreed, so the submit returns a page with an agree field instead of
        // finishing.
        val asked = PaycoIdTestBase.submitPage(PaycoIdTestBase.webView(page), "id", "staff02", "password", "pass02")
        assertTrue(asked!!.contains("name='agree'"))
        assertFalse(page.isFinishing)
        // No account is stored while agreement is still pending.
        assertEquals(emptyList<String>(), PaycoIdTestBase.deviceAccounts())

        // The same member signs in again with agree=Y added to the submitted fields.
        val intro = signInFrom(R.id.view_payco, "mobile_app", "staff02", "agree", "Y")
        assertEquals(main, startedActivity(intro))
        assertEquals("staff1002", UserSession.getInstance().userNumber)
    }
}
