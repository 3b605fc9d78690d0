/*
 * Moves the timeline and the playback together by a fixed step when a seek button is pressed.
 */
package com.milevo.toastcamui.player.view

import android.view.View
import com.milevo.toastcamui.ViewIds

/** The seek panel's buttons: back or forward by the view's seekPanelStep seconds from the timeline's time. */
class SeekButtonClickListener(private val view: ToastCamVideoView) : View.OnClickListener {
    override fun onClick(v: View) {
        // With a step of 10, bt_prev gives -10,000 ms and any other button gives +10,000 ms.
        val step = view.seekPanelStep * 1000L * if (v.id == ViewIds.bt_prev) -1 else 1
        // Without a timeline, the step counts from the current time.
        val time = (view.timeline?.time ?: System.currentTimeMillis()) + step
        view.timeline?.moveTo(time, true)
        view.onTimelineTimestamp(time)
    }
}
