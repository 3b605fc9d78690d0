/*
 * Swipe-refresh listener that carries a fixed position, so one RefreshCallback can serve several
 * refresh layouts and learn which one fired.
 */
package com.milevo.tosatcam_member.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final RefreshCallback callback;
    final int position;

    public RefreshListener(RefreshCallback refreshcallback, int position) {
        this.callback = refreshcallback;
        this.position = position;
    }

    @Override
    public void onRefresh() {
        // The position is fixed at construction; reporting a different one needs a new listener.
        this.callback._internalCallbackOnRefresh(this.position);
    }

    public interface RefreshCallback {
        void _internalCallbackOnRefresh(int position);
    }
}
