/*
 * Binds the binding:access layout attribute on an Enter2TimelineView, passing the access record
 * list, which may be null, unchanged to setAccessDatas.
 */
package com.milevo.tosatcam_member.binding

import androidx.databinding.BindingAdapter

import com.milevo.tosatcam_member.api.model.MainShopInfo
import com.milevo.tosatcam_member.timeline.Enter2TimelineView

import kotlin.jvm.JvmStatic

object AccessBindingAdapter {
    @JvmStatic
    @BindingAdapter("binding:access")
    fun setAccessData(view: Enter2TimelineView, list: MutableList<MainShopInfo.TodayData.AccessData>?) {
        view.setAccessDatas(list)
    }
}
