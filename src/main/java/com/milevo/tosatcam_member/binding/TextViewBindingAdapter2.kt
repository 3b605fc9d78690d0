/*
 * Binds binding:background on a TextView to a background resource id, sharing the attribute name
 * with the LinearLayout adapter.
 */
package com.milevo.tosatcam_member.binding

import android.widget.TextView

import androidx.databinding.BindingAdapter

import kotlin.jvm.JvmStatic

object TextViewBindingAdapter2 {
    @JvmStatic
    @BindingAdapter("binding:background")
    fun setTextBackground(view: TextView, resId: Int) {
        view.setBackgroundResource(resId)
    }
}
