/*
 * STAND-IN for com.gw.swipeback.SwipeBackLayout, a library no registry serves: a small working
 * replacement written from its callers. Its one child follows a drag that starts from the set
 * direction (anywhere, or only near that edge); on release past a third of its size the swipe is
 * finished and the child leaves the screen, else it goes back. Either way the listener is told.
 */
package com.gw.swipeback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    public static final int FROM_LEFT = 1;
    public static final int FROM_RIGHT = 2;
    public static final int FROM_TOP = 4;
    public static final int FROM_BOTTOM = 8;

    public interface OnSwipeBackListener {
        void onViewSwipeFinished(View view, boolean isEnd);
    }

    private final int touchSlop;
    private int directionMode = FROM_LEFT;
    private boolean swipeFromEdge = true;
    private OnSwipeBackListener swipeBackListener;
    private float downX;
    private float downY;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub reads none of the library's own XML attributes from attrs, such as its direction
     * mode or edge setting; only the setters change them.
     */
    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeFromEdge(boolean swipeFromEdge) {
        this.swipeFromEdge = swipeFromEdge;
    }

    public void setDirectionMode(int directionMode) {
        this.directionMode = directionMode;
    }

    public void setSwipeBackListener(OnSwipeBackListener listener) {
        this.swipeBackListener = listener;
    }

    private boolean horizontal() {
        return directionMode == FROM_LEFT || directionMode == FROM_RIGHT;
    }

    private int size() {
        return horizontal() ? getWidth() : getHeight();
    }

    /** How far the pointer moved the way the set direction swipes, never below 0. */
    private float distance(MotionEvent ev) {
        float d = horizontal() ? ev.getX() - downX : ev.getY() - downY;
        return Math.max(0f, directionMode == FROM_LEFT || directionMode == FROM_TOP ? d : -d);
    }

    private boolean startsAtEdge() {
        float from = horizontal() ? downX : downY;
        float edge = size() / 10f;
        return directionMode == FROM_LEFT || directionMode == FROM_TOP ? from <= edge : from >= size() - edge;
    }

    private void moveChild(float offset) {
        View child = getChildAt(0);
        float signed = directionMode == FROM_LEFT || directionMode == FROM_TOP ? offset : -offset;
        if (horizontal()) {
            child.setTranslationX(signed);
        } else {
            child.setTranslationY(signed);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            dragging = distance(ev) > touchSlop && (!swipeFromEdge || startsAtEdge());
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onInterceptTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    onInterceptTouchEvent(ev);
                }
                if (dragging) {
                    moveChild(distance(ev));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Unlike the library, which settles the child with ViewDragHelper and also
                    // treats a fast fling as finishing, this stub decides by distance alone (past
                    // a third of the size) and moves the child at once.
                    boolean isEnd = ev.getActionMasked() == MotionEvent.ACTION_UP && distance(ev) > size() / 3f;
                    moveChild(isEnd ? size() : 0f);
                    if (swipeBackListener != null) {
                        swipeBackListener.onViewSwipeFinished(getChildAt(0), isEnd);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
