package com.milevo.toastcamui.player

import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import com.milevo.toastcamui.R
import com.milevo.toastcamui.drag
import com.milevo.toastcamui.page
import com.milevo.toastcamui.player.view.timeline.TimelineView
import com.milevo.toastcamui.startStandIns
import com.milevo.toastcamui.video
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
import standin.StandIns

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    @Before
    fun setUp() = startStandIns()

    @After
    fun tearDown() = StandIns.stop()

    private fun openShop(first: String = "C2001", shopId: String = "S1001", cameras: List<String> = listOf("C2001", "C2002")) =
        Robolectric.buildActivity(
            PlayerActivity::class.java,
            PlayerActivity.createIntent(RuntimeEnvironment.getApplication(), first, false, false,
                shopId = shopId, cameraIdList = ArrayList(cameras))
        ).setup()

    private fun received(prefix: String) = StandIns.api.received.filter { it.startsWith(prefix) }

    @Test
    fun onePagePerCameraTheFirstPlaysAndSwipingMovesPlayback() {
        val activity = openShop().get()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        waitUntil("first page playing") { activity.video("C2001")?.getLastPlayState() == State.PLAY }
        assertEquals(2, pager.adapter!!.count)

        pager.currentItem = 1
        waitUntil("second page playing") { activity.video("C2002")?.getLastPlayState() == State.PLAY }
        assertEquals(State.PAUSE, activity.video("C2001")!!.getLastPlayState())
    }

    @Test
    fun timelineLoadsTheChosenRangeAndSeeksWhereItIsDragged() {
        val activity = openShop().get()
        waitUntil("first page playing") { activity.video("C2001")?.getLastPlayState() == State.PLAY }
        val page = activity.page("C2001")!!.requireView()
        val timeline = page.findViewById<TimelineView>(R.id.timeline)
        val status = page.findViewById<TextView>(R.id.tv_status)

        page.findViewById<RadioButton>(R.id.TIMELINE_1H).performClick()
        waitUntil("1h events") { timeline.events.map { it.id } == listOf("E2001-1") }
        assertEquals("1 hour", status.text.toString())
        page.findViewById<RadioButton>(R.id.TIMELINE_6H).performClick()
        waitUntil("6h events") { timeline.events.map { it.id } == listOf("E2001-1", "E2001-2") }
        assertTrue(received("GET /v2/cameras/C2001/eventGroups?mode=timeline&scale=6h").isNotEmpty())

        drag(timeline, timeline.width / 4f)
        val target = timeline.time
        waitUntil("recording from the dragged time") { received("GET /streams/C2001/cvr?start=$target").isNotEmpty() }
        waitUntil("playing again") { activity.video("C2001")!!.getLastPlayState() == State.PLAY }
    }

    @Test
    fun errorPanelJumpsToTheLastEvent() {
        val activity = openShop("C2003", "S1002", listOf("C2003")).get()
        waitUntil("error panel with last activity") {
            activity.video("C2003")?.findViewById<View>(R.id.ly_error_event)?.visibility == View.VISIBLE
        }
        val video = activity.video("C2003")!!
        assertEquals(View.VISIBLE, video.findViewById<View>(R.id.ly_error_cvr).visibility)
        val lastEvent = StandIns.api.received.size
        video.findViewById<Button>(R.id.bt_error_event).performClick()
        waitUntil("last event playing") {
            video.getLastPlayState() == State.PLAY && StandIns.api.received.drop(lastEvent).any { it.startsWith("GET /streams/C2003/cvr") }
        }
        assertEquals(View.GONE, video.findViewById<View>(R.id.ly_error).visibility)
    }
}
