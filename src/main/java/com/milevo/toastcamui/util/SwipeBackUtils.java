package com.milevo.toastcamui.util;

import android.app.Activity;

import com.gw.swipeback.SwipeBackLayout;

public class SwipeBackUtils {
    public static void setupSwipeBack(final Activity targetActivity, SwipeBackLayout swipeBackLayout) {
        // Without edge-only mode, the swipe-back gesture is not limited to starting at a screen
        // edge.
        swipeBackLayout.setSwipeFromEdge(false);
        swipeBackLayout.setDirectionMode(4);
        swipeBackLayout.setSwipeBackListener(new SwipeBackLayout.OnSwipeBackListener() {
        });
    }
}
