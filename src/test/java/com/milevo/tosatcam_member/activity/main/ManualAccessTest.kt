/*
 * Drives MainActivity under Robolectric through the shop detail page's enter/exit button for shop
 * S1001. Each test checks the confirm dialog, the result dialog's title, the button's label and
 * the access records collected in ApiData. Each test runs launchMain, then press to open the
 * confirm dialog, click on one of its buttons, resultTitle to read and clear the result dialog,
 * and buttonAfterRefresh to wait for the page fetched again. press and resultTitle reset
 * Robolectric's dialog shadows, so each call sees only the dialog raised after it. The fields main
 * and controller are set in launchMain, and main is replaced after a recreate.
 */
package com.milevo.tosatcam_member.activity.main

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.milevo.toastcamcore.access.ranging
import com.milevo.tosatcam_member.IntroTestSupport
import com.milevo.tosatcam_member.IntroTestSupport.context
import com.milevo.tosatcam_member.IntroTestSupport.freshStart
import com.milevo.tosatcam_member.IntroTestSupport.settle
import com.milevo.tosatcam_member.IntroTestSupport.storeSignedInUser
import com.milevo.tosatcam_member.R
import com.milevo.tosatcam_member.activity.EnterExitDialog
import com.milevo.tosatcam_member.activity.WebActivity
import com.milevo.tosatcam_member.activity.permission.PermissionCheckActivity
import com.milevo.tosatcam_member.activity.permission.PermissionGuideActivity
import com.milevo.tosatcam_member.api.model.MainShop
import com.milevo.tosatcam_member.common.UserSession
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.AccessRoutes
import standin.ApiData
import standin.StandIns
import standin.UserRoutes
import java.time.Duration

/** Manual enter and exit from the shop detail's button on the main screen. */
@RunWith(RobolectricTestRunner::class)
class ManualAccessTest {
    /**
     * Set in launchMain and set again after controller.recreate(), because the rebuilt activity is
     * a new instance and the old one's fragments no longer hold the page.
     */
    private lateinit var main: MainActivity
    /**
     * Kept so a test can rebuild the same activity the way a rotation would.
     */
    private lateinit var controller: org.robolectric.android.controller.ActivityController<MainActivity>

    /** A phone with Bluetooth LE, a user signed in earlier, the permission guide and check seen. */
    @org.junit.After
    fun tearDown() = IntroTestSupport.endScreens()

    @Before
    fun setUp() {
        freshStart()
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        // The guide flag is false and the check flag is true, so the permission screens are
        // treated as seen. commit() writes synchronously, so both values are stored before the
        // activity starts.
        context.getSharedPreferences(PermissionGuideActivity::class.simpleName, Context.MODE_PRIVATE).edit()
            .putBoolean("tcm_permissoin_view", false).commit()
        context.getSharedPreferences(PermissionCheckActivity::class.simpleName, Context.MODE_PRIVATE).edit()
            .putBoolean("tcm_permissoin_conf", true).commit()
    }

    /** The main screen of [userId]'s user, once its first shop and the user's own info are in. */
    private fun launchMain(userId: String = "staff1001") {
        // The stored token is built from userId, so each test signs in as the user with that id.
        storeSignedInUser("tok-$userId")
        controller = IntroTestSupport.start(MainActivity::class.java)
        main = controller.get()
        // Waits for both the button label and the user's own info. The default user must also have
        // agreed to the location terms, while any other id only needs its number loaded, because
        // the terms test expects the agreement to be absent.
        settle { !button()?.text.isNullOrEmpty() && UserSession.getInstance().run { userNumber == userId && (isLocationAgreed || userId != "staff1001") } }
    }

    /** The first shop's page: the pager keeps its neighbour's page beside it, with the same view ids. */
    private fun page(): View? = main.supportFragmentManager.findFragmentById(R.id.fragment_container)?.childFragmentManager?.fragments
        ?.filterIsInstance<ShopDetailFragment>()?.firstOrNull { it.arguments!!.getParcelable<MainShop.Item>("ITEM")!!.shopId == "S1001" }?.view

    /**
     * Null until the page's fragment has a view, which is why callers poll it instead of reading
     * it once.
     */
    private fun button(): TextView? = page()?.findViewById(R.id.tv_bt_enter)

    /** Presses the shop's enter/exit button and returns the dialog that asks first, if one does. */
    private fun press(): Dialog? {
        // Cleared first so the wait below is met only by a dialog raised by this click, not by one
        // left from an earlier press.
        ShadowDialog.reset()
        page()!!.findViewById<View>(R.id.view_bt_area)!!.performClick()
        settle { ShadowDialog.getLatestDialog() != null }
        // The location-terms dialog is an androidx AlertDialog, which is not an
        // android.app.AlertDialog, so it passes this filter. When the enter is sent at once, the
        // latest dialog is the framework result dialog, and the caller gets null.
        return ShadowDialog.getLatestDialog()?.takeIf { it !is android.app.AlertDialog }
    }

