/*
 * Runs the first-run permission screens under Robolectric. MainActivity starts
 * PermissionGuideActivity for a result, the guide forwards to PermissionCheckActivity, and the
 * check shows one row per requirement, enabling its OK button only when every row is checked.
 * grant sets the device's state through shadows, and rows reads the list as the user sees it, by
 * each row's title and its check image. Each screen stores its completion as a boolean in
 * SharedPreferences named after the screen, which flag reads back. Rows can change after the
 * server's user info arrives, so tests assert them through assertChecks, which waits.
 */
package com.milevo.tosatcam_member.activity.permission

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.milevo.tosatcam_member.IntroTestSupport
import com.milevo.tosatcam_member.IntroTestSupport.context
import com.milevo.tosatcam_member.IntroTestSupport.freshStart
import com.milevo.tosatcam_member.IntroTestSupport.settle
import com.milevo.tosatcam_member.IntroTestSupport.storeSignedInUser
import com.milevo.tosatcam_member.R
import com.milevo.tosatcam_member.activity.main.MainActivity
import com.milevo.tosatcam_member.common.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog

/** First run's permission guide and check, with the device's state set through Robolectric's shadows. */
@RunWith(RobolectricTestRunner::class)
class PermissionFlowTest {
    @org.junit.After
    fun tearDown() = IntroTestSupport.endScreens()

    @Before
    fun setUp() = freshStart()

    private fun signIn(token: String = "tok-staff1001") {
        storeSignedInUser(token)
        // Loads the session saved by storeSignedInUser, marks the location terms agreed and saves
        // it back, so the screens read the user as agreed.
        UserSession.getInstance().apply { loadPreferences(context); isLocationAgreed = true; savePreferences(context) }
    }

