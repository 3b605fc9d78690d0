/*
 * Wraps one registered-shop record as a list item, and the annotation ties it to
 * RegisteredShopHolder, which binds it into a row.
 */
package com.milevo.tosatcam_member.activity.enter.model

import androidx.annotation.Keep

import com.milevo.tosatcam_member.activity.enter.viewholder.RegisteredShopHolder
import com.milevo.tosatcam_member.adapter.DataBindingItemModel
import com.milevo.tosatcam_member.api.model.RegisteredShopInfo

@Keep
@DataBindingItemModel(RegisteredShopHolder::class)
class RegisteredShopItem(val regInfo: RegisteredShopInfo.RegShopData)
