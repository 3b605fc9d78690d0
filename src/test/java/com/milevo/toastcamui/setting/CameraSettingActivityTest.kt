/*
 * Runs CameraSettingActivity through its main jobs against the test servers: opening it from the
 * player, reading values on each tab, sending changes, edit mode, delete, and the power and
 * network switches. CameraRoutes holds the camera records and configs that the server reads and
 * writes, and received lists the requests it got, so each check looks at both the screen and the
 * server. Each test starts the servers fresh, and ConfigChecker.b2c is set back afterwards because
 * it is shared by every test.
 */
package com.milevo.toastcamui.setting

import android.content.Intent
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common.core.config.ConfigChecker
import com.milevo.toastcamui.R
import com.milevo.toastcamui.idleFor
import com.milevo.toastcamui.openShop
import com.milevo.toastcamui.page
import com.milevo.toastcamui.received
import com.milevo.toastcamui.sheetRow
import com.milevo.toastcamui.startStandIns
import com.milevo.toastcamui.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.CameraRoutes
import standin.StandIns

/** The camera settings screen's jobs, against the stand-in API server. */
@RunWith(RobolectricTestRunner::class)
class CameraSettingActivityTest {
    @Before
    fun setUp() = startStandIns()

    @After
    fun tearDown() {
        // Tests that switch b2c on rely on this reset so that the next test runs in the default
        // mode.
        ConfigChecker.b2c = false
        StandIns.stop()
    }

