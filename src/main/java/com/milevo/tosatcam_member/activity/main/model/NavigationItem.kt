/*
 * Navigation menu row with an optional title value and an icon value, drawn by
 * NavigationItemHolder.
 */
package com.milevo.tosatcam_member.activity.main.model

import androidx.annotation.Keep
import com.milevo.tosatcam_member.activity.main.viewholder.NavigationItemHolder
import com.milevo.tosatcam_member.adapter.DataBindingItemModel

@Keep
@DataBindingItemModel(NavigationItemHolder::class)
data class NavigationItem(val title: Int?, val icon: Int) {

    /**
     * An icon of 0 means the row has no icon, so visibleIcon is false.
     */
    val visibleIcon: Boolean get() = icon != 0

}
