package com.milevo.toastcamui

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.milevo.toastcamcore.net.config.NetworkConfig
import com.milevo.toastcamui.player.PlayerFragment
import com.milevo.toastcamui.player.model.CameraInfo
import com.milevo.toastcamui.player.view.ToastCamVideoView
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import standin.StandIns
import java.time.Duration

/** Starts the stand-in servers and points the app at them. */
fun startStandIns() {
    StandIns.start()
    NetworkConfig.baseUrl = StandIns.api.url()
}

/** Runs the main looper (its clock 100 ms a step) while the stand-in answers, until [done]. */
fun waitUntil(what: String = "condition", steps: Int = 100, done: () -> Boolean) {
    repeat(steps) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
    assertTrue("timed out waiting for $what", done())
}

/** Runs the main looper for [millis] of its clock. */
fun idleFor(millis: Long) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}

fun FragmentActivity.page(cameraId: String): PlayerFragment? =
    supportFragmentManager.fragments.filterIsInstance<PlayerFragment>()
        .firstOrNull { it.requireArguments().getParcelable<CameraInfo>("camera")!!.info.id == cameraId }

fun FragmentActivity.video(cameraId: String): ToastCamVideoView? = page(cameraId)?.view?.findViewById(R.id.video_view)
