/*
 * A list row model: @DataBindingItemModel makes DataBindingAdapter build CheckTextItemHolder for
 * it, and check stays mutable.
 */
package com.milevo.tosatcam_member.activity.permission.model

import androidx.annotation.Keep
import com.milevo.tosatcam_member.activity.permission.viewholder.CheckTextItemHolder
import com.milevo.tosatcam_member.adapter.DataBindingItemModel

@DataBindingItemModel(CheckTextItemHolder::class)
@Keep
class CheckTextItem(
    val title: Int,
    var check: Boolean
)
