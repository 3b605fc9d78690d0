/*
 * Binds binding:src on an ImageView to a drawable resource id, which is applied through
 * setImageResource.
 */
package com.milevo.tosatcam_member.binding

import android.widget.ImageView

import androidx.databinding.BindingAdapter

import kotlin.jvm.JvmStatic

object ImageBindingAdapter {
    @JvmStatic
    @BindingAdapter("binding:src")
    fun setImageSrc(view: ImageView, resId: Int) {
        view.setImageResource(resId)
    }
}