    /**
     * Throws if the dialog has no view with that id, so a changed layout fails the test right
     * here.
     */
    private fun click(dialog: Dialog, id: Int) = dialog.findViewById<View>(id)!!.performClick()

    /** The title of the enter/exit result dialog, once shown. */
    private fun resultTitle(): String? {
        // Reset after reading, so the next call waits for a new result dialog instead of returning
        // this one again.
        settle { ShadowAlertDialog.getLatestAlertDialog() != null }
        val title = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title?.toString() }
        ShadowAlertDialog.reset()
        return title
    }

    /** The button's label once the shop page, fetched again after an attempt, shows [label]. */
    private fun buttonAfterRefresh(label: Int): String {
        // The label changes only after the page is fetched again, so this waits on the expected
        // text before returning it.
        settle { button()?.text?.toString() == string(label) }
        return button()!!.text.toString()
    }

    private fun string(id: Int) = context.getString(id)

    /** Enters with "don't ask again" checked on the dialog, until the button offers the exit. */
    private fun enterNotAskingAgain() {
        // The non-null assertion holds because the box is not yet checked, so this first enter
        // still asks.
        val enter = press()!!
        // Checking the box before OK stores the choice together with the enter.
        enter.findViewById<CheckBox>(R.id.checkview1)!!.isChecked = true
        click(enter, R.id.bt_ok)
        // Read only to clear the result dialog, so the next press starts clean.
        resultTitle()
        buttonAfterRefresh(R.string.tag_timeline_enter_out)
    }

    /**
     * Pairs of shop id and enter flag (true for an enter, false for an exit), in the order the
     * server received them.
     */
    private fun records() = ApiData.accessRecords.map { it.shopId to it.enter }

    /** Job 1: enter, then exit, each confirmed, checked on the shop's network, reported and shown. */
    @Test
    fun enterThenExitFromTheShopButton() {
        launchMain()
        // A user with no open record is offered the enter.
        assertEquals(string(R.string.tag_timeline_enter_in), button()!!.text.toString())

        val enter = press() as EnterExitDialog
        assertEquals(string(R.string.msg_enter_in_title), enter.findViewById<TextView>(R.id.tv_dialog_title)!!.text.toString())
        click(enter, R.id.bt_ok)
        assertEquals(string(R.string.msg_enter_in_ok_title), resultTitle())
        // Exactly one record: the OK sent the enter once.
        assertEquals(listOf("S1001" to true), records())
        assertEquals("staff1001", ApiData.accessRecords[0].userId)
        assertEquals(string(R.string.tag_timeline_enter_out), buttonAfterRefresh(R.string.tag_timeline_enter_out))
        assertEquals(string(R.string.tag_timeline_enter_in_l), page()?.findViewById<TextView>(R.id.view_text_state)?.text?.toString())

        val exit = press() as EnterExitDialog
        assertEquals(string(R.string.msg_enter_out_title), exit.findViewById<TextView>(R.id.tv_dialog_title)!!.text.toString())
        click(exit, R.id.bt_ok)
        assertEquals(string(R.string.msg_enter_out_ok_title), resultTitle())
        // The exit is appended with enter false, after the earlier enter.
        assertEquals(listOf("S1001" to true, "S1001" to false), records())
        assertEquals(string(R.string.tag_timeline_enter_in), buttonAfterRefresh(R.string.tag_timeline_enter_in))
    }

    /** Job 1: without the location terms agreed, the GPS dialog comes first; "more" opens the terms, agree sends it. */
    @Test
    fun locationTermsNotAgreedAskForThemFirst() {
        launchMain("staff1002")
        assertFalse(UserSession.getInstance().isLocationAgreed)

        // This user's info lacks the location agreement, so the GPS dialog comes before any enter
        // dialog.
        var gps = press() as androidx.appcompat.app.AlertDialog
        assertEquals(string(R.string.msg_dialog_gps), gps.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Here the negative button is the dialog's "more" choice: it opens WebActivity on the
        // terms instead of cancelling.
        gps.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        settle { shadowOf(main).peekNextStartedActivity() != null }
        val web = shadowOf(main).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals(8, web.getIntExtra("go_view", 0))

        // The GPS dialog shows again, because viewing the terms did not agree to them.
        gps = press() as androidx.appcompat.app.AlertDialog
        gps.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Agreeing is sent to the server and then saved in UserSession. The wait ends when the
        // session flag flips.
        settle { UserSession.getInstance().isLocationAgreed }
        assertEquals(string(R.string.msg_save_ok), ShadowToast.getTextOfLatestToast())
        assertEquals("ok", UserRoutes.users.first { it.getString("userId") == "staff1002" }.getString("lbsAgreed"))
        // Once the terms are agreed, the same press gets the normal enter dialog.
        assertTrue(press() is EnterExitDialog)
        // No access record: both GPS-dialog presses stopped short of sending an enter.
        assertEquals(emptyList<Any>(), records())
    }

    /** Job 2: "don't ask again" on the enter dialog skips it next time; the exit keeps its own. */
    @Test
    fun dontAskAgainSkipsTheDialogNextTime() {
        launchMain()
        enterNotAskingAgain()
        // The exit still asks because the box's choice was stored only for the enter. Its OK sends
        // the exit.
        click(press()!!, R.id.bt_ok)
        resultTitle()
        buttonAfterRefresh(R.string.tag_timeline_enter_in)

        // With the choice kept, the second enter goes straight to the server and only the result
        // dialog shows.
        assertNull(press())
        assertEquals(string(R.string.msg_enter_in_ok_title), resultTitle())
        // Three records in order: the enter, the exit, and the enter that was not asked about.
        assertEquals(listOf(true, false, true), ApiData.accessRecords.map { it.enter })
    }

    /** Job 3: off the shop's network and with no beacon within a minute, the fail dialog shows and nothing is sent. */
    @Test
    fun presenceCheckFailsShowsTheFailDialogAndReportsNothing() {
        // Gives the shop a network the test device is not on, so the network check fails and the
        // beacon check takes over.
        AccessRoutes.shopNetworks["S1001"] = "192.0.2.1"
        launchMain()
        click(press()!!, R.id.bt_ok)
        // Waits until ranging for the shop has begun, so the minute below runs against its
        // timeout.
        settle { ranging("S1001") }
        // Advances the main looper's clock by 60 seconds without real waiting, so ranging ends
        // with no beacon seen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals(string(R.string.msg_enter_in_fail_title), resultTitle())
        assertEquals(emptyList<Any>(), records())
    }

    /** Cancel and close send nothing, yet keep the box's choice: checked on cancel, the next press reports at once. */
    @Test
    fun cancelAndCloseSendNothingButKeepTheChoice() {
        launchMain()
        var dialog = press()!!
        // The close icon dismisses the dialog and sends nothing.
        click(dialog, R.id.iv_close)
        dialog = press()!!
        dialog.findViewById<CheckBox>(R.id.checkview1)!!.isChecked = true
        // bt_close is the dialog's cancel. Because the box was checked first, the choice is kept
        // even though nothing is sent.
        click(dialog, R.id.bt_close)
        assertEquals(emptyList<Any>(), records())
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // The kept choice is stored under enterIn in the UserSession preferences.
        assertTrue(context.getSharedPreferences("UserSession", Context.MODE_PRIVATE).getBoolean("enterIn", false))

        // The next press skips the dialog and reports the enter at once.
        assertNull(press())
        assertEquals(string(R.string.msg_enter_in_ok_title), resultTitle())
        assertEquals(listOf("S1001" to true), records())
    }

    /** A report that can't be sent (server away) shows the exit's fail dialog. */
    @Test
    fun exitThatCannotBeSentShowsTheFailDialog() {
        // An enter made an hour earlier (3600000 ms), with no exit after it, puts the user inside
        // the shop, so the button starts on the exit.
        ApiData.accessRecords += ApiData.AccessRecord("S1001", "staff1001", true, System.currentTimeMillis() - 3600000, "directly")
        launchMain()
        assertEquals(string(R.string.tag_timeline_enter_out), button()!!.text.toString())
        val exit = press()!!
        // Stopped after the dialog is open: the page has loaded, but the exit report cannot be
        // sent.
        StandIns.stop()
        click(exit, R.id.bt_ok)
        assertEquals(string(R.string.msg_enter_out_fail_title), resultTitle())
        // Only the seeded enter remains, because the failed exit was not recorded.
        assertEquals(listOf("S1001" to true), records())
    }

    /** A rebuilt screen (a rotation) after an enter neither asks again nor sends a second enter. */
    @Test
    fun recreatedScreenSendsNoEnterAgain() {
        launchMain()
        enterNotAskingAgain()
        // Cleared so that a dialog raised by the rebuilt screen would be caught by the final
        // assertion.
        ShadowDialog.reset()
        controller.recreate()
        // The recreated activity is a new object, so main must point at it for button() to find
        // the new page.
        main = controller.get()
        settle { !button()?.text.isNullOrEmpty() }
        // Extra settling rounds give any delayed work from the rebuild time to send a second enter
        // before the records are checked.
        repeat(10) { settle { true } }
        assertEquals(listOf("S1001" to true), records())
        assertNull(ShadowDialog.getLatestDialog())
    }
}