    /** Background location, high-accuracy location and no battery optimisation; Bluetooth as [bluetooth]. */
    private fun grant(bluetooth: Boolean = true) {
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        Settings.Secure.putInt(context.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        shadowOf(context.getSystemService(Context.POWER_SERVICE) as PowerManager).setIgnoringBatteryOptimizations(context.packageName, true)
        // Only Bluetooth varies between tests; the other items are always granted.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetooth)
    }

    /**
     * Mode 0 is MODE_PRIVATE. A missing key reads as false, so an unset flag counts as not done.
     */
    private fun flag(screen: String, key: String) = context.getSharedPreferences(screen, 0).getBoolean(key, false)

    /**
     * setup() takes the activity through create, start and resume, so the list is built before
     * rows are read.
     */
    private fun checkScreen(intent: Intent = Intent(context, PermissionCheckActivity::class.java)): PermissionCheckActivity =
        Robolectric.buildActivity(PermissionCheckActivity::class.java, intent).setup().get()

    /** Waits until the rows show [checked] (the server's answer and the list's update come later). */
    private fun assertChecks(check: Activity, vararg checked: Boolean) {
        // Polls until the list matches. The assertion after it then reports the difference if the
        // list never did.
        settle { rows(check).map { it.second } == checked.toList() }
        assertEquals(checked.toList(), rows(check).map { it.second })
    }

    private fun list(check: Activity) = check.findViewById<RecyclerView>(R.id.recyclerView)!!

    /** Each row as the user sees it: its title and whether its check is on. */
    private fun rows(check: Activity): List<Pair<String, Boolean>> {
        val list = list(check)
        return (0 until list.childCount).map { i ->
            val row = list.getChildAt(i)
            // A row counts as checked only when its check image was inflated from btn_select_on.
            // The first TextView found in the row is its title.
            find(row, TextView::class.java)!!.text.toString() to (shadowOf(row.findViewById<ImageView>(R.id.iv_check)!!.drawable).createdFromResId == R.drawable.btn_select_on)
        }
    }

    /** The first view of [type] under [view], depth first. */
    private fun <T : View> find(view: View, type: Class<T>): T? = if (type.isInstance(view)) type.cast(view)
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), type) } }

    /**
     * Finds the screen's button by its OK text. single() fails if no view, or more than one,
     * carries that text.
     */
    private fun next(check: Activity): View {
        val found = ArrayList<View>()
        check.window.decorView.findViewsWithText(found, check.getString(R.string.msg_button_ok), View.FIND_VIEWS_WITH_TEXT)
        return found.single()
    }

    /**
     * Acts on the latest dialog, which must be an androidx AlertDialog or the cast throws.
     */
    private fun dialogButton(which: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()

    @Test
    fun firstRunGuideThenCheckWithEverythingGrantedStoresTheFlagAndMainCarriesOn() {
        signIn()
        grant()
        val main = IntroTestSupport.start(MainActivity::class.java).get()
        // With neither screen's flag set, MainActivity starts the guide for a result.
        val guideStart = shadowOf(main).nextStartedActivityForResult
        assertEquals(PermissionGuideActivity::class.java.name, guideStart.intent.component?.className)
        assertEquals(1025, guideStart.requestCode)
        val guide = Robolectric.buildActivity(PermissionGuideActivity::class.java, guideStart.intent).setup().get()
        next(guide).performClick()
        val checkStart = shadowOf(guide).nextStartedActivity
        assertEquals(PermissionCheckActivity::class.java.name, checkStart.component?.className)
        // FLAG_ACTIVITY_FORWARD_RESULT sends the check's result to the guide's caller,
        // MainActivity, instead of to the finishing guide.
        assertTrue(checkStart.flags and Intent.FLAG_ACTIVITY_FORWARD_RESULT != 0)
        assertTrue(guide.isFinishing)

        val check = checkScreen(checkStart)
        // Five rows, all checked: the location agreement comes first, then the device items.
        assertChecks(check, true, true, true, true, true)
        assertEquals(listOf(R.string.msg_perm_page_sel6, R.string.msg_perm_page_sel1, R.string.msg_perm_page_sel2, R.string.msg_perm_page_sel3,
            R.string.msg_perm_page_sel4).map { context.getString(it) to true }, rows(check))
        assertTrue(next(check).isEnabled)
        next(check).performClick()
        assertTrue(flag("PermissionCheckActivity", "tcm_permissoin_conf"))
        assertTrue(check.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(check).resultCode)

        // Hands the forwarded result to MainActivity under the guide's request, as the system
        // would.
        shadowOf(main).receiveResult(guideStart.intent, shadowOf(check).resultCode, null)
        assertFalse(main.isFinishing)
        // The check's OK stores only its own flag; the guide's flag stays unset.
        assertFalse(flag("PermissionGuideActivity", "tcm_permissoin_view"))
    }

    @Test
    fun oneItemMissingKeepsNextOffAndItsRowUnchecked() {
        signIn()
        grant(bluetooth = false)
        val check = checkScreen()
        // With Bluetooth off, only the row at index 3 is unchecked, and that one row keeps OK
        // disabled.
        assertChecks(check, true, true, true, false, true)
        assertEquals(context.getString(R.string.msg_perm_page_sel3), rows(check)[3].first)
        assertFalse(next(check).isEnabled)
    }

    /** A tap on an unchecked row asks for its item; the list follows the device and the server. */
    @Test
    fun uncheckedRowsAskForTheirItemAndTheListFollows() {
        // This user has not agreed to the location terms, so the agreement row starts unchecked.
        signIn("tok-staff1002")
        grant(bluetooth = false)
        val check = checkScreen()
        // the screen's own read of the agreement is answered before the user gives it
        settle { "GET /user/info" in standin.StandIns.api.received }
        // A short pause after the request lets its answer reach the list before the rows are
        // asserted.
        Thread.sleep(200)
        assertChecks(check, false, true, true, false, true)

        list(check).getChildAt(3).performClick()
        // Tapping the Bluetooth row asks the system to enable Bluetooth.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(check).nextStartedActivity.action)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // The adapter is turned on and its state-change broadcast is sent, as the system would do
        // after the user says yes; the Bluetooth row then becomes checked.
        context.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
        assertChecks(check, false, true, true, true, true)

        list(check).getChildAt(0).performClick()
        // The agreement row opens a dialog, and its positive button sends the agreement to the
        // server.
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        assertChecks(check, true, true, true, true, true)
        assertEquals("ok", standin.UserRoutes.users[1].getString("lbsAgreed"))
        assertTrue(UserSession.getInstance().isLocationAgreed)
        assertTrue(next(check).isEnabled)
    }

    @Test
    fun samsungAddsThePowerSavingItemWhichTheUserConfirms() {
        // Setting the brand through ShadowBuild adds a sixth row, the power-saving item. grant()
        // does not cover it, so it starts unchecked.
        ShadowBuild.setBrand("samsung")
        signIn()
        grant()
        val check = checkScreen()
        assertChecks(check, true, true, true, true, true, false)
        assertEquals(context.getString(R.string.msg_perm_page_sel5), rows(check)[5].first)
        assertFalse(next(check).isEnabled)
        list(check).getChildAt(5).performClick()
        // The dialog's positive button counts as the user's confirmation of the power-saving item.
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        assertChecks(check, true, true, true, true, true, true)
        assertTrue(next(check).isEnabled)
    }

    /** Back on the guide asks to exit: no stays, yes leaves without a result (which ends the main screen). */
    @Test
    fun guideBackAsksToExit() {
        // Built on its own, without MainActivity, so only the guide's own result is checked.
        val guide = Robolectric.buildActivity(PermissionGuideActivity::class.java).setup().get()
        guide.onBackPressed()
        // No keeps the guide open; idling the looper lets any dismissal work run before that is
        // checked.
        dialogButton(DialogInterface.BUTTON_NEGATIVE)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(guide.isFinishing)
        guide.onBackPressed()
        // Yes finishes the guide without setting a result, so it reads as RESULT_CANCELED.
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        settle { guide.isFinishing }
        assertTrue(guide.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(guide).resultCode)
    }

    /** Once confirmed, the check shows its settings button, which opens the app's settings page. */
    @Test
    fun confirmedCheckOffersTheSettingsPage() {
        // With the check flag already set, the screen opens in its confirmed form.
        context.getSharedPreferences("PermissionCheckActivity", 0).edit().putBoolean("tcm_permissoin_conf", true).commit()
        signIn()
        val check = checkScreen()
        // The settings control is the screen's first ImageButton.
        val settings = find(check.window.decorView, android.widget.ImageButton::class.java)!!
        assertEquals(View.VISIBLE, settings.visibility)
        settings.performClick()
        val started = shadowOf(check).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
        // The package: URI names this app, so the system opens this app's own details page.
        assertEquals("package:" + context.packageName, started.dataString)
    }
}
