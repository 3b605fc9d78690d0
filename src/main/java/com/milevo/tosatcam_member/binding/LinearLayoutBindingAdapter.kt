/*
 * Binds binding:background on a LinearLayout to a background resource id; data binding chooses
 * this adapter by the view's type.
 */
package com.milevo.tosatcam_member.binding

import android.widget.LinearLayout

import androidx.databinding.BindingAdapter

import kotlin.jvm.JvmStatic

object LinearLayoutBindingAdapter {
    @JvmStatic
    @BindingAdapter("binding:background")
    fun setLayoutBackground(layout: LinearLayout, resId: Int) {
        layout.setBackgroundResource(resId)
    }
}
