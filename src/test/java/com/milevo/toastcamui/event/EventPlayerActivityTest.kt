/*
 * Drives EventPlayerActivity under Robolectric against the routes that startStandIns serves. setUp
 * must start them before it fetches camera C2001 and the first event group of the last hour, which
 * it wraps in an EventItem. Each test opens a fresh activity through createIntent and then watches
 * two things: the ToastCamVideoView's last play state and the request lines that
 * StandIns.api.received records. Two further tests check EventItem icons on their own and check
 * that the orientation sensor is released. tearDown stops the routes after every test.
 */
package com.milevo.toastcamui.event

import android.app.Activity
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorManager
import android.provider.Settings
import android.view.View
import android.widget.SeekBar
import com.milevo.toastcamcore.net.API
import com.milevo.toastcamcore.net.cameraApi
import com.milevo.toastcamcore.net.model.Camera
import com.milevo.toastcamcore.net.model.EventGroups
import com.milevo.toastcamui.R
import com.milevo.toastcamui.event.filter.model.EventFilter
import com.milevo.toastcamui.event.list.model.EventItem
import com.milevo.toastcamui.event.player.EventPlayerActivity
import com.milevo.toastcamui.idleFor
import com.milevo.toastcamui.player.view.ToastCamVideoView
import com.milevo.toastcamui.startStandIns
import com.milevo.toastcamui.waitUntil
import com.nhn.toastcamplayer.OnPlayerListener.State
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import standin.StandIns

@RunWith(RobolectricTestRunner::class)
class EventPlayerActivityTest {
    /**
     * Set in setUp before every test and read by open() and the assertions, so the tests never see
     * a camera or event from a previous run.
     */
    private lateinit var camera: Camera
    private lateinit var event: EventItem

    @Before
    fun setUp() {
        startStandIns()
        // The !! makes setUp fail at once if the camera route returns no body, instead of failing
        // later inside a test.
        camera = cameraApi(API.instance).getCamera("C2001").execute().body()!!
        val now = System.currentTimeMillis()
        // The window is the hour before now, as epoch-millisecond strings: with now = 10_000_000
        // the start is "6400000" and the end is "10000000".
        val items = cameraApi(API.instance).getEventGroupList("C2001", "timeline", "1h", (now - 3_600_000).toString(), now.toString())
            .execute().body()!!.items!!
        // The event is built with an empty filter list.
        event = EventItem(items.first(), emptyList())
    }

    @After
    fun tearDown() = StandIns.stop()

    /**
     * setup() runs the activity through create, start and resume, so the returned activity is
     * already on screen; each call builds a new instance from the same camera and event.
     */
    private fun open() = Robolectric.buildActivity(
        EventPlayerActivity::class.java,
        EventPlayerActivity.createIntent(RuntimeEnvironment.getApplication(), camera, event, true, "S1001")
    ).setup().get()

    /**
     * Counts clip requests by prefix match on the start value, so a test can tell the first fetch
     * of a position from a refetch of it.
     */
    private fun clipsFrom(time: Long) = StandIns.api.received.count { it.startsWith("GET /streams/C2001/cvr?start=$time") }

