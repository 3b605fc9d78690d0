/*
 * Navigation row for a shop that pairs its display name with its id, both possibly null, and is
 * bound through NavigationShopItemHolder.
 */
package com.milevo.tosatcam_member.activity.main.model

import androidx.annotation.Keep
import com.milevo.tosatcam_member.activity.main.viewholder.NavigationShopItemHolder
import com.milevo.tosatcam_member.adapter.DataBindingItemModel

@Keep
@DataBindingItemModel(NavigationShopItemHolder::class)
data class NavigationShopItem(val name: String?, val id: String?)
