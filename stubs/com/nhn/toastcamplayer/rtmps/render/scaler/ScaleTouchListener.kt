/*
 * Stand-in for the video player library (com.nhn.toastcamplayer, not served anywhere): the touch
 * handling of the render view. Taps and double taps go to [onClick] (single taps also click the
 * touched view), pinches zoom [target], and the fit mode toggles between fit and fill.
 */
package com.nhn.toastcamplayer.rtmps.render.scaler

import android.graphics.Matrix
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View

class ScaleTouchListener(
    private val target: View,
    private val onClick: (Boolean, Float, Float) -> Unit,
    private val onFit: (Boolean, Matrix) -> Any?,
    private val onZoom: (Float) -> Any?
) : View.OnTouchListener {
    private var touched: View? = null
    private var scale = 1f
    private var fit = true

    private val taps = GestureDetector(target.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            touched?.performClick()
            onClick(false, e.x, e.y)
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            onClick(true, e.x, e.y)
            return true
        }
    })

    private val pinch = ScaleGestureDetector(target.context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomTo((scale * detector.scaleFactor).coerceIn(1f, MAX_SCALE))
            return true
        }
    })

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        touched = v
        pinch.onTouchEvent(event)
        if (!pinch.isInProgress) taps.onTouchEvent(event)
        return true
    }

    private fun zoomTo(value: Float) {
        scale = value
        target.scaleX = value
        target.scaleY = value
        onZoom(value)
    }

    fun clearScreenZoomAndPosition() {
        target.translationX = 0f
        target.translationY = 0f
        zoomTo(1f)
    }

    fun toggleScreenFit() {
        fit = !fit
        zoomTo(if (fit) 1f else FILL_SCALE)
        onFit(!fit, Matrix().apply { setScale(scale, scale) })
    }

    companion object {
        private const val MAX_SCALE = 4f
        private const val FILL_SCALE = 4f / 3f
    }
}
