package com.milevo.toastcamui.player

import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import com.milevo.toastcamui.R
import com.milevo.toastcamui.startStandIns
import com.milevo.toastcamui.video
import com.milevo.toastcamui.waitUntil
import com.nhn.toastcamplayer.OnPlayerListener.State
import org.junit.After
import org.junit.Assert.assertEquals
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

    private fun openShop() = Robolectric.buildActivity(
        PlayerActivity::class.java,
        PlayerActivity.createIntent(RuntimeEnvironment.getApplication(), "C2001", false, false,
            shopId = "S1001", cameraIdList = arrayListOf("C2001", "C2002"))
    ).setup()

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
}
