/*
 * Helpers for the player UI tests: start StandIns, open PlayerActivity on a shop's cameras, filter
 * the API's received requests and run the main looper forward. They also find or touch views: a
 * camera's PlayerFragment and video view, a row of the latest dialog, and a drag.
 */
package com.milevo.toastcamui

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.milevo.toastcamui.player.PlayerFragment
import com.milevo.toastcamui.player.model.CameraInfo
import com.milevo.toastcamui.player.view.ToastCamVideoView
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import standin.StandIns
import java.time.Duration

/** Starts the stand-in servers (they point the app at themselves). */
fun startStandIns() {
    StandIns.start()
}

/** Opens the player on [first] of a shop's [cameras]. */
fun openShop(first: String = "C2001", shopId: String = "S1001", cameras: List<String> = listOf("C2001", "C2002")) =
    org.robolectric.Robolectric.buildActivity(
        com.milevo.toastcamui.player.PlayerActivity::class.java,
        com.milevo.toastcamui.player.PlayerActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), first, false, false,
            shopId = shopId, cameraIdList = ArrayList(cameras))
    ).setup()

/** The requests the stand-in API server received that start with [prefix]. */
fun received(prefix: String) = StandIns.api.received.filter { it.startsWith(prefix) }

/** Runs the main looper (its clock 100 ms a step) while the stand-in answers, until [done]. */
fun waitUntil(what: String = "condition", steps: Int = 250, done: () -> Boolean) {
    // Each step checks done, then advances the looper's clock by 100 ms and sleeps 20 ms of real
    // time for server threads; 250 steps give 25 s of looper time and at least 5 s of real time.
    repeat(steps) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
    // One last check after the final step, so a condition met during that step still passes.
    assertTrue("timed out waiting for $what", done())
}

/** Runs the main looper for [millis] of its clock. */
fun idleFor(millis: Long) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}

fun FragmentActivity.page(cameraId: String): PlayerFragment? =
    supportFragmentManager.fragments.filterIsInstance<PlayerFragment>()
        .firstOrNull { it.requireArguments().getParcelable<CameraInfo>("camera")!!.info.id == cameraId }

/**
 * Null while the page is missing or its view has not been created yet.
 */
fun FragmentActivity.video(cameraId: String): ToastCamVideoView? = page(cameraId)?.view?.findViewById(R.id.video_view)

/** The row of the open bottom sheet (or dialog) that shows [label]. */
fun sheetRow(label: String): android.view.View {
    val root = org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView
    val found = ArrayList<android.view.View>()
    root.findViewsWithText(found, label, android.view.View.FIND_VIEWS_WITH_TEXT)
    // The parent of the first view showing the label is taken as the row; with no match, first
    // throws.
    return found.first().parent as android.view.View
}

/** Drags [view] from its middle by [dx] pixels sideways and [dy] down. */
fun drag(view: android.view.View, dx: Float, dy: Float = 0f) {
    // Down, move and up all share time t, so the gesture takes no time at all.
    val t = android.os.SystemClock.uptimeMillis()
    val y = view.height / 2f
    fun event(action: Int, x: Float, y: Float) = android.view.MotionEvent.obtain(t, t, action, x, y, 0)
    val x = view.width / 2f
    view.dispatchTouchEvent(event(android.view.MotionEvent.ACTION_DOWN, x, y))
    view.dispatchTouchEvent(event(android.view.MotionEvent.ACTION_MOVE, x + dx, y + dy))
    view.dispatchTouchEvent(event(android.view.MotionEvent.ACTION_UP, x + dx, y + dy))
}