    @Test
    fun playerOpensTheSettingsWithTheCamerasTabsAndValuesASharedCameraOnlyGeneral() {
        val player = openShop().get()
        // The C2001 page's settings button exists only once its view has been created.
        waitUntil("player page") { player.page("C2001")?.view?.findViewById<View>(R.id.bt_settings) != null }
        player.page("C2001")!!.requireView().findViewById<View>(R.id.bt_settings).performClick()
        waitUntil("settings sheet") { ShadowDialog.getLatestDialog()?.isShowing == true }
        sheetRow("Camera settings").performClick()
        // The row starts the settings activity; its intent is built into an activity that the test
        // then drives.
        val intent = shadowOf(player).nextStartedActivity
        val activity = Robolectric.buildActivity(CameraSettingActivity::class.java, intent).setup().get()
        // In the default mode, C2001 has three tabs.
        waitUntil("tabs") { activity.tabs() == listOf("General", "Network", "Action") }
        assertEquals("Riverside entrance", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        waitUntil("general values") { activity.view("Resolution: 1080p") != null }
        assertTrue((activity.view("Status light") as Switch).isChecked)
        activity.showTab(2)
        // In the default mode, the Action tab has Motion detection and no Notifications row.
        waitUntil("B2B action tab") { activity.view("Motion detection") != null }
        assertNull(activity.view("Notifications"))

        // Only screens opened from here on see b2c mode; the first screen keeps what it built.
        ConfigChecker.b2c = true
        val b2c = openSettings("C2001").get()
        b2c.showTab(2)
        waitUntil("B2C action tab with the notify setting") { (b2c.view("Notifications") as? Switch)?.isChecked == true }
        // The b2c Action tab also reads the geofence, exactly once.
        assertEquals(1, received("GET /cameras/C2001/geofence").size)

        // A shared camera's config comes from the shared path, and only the General tab is shown.
        val shared = openSettings("C2002", shared = true).get()
        waitUntil("shared camera's tabs") { shared.tabs().isNotEmpty() }
        assertEquals(listOf("General"), shared.tabs())
        assertEquals(1, received("GET /shared/cameras/C2002/config").size)
    }

    @Test
    fun changedSettingsAreKeptByTheServerAndShownOnReopenAServerErrorShowsTheCommonMessage() {
        val activity = openSettings("C2001").get()
        // Each change is a PUT of the config; the test checks the server's stored value, not just
        // the switch.
        activity.tap("Status light")
        waitUntil("light off on the server") { CameraRoutes.config("C2001").getString("ledLight") == "off" }
        activity.tap("Resolution")
        // Item 1 of the resolution list is 720p, as the wait below shows.
        chooseItem(1)
        waitUntil("720p shown") { activity.view("Resolution: 720p") != null }
        assertEquals("720p", CameraRoutes.config("C2001").getString("resolution"))
        // There are two PUTs, one per change and none for reads.
        assertEquals(2, received("PUT /cameras/C2001/config").size)

        val reopened = openSettings("C2001").get()
        waitUntil("kept values") { reopened.view("Resolution: 720p") != null }
        assertFalse((reopened.view("Status light") as Switch).isChecked)

        // With the camera removed from the server, the next PUT fails, and the screen shows the
        // common error toast.
        CameraRoutes.cameras.remove("C2001")
        reopened.tap("Microphone volume")
        chooseItem(2)
        waitUntil("common error") { ShadowToast.getTextOfLatestToast() == "A temporary error occurred. Please try again." }
    }

    @Test
    fun editModeColoursTheStatusBarBackLeavesItAndDeleteLeavesTheScreen() {
        val activity = openSettings("C2001").get()
        val original = activity.window.statusBarColor
        activity.tap("Edit")
        assertEquals(ContextCompat.getColor(activity, R.color.tcui_edit_mode_status_bar), activity.window.statusBarColor)
        // Back while in edit mode leaves edit mode, restoring the colour, instead of finishing the
        // screen.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(original, activity.window.statusBarColor)
        assertFalse(activity.isFinishing)
        waitUntil("rows again") { activity.button("Edit") != null }

        activity.tap("Edit")
        activity.tap("Delete camera")
        // Deleting sends the DELETE, then starts the dashboard with FLAG_ACTIVITY_CLEAR_TOP.
        waitUntil("dashboard started") { shadowOf(activity).peekNextStartedActivity() != null }
        val dashboard = shadowOf(activity).nextStartedActivity
        assertEquals("com.milevo.tosatcam_member.activity.main.MainActivity", dashboard.component!!.className)
        assertTrue(dashboard.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        // Exactly one DELETE request was made, and it was for C2001.
        assertEquals(listOf("DELETE /cameras/C2001"), received("DELETE"))
        assertFalse("C2001" in CameraRoutes.cameras)
    }

    @Test
    fun cameraPowerSwitchIsConfirmedByPolling() {
        val activity = openSettings("C2001").get()
        val progress = activity.findViewById<View>(R.id.progressBar)
        activity.tap("Camera power")
        // Loading stays shown while the switch is confirmed, then hides.
        waitUntil("loading shown") { progress.visibility == View.VISIBLE }
        waitUntil("camera off and confirmed") { progress.visibility == View.GONE }
        assertEquals("off", CameraRoutes.config("C2001").getString("streamStatus"))
        // The screen's read, the poll's (a second after the switch) and the reload after it.
        waitUntil("reloaded") { received("GET /cameras/C2001/config").size == 3 }
        // After the reload, the switch shows the camera as off.
        assertFalse((activity.view("Camera power") as Switch).isChecked)
    }

    @Test
    fun networkTabSwitchesTheActiveNetworkConfirmedByPolling() {
        val activity = openSettings("C2001").get()
        activity.showTab(1)
        waitUntil("network config") { activity.view("Connected network: Wi-Fi") != null }
        activity.tap("Wired LAN")
        activity.tap("Connect", android.widget.Button::class.java)
        // The switch is sent to the device by its serial, TC-2001, not by camera id.
        waitUntil("switch sent") { received("PUT /devices/camera/TC-2001/networkConfig/selectActive").size == 1 }
        // Polls are counted from this read count onward.
        val reads = received("GET /devices/camera/TC-2001/networkConfig").size
        idleFor(5_000)
        waitUntil("first poll") { received("GET /devices/camera/TC-2001/networkConfig").size == reads + 1 }
        // At the first 5 s poll, Wired LAN is not yet reported as connected.
        assertNull(activity.view("Connected network: Wired LAN"))
        idleFor(5_000)
        waitUntil("LAN active") { activity.view("Connected network: Wired LAN") != null }
        assertNull(activity.button("Connect"))
        // Ten more seconds bring no reads: polling stops at two polls once the switch is
        // confirmed.
        idleFor(10_000)
        assertEquals(reads + 2, received("GET /devices/camera/TC-2001/networkConfig").size)
    }
}
