/*
 * Sets up a SwipeBackLayout so that a swipe from the top, started anywhere rather than only at the
 * edge, closes the given activity once the swipe completes.
 */
package com.milevo.toastcamui.util;

import android.app.Activity;
import android.view.View;

import com.gw.swipeback.SwipeBackLayout;

public class SwipeBackUtils {
    public static void attach(final Activity targetActivity, SwipeBackLayout swipeBackLayout) {
        swipeBackLayout.setSwipeFromEdge(false);
        swipeBackLayout.setDirectionMode(SwipeBackLayout.FROM_TOP);
        swipeBackLayout.setSwipeBackListener(new SwipeBackLayout.OnSwipeBackListener() {
            @Override
            public void onViewSwipeFinished(View view, boolean isEnd) {
                // A finished swipe closes the screen it was attached to.
                if (isEnd) {
                    // When isEnd is false nothing is done, and the activity stays open.
                    targetActivity.finish();
                }
            }
        });
    }
}
