/*
 * Marker model with no data for a divider row in the navigation list, bound through
 * NavigationDividerItemHolder.
 */
package com.milevo.tosatcam_member.activity.main.model

import androidx.annotation.Keep
import com.milevo.tosatcam_member.activity.main.viewholder.NavigationDividerItemHolder
import com.milevo.tosatcam_member.adapter.DataBindingItemModel

@Keep
@DataBindingItemModel(NavigationDividerItemHolder::class)
class NavigationDividerItem
