/*
 * Tests FloatingService, which keeps a camera's video playing in a window drawn over other apps.
 * The overlay is found among the views held by Robolectric's window manager shadow, as the one
 * view containing a videoView. Service intents that the player starts are drained from the
 * application shadow, and the service itself is driven by hand through a ServiceController with
 * start, stop and close intents. A video view counts as playing when it holds one child, and
 * requests that reach the servers are checked with received.
 */
package com.milevo.toastcamui.player.floating

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerImpl
import com.milevo.toastcamui.R
import com.milevo.toastcamui.idleFor
import com.milevo.toastcamui.openShop
import com.milevo.toastcamui.player.PlayerActivity
import com.milevo.toastcamui.player.PlayerActivityViewModel
import com.milevo.toastcamui.received
import com.milevo.toastcamui.startStandIns
import com.milevo.toastcamui.waitUntil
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import standin.CameraRoutes
import standin.StandIns

@RunWith(RobolectricTestRunner::class)
class FloatingServiceTest {
    /**
     * This is the application through which every service, window, preference and broadcast here
     * goes.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = startStandIns()

    @After
    fun tearDown() = StandIns.stop()

    /** The floating window, when one is shown. */
    private fun floating(): View? = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE) as WindowManagerImpl)
        .views.singleOrNull { it.findViewById<View>(R.id.videoView) != null }

    /**
     * Drains every started service intent so far; calling it with the result unused clears the
     * queue, so that later checks see only new starts.
     */
    private fun startedServices() = generateSequence { shadowOf(app).nextStartedService }.toList()

    @Test
    fun homeKeyFloatsThePlayingCameraWhoseTapReopensItAndStopOrCloseRemovesIt() {
        // Overlay permission is granted, so the home key path can float the player.
        ShadowSettings.setCanDrawOverlays(true)
        val activity = openShop().get()
        val viewModel = androidx.lifecycle.ViewModelProvider(activity)[PlayerActivityViewModel::class.java]
        waitUntil("playing") { viewModel.playbackTimestamp.value != null }
        // Discards the service starts made while the player opened.
        startedServices()

        // This is the system's close-dialogs broadcast with the reason homekey, as sent when Home
        // is pressed.
        app.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
        idleFor(500)
        val start = startedServices().single { it.action == "start" }
        // The service is built from the start intent the player sent and given onCreate and
        // onStartCommand by hand, with start id 1.
        val service = Robolectric.buildService(FloatingService::class.java, start).create().startCommand(0, 1)
        // The player draws its frame into the video view once the stream plays.
        waitUntil("floating window playing") { floating()?.findViewById<ViewGroup>(R.id.videoView)?.childCount == 1 }
        // The service fetched the stream with the camera's token.
        assertTrue(received("GET /streams/C2001?token=tok-2001").isNotEmpty())

        // A down and an up at the same point, 50 ms apart, form a tap and not a drag.
        val t = android.os.SystemClock.uptimeMillis()
        floating()!!.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        floating()!!.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        // The tap reopens the player on the floating camera and hands on the whole camera list.
        val reopen = shadowOf(app).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, reopen.component!!.className)
        assertEquals("C2001", reopen.getStringExtra("cameraId"))
        assertEquals(listOf("C2001", "C2002"), reopen.getStringArrayListExtra("cameraIdList"))

        // The reopened player sends the stop intent as it resumes; the service stops and the host destroys it.
        Robolectric.buildActivity(PlayerActivity::class.java, reopen).setup()
        // The newest stop intent the player sent is handed to the service as start id 2.
        service.withIntent(startedServices().last { it.action == "stop" }).startCommand(0, 2)
        idleFor(1000)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        service.destroy()
        assertEquals(null, floating())

        // A fresh service from the same start intent checks the close button path.
        val again = Robolectric.buildService(FloatingService::class.java, start).create().startCommand(0, 1)
        idleFor(500)
        floating()!!.findViewById<View>(R.id.bt_close).performClick()
        idleFor(1000)
        assertTrue(shadowOf(again.get()).isStoppedBySelf)
        again.destroy()
        assertEquals(null, floating())
    }

    @Test
    fun withoutNetworkRetryWaitsAndPlaysLaterAndScreenOffStopsTheVideo() {
        // The current network is saved so that it can be restored, and then removed to leave no
        // connection.
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        Robolectric.buildService(FloatingService::class.java, FloatingService.createStartIntent(app, -1, "C2001", listOf("C2001")))
            .create().startCommand(0, 1)
        idleFor(500)
        val retry = floating()!!.findViewById<View>(R.id.bt_retry)
        assertEquals(View.VISIBLE, retry.visibility)
        assertEquals(View.VISIBLE, floating()!!.findViewById<View>(R.id.cover).visibility)
        // Without a network, the service shows retry and the cover and makes no camera request.
        assertTrue(received("GET /cameras/C2001").isEmpty())

        connectivity.setActiveNetworkInfo(network)
        // Once the network is back, playback starts from the retry tap.
        retry.performClick()
        val video = floating()!!.findViewById<ViewGroup>(R.id.videoView)
        waitUntil("playing") { video.childCount == 1 }
        assertEquals(View.GONE, retry.visibility)
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        idleFor(500)
        // With the screen off, the frame is taken out of the video view, leaving it with no
        // children.
        assertEquals(0, video.childCount)
    }

    @Test
    fun aSecondStartReplacesTheShownOverlayAndAFailedRequestShowsRetry() {
        val service = Robolectric.buildService(FloatingService::class.java, FloatingService.createStartIntent(app, -1, "C2001", listOf("C2001")))
            .create().startCommand(0, 1)
        waitUntil("playing") { floating()?.findViewById<ViewGroup>(R.id.videoView)?.childCount == 1 }
        val first = floating()!!.findViewById<ViewGroup>(R.id.videoView)
        // The same service gets a second start with id 2: a new overlay for C2002 replaces the
        // first, whose video view empties.
        service.withIntent(FloatingService.createStartIntent(app, -1, "C2002", listOf("C2002"))).startCommand(0, 2)
        waitUntil("second overlay playing") { floating()?.findViewById<ViewGroup>(R.id.videoView)?.let { it !== first && it.childCount == 1 } == true }
        assertEquals(0, first.childCount)

        // With the API server shut down, the next start's request fails, and retry is shown
        // instead of playback.
        StandIns.api.server.shutdown()
        service.withIntent(FloatingService.createStartIntent(app, -1, "C2001", listOf("C2001"))).startCommand(0, 3)
        waitUntil("retry") { floating()?.findViewById<View>(R.id.bt_retry)?.visibility == View.VISIBLE }
    }

    @Test
    fun unknownCameraShowsRetryAndABlankCameraOrOtherActionStopsAtOnce() {
        Robolectric.buildService(FloatingService::class.java, FloatingService.createStartIntent(app, -1, "C9999", listOf("C9999")))
            .create().startCommand(0, 1)
        waitUntil("retry") { floating()?.findViewById<View>(R.id.bt_retry)?.visibility == View.VISIBLE }
        // The unknown camera fails at its lookup, so no token request follows.
        assertTrue(received("GET /cameras/C9999/token").isEmpty())

        // A blank camera id with an empty list, and an intent whose action is show, each make the
        // service stop itself within that start command.
        for (intent in listOf(FloatingService.createStartIntent(app, -1, " ", listOf()), Intent(app, FloatingService::class.java).setAction("show"))) {
            val service = Robolectric.buildService(FloatingService::class.java, intent).create().startCommand(0, 1)
            assertTrue(shadowOf(service.get()).isStoppedBySelf)
        }
    }

    @Test
    fun overlayPermissionResultHandsOnOnlyAFloatingCameraWithTheOptionOn() {
        ShadowSettings.setCanDrawOverlays(true)
        // C2002 is marked as not supporting floating.
        CameraRoutes.cameras["C2002"]!!.put("floatingSupported", false)
        // Opens the player on the given camera, waits for playback and clears service starts, then
        // feeds back request 1027 as RESULT_OK. It returns the camera id of the resulting start
        // intent, or null when the service was not started.
        fun handOff(first: String): String? {
            val activity = openShop(first).get()
            val viewModel = androidx.lifecycle.ViewModelProvider(activity)[PlayerActivityViewModel::class.java]
            waitUntil("playing") { viewModel.playbackTimestamp.value != null }
            startedServices()
            shadowOf(activity).callOnActivityResult(1027, Activity.RESULT_OK, null)
            return startedServices().firstOrNull { it.action == "start" }?.getStringExtra("cameraId")
        }
        assertEquals("C2001", handOff("C2001"))
        assertEquals(null, handOff("C2002"))
        // Turns the floatingPlayer preference off; commit writes it before returning, so the next
        // player reads false.
        app.getSharedPreferences("toastcam_player", Context.MODE_PRIVATE).edit().putBoolean("floatingPlayer", false).commit()
        assertEquals(null, handOff("C2001"))
    }
}
