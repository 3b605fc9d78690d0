/*
 * Exercises PlayerActivity as openShop opens it, with one ViewPager page per camera, and reaches
 * each page's video and fragment through the video and page helpers. Checks run on play states, on
 * the request log that received returns, on camera state held in CameraRoutes, and on
 * Robolectric's shadows for dialogs, started activities and window flags. Most tests first wait
 * for the first page to play, because the controls only act on a loaded camera. startStandIns runs
 * before each test and StandIns.stop after it, so the routes and their recorded requests start
 * fresh every time.
 */
package com.milevo.toastcamui.player

import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.milevo.toastcamui.R
import com.milevo.toastcamui.drag
import com.milevo.toastcamui.idleFor
import com.milevo.toastcamui.openShop
import com.milevo.toastcamui.page
import com.milevo.toastcamui.player.view.timeline.TimelineView
import com.milevo.toastcamui.received
import com.milevo.toastcamui.sheetRow
import com.milevo.toastcamui.startStandIns
import com.milevo.toastcamui.video
import com.milevo.toastcamui.waitUntil
import com.nhn.toastcamplayer.OnPlayerListener.State
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.CameraRoutes
import standin.StandIns

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    @Before
    fun setUp() = startStandIns()

    @After
    fun tearDown() = StandIns.stop()


    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun onePagePerCameraTheFirstPlaysAndSwipingMovesPlayback() {
        val activity = openShop().get()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        waitUntil("first page playing") { activity.video("C2001")?.getLastPlayState() == State.PLAY }
        // Only the page of the opened camera plays at first, and the pager holds two pages.
        assertEquals(2, pager.adapter!!.count)
        // the top bar shows the camera's whole name beside its buttons
        val title = activity.findViewById<TextView>(R.id.tv_title)
        assertEquals("Riverside entrance", title.text.toString())
        // An ellipsis count of 0 on the first line means the whole title fits without being
        // shortened.
        assertEquals(0, title.layout.getEllipsisCount(0))
        for (button in listOf(R.id.bt_close, R.id.bt_extra_stream, R.id.bt_emergency_call).map { activity.findViewById<View>(it) })
            // Passes when the title lies wholly left or wholly right of each button, so that no
            // two of them overlap.
            assertTrue(title.right <= button.left || title.left >= button.right)

        // Moving to the second page starts its camera and only pauses the first one instead of
        // stopping it.
        pager.currentItem = 1
        waitUntil("second page playing") { activity.video("C2002")?.getLastPlayState() == State.PLAY }
        assertEquals(State.PAUSE, activity.video("C2001")!!.getLastPlayState())
    }

    @Test
    fun swipingDownClosesThePlayer() {
        val activity = openShop().get()
        val layout = activity.findViewById<View>(R.id.swipe_back_layout)
        // A drag of a fifth of the height leaves the player open and a drag of half closes it.
        // With height 1000, 200 px stays open and 500 px finishes the activity.
        drag(layout, 0f, layout.height / 5f)
        assertFalse(activity.isFinishing)
        drag(layout, 0f, layout.height / 2f)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun timelineLoadsTheChosenRangeAndSeeksWhereItIsDragged() {
        val activity = openShop().get()
        waitUntil("first page playing") { activity.video("C2001")?.getLastPlayState() == State.PLAY }
        val page = activity.page("C2001")!!.requireView()
        val timeline = page.findViewById<TimelineView>(R.id.timeline)
        val status = page.findViewById<TextView>(R.id.tv_status)

        // Each range button reloads the timeline for its scale, and the status text names the
        // chosen range.
        page.findViewById<RadioButton>(R.id.TIMELINE_1H).performClick()
        waitUntil("1h events") { timeline.events.map { it.id } == listOf("E2001-1") }
        assertEquals("1 hour", status.text.toString())
        page.findViewById<RadioButton>(R.id.TIMELINE_6H).performClick()
        waitUntil("6h events") { timeline.events.map { it.id } == listOf("E2001-1", "E2001-2") }
        // The 6h range must reach the server as scale=6h in the event-group request, not only
        // change the view.
        assertTrue(received("GET /v2/cameras/C2001/eventGroups?mode=timeline&scale=6h").isNotEmpty())

        // The target is read from the timeline after the drag, so the test does not depend on how
        // width maps to time.
        drag(timeline, timeline.width / 4f)
        val target = timeline.time
        waitUntil("recording from the dragged time") { received("GET /streams/C2001/cvr?start=$target").isNotEmpty() }
        waitUntil("playing again") { activity.video("C2001")!!.getLastPlayState() == State.PLAY }
    }

    @Test
    fun errorPanelJumpsToTheLastEvent() {
        // Camera C2003 of shop S1002 is opened alone and is expected to show both an event error
        // and a recording error.
        val activity = openShop("C2003", "S1002", listOf("C2003")).get()
        waitUntil("error panel with last activity") {
            activity.video("C2003")?.findViewById<View>(R.id.ly_error_event)?.visibility == View.VISIBLE
        }
        val video = activity.video("C2003")!!
        assertEquals(View.VISIBLE, video.findViewById<View>(R.id.ly_error_cvr).visibility)
        // Taking the log size before the click means only requests made after it are counted.
        val before = StandIns.api.received.size
        video.findViewById<Button>(R.id.bt_error_event).performClick()
        waitUntil("last event playing") {
            video.getLastPlayState() == State.PLAY && StandIns.api.received.drop(before).any { it.startsWith("GET /streams/C2003/cvr") }
        }
        // Once the last event plays, the whole error panel is gone.
        assertEquals(View.GONE, video.findViewById<View>(R.id.ly_error).visibility)
    }

    @Test
    fun settingsSheetSwitchesPowerSoundsTheAlarmAndListsEmergencyCalls() {
        val activity = openShop().get()
        waitUntil("first page playing") { activity.video("C2001")?.getLastPlayState() == State.PLAY }
        val page = activity.page("C2001")!!.requireView()
        val video = activity.video("C2001")!!
        // Waits until the sheet dialog is actually showing, because sheetRow looks up rows in the
        // latest dialog.
        fun openSheet() {
            page.findViewById<View>(R.id.bt_settings).performClick()
            waitUntil("settings sheet") { ShadowDialog.getLatestDialog()?.isShowing == true }
        }

        openSheet()
        // Switching power off writes streamStatus "off" and reloads the page, which then shows the
        // power-off message instead of video.
        sheetRow("Camera power").performClick()
        waitUntil("camera off and page reloaded") {
            video.findViewById<TextView>(R.id.tv_error).text.toString() == "The camera is turned off."
        }
        assertEquals("off", CameraRoutes.config("C2001").getString("streamStatus"))
        openSheet()
        // The alarm row is disabled while the camera is off and enabled again once it is back on.
        assertFalse(sheetRow("Emergency alarm").isEnabled)
        sheetRow("Camera power").performClick()
        waitUntil("camera on and playing") { video.getLastPlayState() == State.PLAY }
        assertEquals("on", CameraRoutes.config("C2001").getString("streamStatus"))

        openSheet()
        assertTrue(sheetRow("Emergency alarm").isEnabled)
        sheetRow("Emergency alarm").performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("alarm sounding") { CameraRoutes.config("C2001").getString("alertSound") == "on" }

        // The emergency row opens the dialer with ACTION_DIAL and the row's number; it never
        // places a call.
        activity.findViewById<View>(R.id.bt_emergency_call).performClick()
        sheetRow("Police (112)").performClick()
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:112", dial.data.toString())
    }

    @Test
    fun landscapeHidesTheToolbarFullScreenAndPortraitRestoresIt() {
        val controller = openShop()
        val activity = controller.get()
        waitUntil("first page playing") { activity.video("C2001")?.getLastPlayState() == State.PLAY }
        val toolbar = activity.findViewById<View>(R.id.ly_toolbar)
        fun rotate(orientation: Int) {
            // Copies the current configuration with only the orientation changed, then idles 100
            // ms so that posted UI work runs before the asserts.
            controller.configurationChange(Configuration(activity.resources.configuration).apply { this.orientation = orientation })
            idleFor(100)
        }
        // Kotlin's infix and binds tighter than !=, so this tests whether the FLAG_FULLSCREEN bit
        // is set.
        fun fullScreen() = activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0

        rotate(Configuration.ORIENTATION_LANDSCAPE)
        assertEquals(View.GONE, toolbar.visibility)
        assertTrue(fullScreen())
        rotate(Configuration.ORIENTATION_PORTRAIT)
        assertEquals(View.VISIBLE, toolbar.visibility)
        assertFalse(fullScreen())
    }

    @Test
    fun cameraInErrorShowsTheErrorPanelAndSecureRecordingAsksItsPassword() {
        // C2003 of shop S1002 is expected to show its recording-delayed message.
        val activity = openShop("C2003", "S1002", listOf("C2003")).get()
        waitUntil("error panel") { activity.video("C2003")?.findViewById<View>(R.id.ly_error)?.visibility == View.VISIBLE }
        assertEquals("Recording is delayed. Please wait a moment.",
            activity.video("C2003")!!.findViewById<TextView>(R.id.tv_error).text.toString())

        // C2002 plays live at once, and only seeking into its recording asks for a password.
        val secure = openShop("C2002").get()
        waitUntil("secure camera live") { secure.video("C2002")?.getLastPlayState() == State.PLAY }
        val timeline = secure.page("C2002")!!.requireView().findViewById<TimelineView>(R.id.timeline)
        fun seekAndAnswer(password: String) {
            // Drags to half the timeline width, waits for the password dialog, types the password
            // into the dialog's first EditText and confirms.
            drag(timeline, timeline.width / 2f)
            waitUntil("password asked") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            findEditText(dialog.window!!.decorView as ViewGroup)!!.setText(password)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        // A refused password posts one secure check, fetches no recording and returns to live
        // playback.
        seekAndAnswer("0000")
        waitUntil("back to live") { received("POST /cameras/C2002/secure").size == 1 && secure.video("C2002")!!.getLastPlayState() == State.PLAY }
        assertTrue(received("GET /streams/C2002/cvr").isEmpty())
        // The accepted password leads to a recording request and playback.
        seekAndAnswer("2002")
        waitUntil("recording playing") { received("GET /streams/C2002/cvr").isNotEmpty() && secure.video("C2002")!!.getLastPlayState() == State.PLAY }
    }

    /**
     * Searches depth first in child order and returns the first EditText found, or null if the
     * tree has none.
     */
    private fun findEditText(group: ViewGroup): EditText? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is EditText) return child
            if (child is ViewGroup) findEditText(child)?.let { return it }
        }
        return null
    }
}
