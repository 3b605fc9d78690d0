/*
 * Runs a one-second redraw loop on the main thread. sendNow restarts it, and each tick invalidates
 * the timeline and schedules the next tick only while the view's last state is PLAY. cancel stops
 * the loop.
 */
package com.milevo.toastcamui.player.view

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.nhn.toastcamplayer.OnPlayerListener

/** Redraws the view's timeline every second while the view plays. */
class PlayTimeHandler(private val view: ToastCamVideoView) : Handler(Looper.getMainLooper()) {
    fun cancel() {
        removeMessages(TICK)
    }

    fun sendNow() {
        // Cancelling first keeps a single chain of ticks, so repeated calls do not speed up the
        // redraws.
        cancel()
        sendEmptyMessage(TICK)
    }

    override fun handleMessage(msg: Message) {
        view.timeline?.invalidate()
        if (view.getLastPlayState() == OnPlayerListener.State.PLAY) sendEmptyMessageDelayed(TICK, 1000)
    }

    companion object {
        private const val TICK = 1
    }
}
