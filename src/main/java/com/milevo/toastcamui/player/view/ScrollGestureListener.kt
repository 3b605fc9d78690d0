/*
 * Decides on each scroll event whether the parent may take the touch stream.
 */
package com.milevo.toastcamui.player.view

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

/** Keeps vertical scrolls on the video for the view, and leaves horizontal ones to its parent (the pager). */
class ScrollGestureListener(private val view: ToastCamVideoView) : GestureDetector.SimpleOnGestureListener() {
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        // Mostly vertical motion, such as dx 3 and dy 10, blocks the parent. A tie or mostly
        // horizontal motion lets it intercept. Returning false leaves the event unconsumed.
        view.parent?.requestDisallowInterceptTouchEvent(abs(distanceY) > abs(distanceX))
        return false
    }
}