    @Test
    fun playsTheClipPausesSeeksReplaysAndReturnsToTheTimeline() {
        val activity = open()
        val video = activity.findViewById<ToastCamVideoView>(R.id.video_view)
        // Waiting for exactly one request from the event start proves that opening fetches the
        // clip once.
        waitUntil("clip playing") { video.getLastPlayState() == State.PLAY && clipsFrom(event.startTime) == 1 }

        // The asserts right after each click show that bt_play switches between PAUSE and PLAY
        // synchronously, without idling the looper.
        activity.findViewById<View>(R.id.bt_play).performClick()
        assertEquals(State.PAUSE, video.getLastPlayState())
        activity.findViewById<View>(R.id.bt_play).performClick()
        assertEquals(State.PLAY, video.getLastPlayState())

        val seekBar = activity.findViewById<SeekBar>(R.id.seekbar)
        // The listener is called directly with fromUser = true, and the progress is taken as a
        // percentage of the clip. With start 1000 and duration 60000, 50 seeks to 31000, which
        // matches the middle computed below.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 50, true)
        val middle = event.startTime + event.duration / 2
        waitUntil("playing from the middle") { clipsFrom(middle) == 1 && video.getLastPlayState() == State.PLAY }

        // Each check idles 400 ms so the playback clock advances, allowing up to 100 checks for
        // the clip to run out and report STOP.
        waitUntil("clip at its end", steps = 100) { idleFor(400); video.getLastPlayState() == State.STOP }
        // After STOP, play restarts from the event start, so the request count from that time
        // rises to 2 instead of resuming at the end.
        activity.findViewById<View>(R.id.bt_play).performClick()
        waitUntil("replaying from the start") { clipsFrom(event.startTime) == 2 && video.getLastPlayState() == State.PLAY }

        // bt_timeline hands the event start back as go_time, together with the camera, in a
        // RESULT_OK result, and then finishes.
        activity.findViewById<View>(R.id.bt_timeline).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(event.startTime, shadowOf(activity).resultIntent.getLongExtra("go_time", -1))
        assertEquals("C2001", shadowOf(activity).resultIntent.getParcelableExtra<Camera>("camera")!!.id)

        // A second, separate activity checks that bt_close finishes the activity.
        val closing = open()
        closing.findViewById<View>(R.id.bt_close).performClick()
        assertTrue(closing.isFinishing)
    }

    @Test
    fun seeksInQuickSuccessionPlayOnlyTheLastPosition() {
        val activity = open()
        val video = activity.findViewById<ToastCamVideoView>(R.id.video_view)
        waitUntil("clip playing") { video.getLastPlayState() == State.PLAY }
        val seekBar = activity.findViewById<SeekBar>(R.id.seekbar)
        val listener = shadowOf(seekBar).onSeekBarChangeListener
        // Three seeks only 100 ms apart arrive before any of them is acted on.
        for (percent in listOf(20, 40, 60)) {
            listener.onProgressChanged(seekBar, percent, true)
            idleFor(100)
        }
        // Straight after the burst, playback stands stopped and is waiting for the seeks to
        // settle.
        assertEquals(State.STOP, video.getLastPlayState())
        waitUntil("playing the last position") { video.getLastPlayState() == State.PLAY }
        val clips = StandIns.api.received.filter { it.startsWith("GET /streams/C2001/cvr") }
        // Only the opening clip and the last seek are fetched. With duration 10000, 60 percent
        // adds 6000, and multiplying before dividing keeps that exact in Long arithmetic.
        assertEquals(listOf(event.startTime, event.startTime + event.duration * 60 / 100), clips.map { it.substringAfter("start=").substringBefore("&").toLong() })
    }

    @Test
    fun soundAndAccessIconsFollowTheirOwnFilters() {
        // The item lists zones "2" and "4", which are the ids the two filters below refer to.
        val item = EventGroups.Item().apply { zoneUidxs = "2,4" }
        // Builds an item whose filter "2" carries the sound flag and whose filter "4" carries the
        // access flag. It then compares the icon text, so only the filter that is on can add its
        // part.
        fun icons(sound: Boolean, access: Boolean) =
            EventItem(item, listOf(EventFilter("2", "2", 0, sound), EventFilter("4", "4", 0, access))).getIcon(RuntimeEnvironment.getApplication()).toString()
        // The four combinations, in order: both on, sound only, access only, neither.
        assertEquals(listOf("a a ", "a ", "a ", ""), listOf(icons(true, true), icons(true, false), icons(false, true), icons(false, false)))
    }

    @Test
    fun leavingAfterRotatingByButtonReleasesTheOrientationSensor() {
        val app = RuntimeEnvironment.getApplication()
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        // An accelerometer is registered and auto-rotation is switched on, so the activity has a
        // sensor to listen to once it rotates.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        Settings.System.putInt(app.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 1)
        val controller = Robolectric.buildActivity(EventPlayerActivity::class.java,
            EventPlayerActivity.createIntent(app, camera, event, true, "S1001")).setup()
        // The rotate button, followed by a real landscape configuration change, is what makes the
        // activity register its sensor listener.
        controller.get().findViewById<View>(R.id.bt_rotate).performClick()
        controller.configurationChange(Configuration(app.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        assertTrue(sensors.listeners.isNotEmpty())
        // Taking the controller through pause, stop and destroy must unregister every listener it
        // added.
        controller.pause().stop().destroy()
        assertTrue(sensors.listeners.isEmpty())
    }
}
