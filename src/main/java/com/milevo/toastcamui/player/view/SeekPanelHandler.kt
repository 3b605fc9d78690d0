/*
 * Uses one delayed main-thread message to hide the seek panel.
 */
package com.milevo.toastcamui.player.view

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import com.milevo.toastcamui.ViewIds

/** Hides the view's seek panel two seconds after its last use. */
class SeekPanelHandler(private val view: ToastCamVideoView) : Handler(Looper.getMainLooper()) {
    fun resetHideTimer() {
        // Removing the pending message first restarts the two seconds on each use instead of
        // hiding at the first timer.
        removeMessages(HIDE)
        sendEmptyMessageDelayed(HIDE, 2000)
    }

    override fun handleMessage(msg: Message) {
        view.findViewById<View>(ViewIds.ly_seek_panel).visibility = View.GONE
    }

    companion object {
        private const val HIDE = 1
    }
}
