package com.milevo.toastcamui.util;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.gw.swipeback.SwipeBackLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwipeBackUtilsTest {
    @Test
    public void finishedSwipeDownFinishesTheActivityAndAShortOneDoesNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeBackLayout layout = new SwipeBackLayout(activity);
        layout.addView(new View(activity));
        activity.setContentView(layout);
        SwipeBackUtils.attach(activity, layout);
        shadowOf(Looper.getMainLooper()).idle();

        swipeDown(layout, layout.getHeight() / 5f);
        assertFalse(activity.isFinishing());
        swipeDown(layout, layout.getHeight() / 2f);
        assertTrue(activity.isFinishing());
    }

    private static void swipeDown(View view, float distance) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {100, 100 + distance / 2, 100 + distance, 100 + distance};
        for (int i = 0; i < actions.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 50, ys[i], 0));
        }
    }
}
