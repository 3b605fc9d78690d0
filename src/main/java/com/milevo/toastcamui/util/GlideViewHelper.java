/*
 * Gets the Glide request manager for a view, cast to GlideRequestManager.
 */
package com.milevo.toastcamui.util;

import android.view.View;

import com.bumptech.glide.Glide;

public final class GlideViewHelper {
    public static GlideRequestManager getRequestManager(View view) {
        return (GlideRequestManager) Glide.with(view);
    }
}
