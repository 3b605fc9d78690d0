/*
 * A row model with an integer title, two integer messages and a mutable check flag; its annotation
 * makes DataBindingAdapter build CheckTextLineItemHolder for it.
 */
package com.milevo.tosatcam_member.activity.permission.model

import androidx.annotation.Keep
import com.milevo.tosatcam_member.activity.permission.viewholder.CheckTextLineItemHolder
import com.milevo.tosatcam_member.adapter.DataBindingItemModel

@DataBindingItemModel(CheckTextLineItemHolder::class)
@Keep
class CheckTextLineItem(
    val title: Int,
    val message1: Int,
    val message2: Int,
    var check: Boolean
)
