/*
 * Navigation list header row holding a name that may be null, bound through
 * NavigationHeaderItemHolder and kept by @Keep.
 */
package com.milevo.tosatcam_member.activity.main.model

import androidx.annotation.Keep
import com.milevo.tosatcam_member.activity.main.viewholder.NavigationHeaderItemHolder
import com.milevo.tosatcam_member.adapter.DataBindingItemModel

@Keep
@DataBindingItemModel(NavigationHeaderItemHolder::class)
data class NavigationHeaderItem(val name: String?)
