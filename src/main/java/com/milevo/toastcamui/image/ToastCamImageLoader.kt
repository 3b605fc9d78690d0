/*
 * Hands a non-blank url to Glide, through the request manager GlideViewHelper returns for the
 * view, and loads the image into that view.
 */
package com.milevo.toastcamui.image

import android.widget.ImageView
import com.milevo.toastcamui.util.GlideViewHelper

/** Loads camera and event thumbnails into image views. */
object ToastCamImageLoader {
    /** A null or blank url leaves the view as it is. */
    @JvmStatic
    fun loadImage(view: ImageView, url: String?) {
        if (url.isNullOrBlank()) return
        GlideViewHelper.getRequestManager(view).load(url).into(view)
    }
}
