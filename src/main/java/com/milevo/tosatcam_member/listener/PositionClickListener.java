/*
 * Click listener that carries a fixed position, so one ClickCallback can serve many views and
 * learn which one was clicked.
 */
package com.milevo.tosatcam_member.listener;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {

    public interface ClickCallback {
        void _internalCallbackOnClick(int position, View v);
    }

    final ClickCallback callback;
    final int position;

    public PositionClickListener(ClickCallback clickcallback, int position) {
        this.callback = clickcallback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // callback is not checked, so a null callback fails here on the first click.
        this.callback._internalCallbackOnClick(this.position, view);
    }
}
