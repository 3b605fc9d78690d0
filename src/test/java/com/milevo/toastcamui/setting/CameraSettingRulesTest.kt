/*
 * Covers the settings screen's rules and error paths. These include the tab a DVR camera lacks, a
 * first load that fails and ends the screen, b2c switches that each write their own field,
 * renaming in edit mode and a refused delete. They also include the network and power switches,
 * which are confirmed by polling and must give up or fail. idleFor moves time, so the 5-second
 * poll interval and the 120-second limit can be counted read by read through polls. failureDialog
 * recognises the network switch failure by its message on the latest dialog.
 */
package com.milevo.toastcamui.setting

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.common.core.config.ConfigChecker
import com.milevo.toastcamui.R
import com.milevo.toastcamui.idleFor
import com.milevo.toastcamui.received
import com.milevo.toastcamui.startStandIns
import com.milevo.toastcamui.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.CameraRoutes
import standin.StandIns

/** The rules and error paths the settings screen's jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class CameraSettingRulesTest {
    /**
     * The toast text that every server refusal in these tests ends in.
     */
    private val commonError = "A temporary error occurred. Please try again."

    @Before
    fun setUp() = startStandIns()

    @After
    fun tearDown() {
        ConfigChecker.b2c = false
        StandIns.stop()
    }

    /**
     * Counts network config reads for one device serial; the polling tests use it as a clock.
     */
    private fun polls(serialNo: String) = received("GET /devices/camera/$serialNo/networkConfig").size

    /**
     * Returns the latest dialog only when it is a showing AlertDialog carrying the network failure
     * message, and null otherwise, including when some other dialog is the latest.
     */
    private fun failureDialog() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf {
        it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text == "The camera could not switch its network."
    }

    @Test
    fun dvrCameraHasNoNetworkTabAndAFailedFirstLoadEndsTheScreen() {
        // A dvr camera loses the Network tab, leaving General and Action.
        CameraRoutes.cameras["C2003"]!!.put("dvr", true)
        val dvr = openSettings("C2003").get()
        waitUntil("tabs") { dvr.tabs().isNotEmpty() }
        assertEquals(listOf("General", "Action"), dvr.tabs())

        // Both an unknown id and a missing id fail the first load: the screen finishes and shows
        // the common error.
        for (id in listOf("C9999", null)) {
            val missing = openSettings(id).get()
            waitUntil("screen ended for $id") { missing.isFinishing }
            assertEquals(commonError, ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun b2cActionSwitchesSendTheirOwnFieldsAndEditModeSavesTheName() {
        ConfigChecker.b2c = true
        val activity = openSettings("C2001").get()
        activity.showTab(2)
        activity.tap("Notifications")
        // Notifications writes notifyOn on the camera record itself, not in its config.
        waitUntil("push off") { CameraRoutes.cameras["C2001"]!!.getString("notifyOn") == "off" }
        activity.tap("Sound detection")
        waitUntil("sound on") { CameraRoutes.config("C2001").getString("audioDetect") == "on" }
        // Turning sound on leaves motion detection on, as it was.
        assertEquals("on", CameraRoutes.config("C2001").getString("motionDetect"))
        // Counts the reads of C2001's notifyConfig among all GETs.
        fun reloads() = received("GET").count { it.contains("C2001/notifyConfig") }
        val before = reloads()
        activity.tap("Stop recording at home")
        waitUntil("stop at home on") { CameraRoutes.config("C2001").getString("recStopInHome") == "on" }
        // each change reloads the screen: the name is typed once that reload is in
        val viewModel = androidx.lifecycle.ViewModelProvider(activity)[CameraSettingActivityViewModel::class.java]
        // fetching turning false marks the end of that reload.
        waitUntil("reloaded") { reloads() > before && viewModel.fetching.value == false }

        activity.showTab(0)
        activity.tap("Edit")
        waitUntil("name field") { activity.view("Riverside entrance", android.widget.EditText::class.java) != null }
        (activity.view("Riverside entrance", android.widget.EditText::class.java) as TextView).text = "Back door"
        activity.tap("Save")
        waitUntil("new name shown") { activity.findViewById<TextView>(R.id.tv_title).text.toString() == "Back door" }
        assertEquals("Back door", CameraRoutes.config("C2001").getString("name"))
    }

    @Test
    fun deleteRefusedByTheServerShowsTheCommonErrorAndStays() {
        val activity = openSettings("C2001").get()
        activity.tap("Edit")
        // The camera is removed after the screen has loaded, so only the DELETE is refused.
        CameraRoutes.cameras.remove("C2001")
        activity.tap("Delete camera")
        waitUntil("common error") { ShadowToast.getTextOfLatestToast() == commonError }
        // No dashboard is started, and the screen stays open.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun switchThatNeverTakesEffectFailsAfter120SecondsAndRetryReadsAgain() {
        val activity = openSettings("C2002").get()
        activity.showTab(1)
        activity.tap("Wired LAN")
        activity.tap("Connect", android.widget.Button::class.java)
        waitUntil("switch sent") { received("PUT /devices/camera/TC-2002").size == 1 }
        // Polls are counted from the moment the switch was sent.
        val before = polls("TC-2002")
        // 23 intervals of 5 s come to 115 s, each bringing exactly one poll and no failure.
        repeat(23) { n ->
            idleFor(5_000)
            waitUntil("poll ${n + 1}") { polls("TC-2002") == before + n + 1 }
        }
        assertNull(failureDialog())
        // One more interval passes 120 s, and the failure dialog shows.
        idleFor(5_000)
        waitUntil("failure after 120 s") { failureDialog() != null }
        val after = polls("TC-2002")
        // This allows 23 or 24 polls, depending on whether the last poll lands before the limit.
        assertTrue(after - before in 23..24)
        // After the failure, polling has stopped: ten seconds bring no reads, and the Connect
        // button is back.
        idleFor(10_000)
        assertEquals(after, polls("TC-2002"))
        assertNotNull(activity.button("Connect"))

        // The dialog's positive button reads the network config once more.
        failureDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("read again") { polls("TC-2002") == after + 1 }
    }

    @Test
    fun refusedSwitchFailsAtOnceAndPollingWaitsWhileTheScreenIsStopped() {
        val controller = openSettings("C2001")
        val activity = controller.get()
        activity.showTab(1)
        activity.tap("Wired LAN")
        waitUntil("connect button") { activity.button("Connect") != null }
        // Without the device's network record the switch is refused, so the failure shows at once
        // and nothing is polled.
        val device = CameraRoutes.networks.remove("TC-2001")!!
        activity.tap("Connect", android.widget.Button::class.java)
        waitUntil("failure at once") { failureDialog() != null }
        failureDialog()!!.dismiss()
        val reads = polls("TC-2001")
        idleFor(10_000)
        assertEquals(reads, polls("TC-2001"))

        CameraRoutes.networks["TC-2001"] = device
        activity.tap("Connect", android.widget.Button::class.java)
        waitUntil("switch sent") { received("PUT /devices/camera/TC-2001").size == 2 }
        // A paused and stopped screen holds its polling: 30 s add at most one read.
        controller.pause().stop()
        idleFor(30_000)
        assertTrue(polls("TC-2001") <= reads + 1)
        val stopped = polls("TC-2001")
        // After the screen resumes, polling picks up again within an interval.
        controller.start().resume()
        idleFor(5_000)
        waitUntil("polling again") { polls("TC-2001") > stopped }
    }

    @Test
    fun powerSwitchNeverTakingEffectOrRefusedEndsItsLoading() {
        // The camera starts off, so the tap switches it on.
        CameraRoutes.config("C2001").put("streamStatus", "off")
        val activity = openSettings("C2001").get()
        val progress = activity.findViewById<View>(R.id.progressBar)
        activity.tap("Camera power")
        waitUntil("loading shown") { progress.visibility == View.VISIBLE }
        // the camera takes the switch but never comes on: after a minute of polls it is shown as it is
        waitUntil("switch taken") { CameraRoutes.config("C2001").getString("streamStatus") == "on" }
        // Setting it back to off as soon as the switch lands means the polls never see it on.
        CameraRoutes.config("C2001").put("streamStatus", "off")
        // This wait gets more steps than the others because giving up takes a minute of polls.
        waitUntil("given up", steps = 800) { progress.visibility == View.GONE }
        waitUntil("off shown") { !(activity.view("Camera power") as android.widget.Switch).isChecked }
        // Once it has given up, no more camera reads are made.
        val reads = received("GET /cameras/C2001").size
        idleFor(5_000)
        assertEquals(reads, received("GET /cameras/C2001").size)

        // the server refuses the switch (the camera is gone): the loading ends at once and the reload fails
        CameraRoutes.cameras.remove("C2001")
        activity.tap("Camera power")
        waitUntil("refused") { ShadowToast.getTextOfLatestToast() == commonError && progress.visibility == View.GONE }
        // There are two PUTs: the first switch and the refused one.
        assertEquals(2, received("PUT /cameras/C2001/config").size)
    }
}
