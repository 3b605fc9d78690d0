/*
 * Gates ViewPager's drag handling behind one flag that can change at any time; the superclass sees
 * touch events only while it is true.
 */
package com.milevo.toastcamui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** A ViewPager whose swiping between pages can be switched off. */
class SwipeableViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    var isSwipeEnabled = true

    /**
     * False never intercepts, so child views still receive every gesture, and onTouchEvent below
     * reports nothing consumed.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = isSwipeEnabled && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = isSwipeEnabled && super.onTouchEvent(ev)
}
