/*
 * Tests the player's supporting rules below the screens. It checks how CameraRepository orders and
 * fills the camera list, and how PlayerFragmentViewModel reads the stored time range and event
 * filters. It also covers the error paths: a missing camera, a failed power switch, an unreadable
 * stream, the home key and the seek gestures. Callback results are captured in local vars and
 * awaited with waitUntil, while the activity tests use openShop and look up views through video
 * and page. Routes are started before each test and stopped after it, and state is changed through
 * CameraRoutes between steps.
 */
package com.milevo.toastcamui.player

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.milevo.toastcamcore.net.model.CameraError
import com.milevo.toastcamui.R
import com.milevo.toastcamui.idleFor
import com.milevo.toastcamui.openShop
import com.milevo.toastcamui.page
import com.milevo.toastcamui.player.floating.FloatingService
import com.milevo.toastcamui.player.model.CameraInfo
import com.milevo.toastcamui.player.view.timeline.filter.TimelineFilter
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import standin.CameraRoutes
import standin.StandIns

/** The rules and error paths the player's jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class PlayerRulesTest {
    /**
     * A getter, so each use reads the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = startStandIns()

    @After
    fun tearDown() = StandIns.stop()

    /**
     * Uses the id for several fields and derives the thumbnail from it, so two cameras differ only
     * by id and thumbnail; every other field is false, null or an empty CameraError.
     */
    private fun info(id: String) = CameraInfo.Info(id, id, "S1001", id, "thumb-$id", null, false, false, CameraError(),
        false, null, false, false, null, false, null)

    @Test
    fun cameraListPutsTheChosenCameraFirstAndGivesOnlyItTheTime() {
        var given: List<CameraInfo>? = null
        val known = arrayListOf(CameraInfo(info("C2001"), false, null), CameraInfo(info("C2002"), false, null))
        // With a known list the callback runs before loadCameras returns. The chosen camera moves
        // to the front and is the only one selected, and the stored thumbnails pass through
        // unchanged.
        CameraRepository.loadCameras("C2002", null, known, false, false, 5L) { given = it }
        assertEquals(listOf("C2002", "C2001"), given!!.map { it.info.id })
        assertEquals(listOf(true, false), given!!.map { it.selected })
        assertEquals("thumb-C2001", given!![1].thumbnail)

        var fetched: List<CameraInfo>? = null
        // Without a known list the cameras are fetched: the chosen id comes first, then the given
        // list, and only the chosen camera gets the timestamp 7.
        CameraRepository.loadCameras("C2002", arrayListOf("C2003"), null, false, false, 7L) { fetched = it }
        waitUntil("camera list") { fetched != null }
        assertEquals(listOf("C2002", "C2003"), fetched!!.map { it.info.id })
        assertEquals(listOf(7L, null), fetched!!.map { it.timestamp })

        // Starts as an empty list, not null, so the wait only passes once the callback really
        // reports null for the unknown id.
        var missing: List<CameraInfo>? = listOf()
        CameraRepository.loadCameras("C9999", null, null, false, false, null) { missing = it }
        waitUntil("no camera") { missing == null }
    }

    @Test
    fun playerClosesWithAMessageWhenItsCameraIsGone() {
        // The shop is opened with a camera list holding only the unknown camera, which makes the
        // player close.
        val activity = openShop("C9999", cameras = listOf("C9999")).get()
        waitUntil("closing") { activity.isFinishing }
        assertEquals("There is no camera to play.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun settingsSheetOfACameraInErrorDisablesItsAlarmAndAFailedSwitchKeepsItOpen() {
        val activity = openShop("C2003", "S1002", listOf("C2003")).get()
        waitUntil("error panel") { activity.video("C2003")?.findViewById<View>(R.id.ly_error)?.visibility == View.VISIBLE }
        val page = activity.page("C2003")!!.requireView()
        page.findViewById<View>(R.id.bt_settings).performClick()
        waitUntil("settings sheet") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertFalse(sheetRow("Emergency alarm").isEnabled)

        // Removing the camera makes its next lookup fail. The count uses exact equality so that
        // config and other sub-paths are left out.
        CameraRoutes.cameras.remove("C2003")
        val fetched = received("GET /cameras/C2003").count { it == "GET /cameras/C2003" }
        sheetRow("Camera power").performClick()
        waitUntil("power request answered") { received("PUT /cameras/C2003/config").isNotEmpty() }
        // After 500 ms the sheet is still open and no further camera fetch has happened, so a
        // failed switch neither closes the sheet nor reloads the page.
        idleFor(500)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(fetched, received("GET /cameras/C2003").count { it == "GET /cameras/C2003" })
    }

    @Test
    fun unreadableStreamIsTriedThreeTimesThenShowsThePlaybackError() {
        val activity = openShop().get()
        waitUntil("playing") { activity.video("C2001")?.getLastPlayState() == State.PLAY }
        val video = activity.video("C2001")!!
        // A time 600_000 ms, ten minutes, in the past moves playback onto recording.
        video.onTimelineTimestamp(System.currentTimeMillis() - 600_000)
        waitUntil("recording playing") { received("GET /streams/C2001/cvr").isNotEmpty() && video.getLastPlayState() == State.PLAY }

        CameraRoutes.config("C2001").put("streamStatus", "off")
        // The "?" right after the id matches live stream requests only and leaves out /cvr.
        val tries = received("GET /streams/C2001?").size
        video.onTimelineTimestamp(System.currentTimeMillis())
        waitUntil("playback error") { video.findViewById<View>(R.id.ly_error).visibility == View.VISIBLE }
        // Going back to now with the stream off makes exactly three more live requests before the
        // error shows and playback stops.
        assertEquals(tries + 3, received("GET /streams/C2001?").size)
        assertEquals(State.STOP, video.getLastPlayState())
        assertEquals("The video could not be played.", video.findViewById<TextView>(R.id.tv_error).text.toString())
    }

    @Test
    fun doubleTapAtTheEdgeShowsTheSeekPanelAndFitTogglesTheScale() {
        val activity = openShop().get()
        waitUntil("playing") { activity.video("C2001")?.getLastPlayState() == State.PLAY }
        val video = activity.video("C2001")!!
        val t = android.os.SystemClock.uptimeMillis()
        // Actions 0 and 1 are ACTION_DOWN and ACTION_UP: two taps at (10, 10), down at 0 ms, up at
        // 50, down at 150 and up at 200, near the top-left edge.
        for ((time, action) in listOf(0L to 0, 50L to 1, 150L to 0, 200L to 1))
            video.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + time, action, 10f, 10f, 0))
        assertEquals(View.VISIBLE, video.findViewById<View>(R.id.ly_seek_panel).visibility)
        video.toggleScreenFit()
        // Toggling fit scales the render view by 4/3, about 1.333.
        assertEquals(4f / 3f, video.findViewById<View>(R.id.ly_render).scaleX)
    }

    @Test
    fun homeKeyHandsOnlyAPlayingCameraToTheFloatingPlayerWithOverlayAllowed() {
        // The broadcast that the activity reads as the home key: ACTION_CLOSE_SYSTEM_DIALOGS with
        // reason "homekey".
        val home = Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey")
        val activity = openShop().get()
        // Waits for a playback timestamp, which is the state the floating player is handed.
        waitUntil("playing") { activity.viewModel().playbackTimestamp.value != null }

        // Drains the queue of started services until it is empty and keeps only those with action
        // "start", so each call sees only what started since the last call.
        fun started() = generateSequence { shadowOf(app).nextStartedService }.filter { it.action == "start" }.toList()
        // Without overlay permission the home key starts nothing.
        ShadowSettings.setCanDrawOverlays(false)
        app.sendBroadcast(home)
        idleFor(500)
        assertTrue(started().isEmpty())

        ShadowSettings.setCanDrawOverlays(true)
        app.sendBroadcast(home)
        idleFor(500)
        // With permission exactly one start goes to FloatingService, carrying the playing camera
        // and the full list of camera ids.
        val start = started().single()
        assertEquals(FloatingService::class.java.name, start.component!!.className)
        assertEquals("C2001", start.getStringExtra("cameraId"))
        assertEquals(listOf("C2001", "C2002"), start.getStringArrayListExtra("cameraIdList"))
    }

    @Test
    fun storedTimeRangeChoosesTheFirstScaleAndItsLabel() {
        val prefs = app.getSharedPreferences("toastcam_player", Context.MODE_PRIVATE)
        // Each row gives a stored range, the button expected for it and the status label. "6h" and
        // "24h" map to their own buttons, while "10m" and the unknown "2d" both fall back to ALL
        // with "10 min".
        for ((stored, id, label) in listOf(Triple("6h", R.id.TIMELINE_6H, "6 hours"), Triple("10m", R.id.TIMELINE_ALL, "10 min"),
                Triple("2d", R.id.TIMELINE_ALL, "10 min"), Triple("24h", R.id.TIMELINE_24H, "24 hours"))) {
            // commit writes synchronously, and a new view model is built for each row so that it
            // reads the value just stored.
            prefs.edit().putString("timeRange", stored).commit()
            val viewModel = PlayerFragmentViewModel(app)
            viewModel.updateStatusText()
            assertEquals(id, viewModel.timelineRange.value)
            assertEquals(label, viewModel.statusText.value)
        }
        // A "6h" range, once refreshed, must be matched by the six-hour filter.
        assertTrue(TimelineFilter.SixHourFilter().matches(TimelineFilter.fromTimeRange("6h").refreshed().getRange()))
    }

    @Test
    fun timelineInfoCountsZonesAndKeepsOnlyTheChosenTypes() {
        val viewModel = PlayerFragmentViewModel(app)
        // The camera has to load before fetchTimelineInfo can run.
        viewModel.fetchCameraInfo(CameraInfo(info("C2001"), true, null), "S1001")
        waitUntil("camera") { viewModel.camera.value != null }
        val filters = app.getSharedPreferences("toastcam_event_filter", Context.MODE_PRIVATE)

        // Event filters are stored per camera id in their own preferences file.
        filters.edit().putStringSet("C2001", setOf("2")).commit()
        viewModel.fetchTimelineInfo(hasSound = false)
        waitUntil("timeline info") { viewModel.eventCounts.value!!.isNotEmpty() }
        // The counts cover every zone, whichever type is chosen. With only type "2" chosen there
        // are no events without sound, but there are with sound.
        assertEquals(mapOf("1" to 2, "3" to 1, "2" to 1), viewModel.eventCounts.value)
        assertEquals(false, viewModel.hasEvents.value)
        viewModel.fetchTimelineInfo(hasSound = true)
        waitUntil("with sound") { viewModel.hasEvents.value == true }

        filters.edit().putStringSet("C2001", setOf("3")).commit()
        viewModel.fetchTimelineInfo(hasSound = true)
        // Choosing "3" also selects "0", yet the filtered types keep only "3".
        waitUntil("people type") { viewModel.selectedEventTypes.value == setOf("3", "0") }
        assertEquals(setOf("3"), viewModel.filteredEventTypes.value)
    }

    /**
     * ViewModelProvider on the activity returns the instance already scoped to it, so the test
     * reads the same state that the player writes.
     */
    private fun PlayerActivity.viewModel() =
        androidx.lifecycle.ViewModelProvider(this)[PlayerActivityViewModel::class.java]
}
