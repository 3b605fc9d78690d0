/*
 * Pager row model identified by an int id and bound through PagerViewHolder.
 */
package com.milevo.tosatcam_member.activity.main.model

import androidx.annotation.Keep
import com.milevo.tosatcam_member.activity.main.viewholder.PagerViewHolder
import com.milevo.tosatcam_member.adapter.DataBindingItemModel

@Keep
@DataBindingItemModel(PagerViewHolder::class)
data class ShopPager(val id: Int) {
    /**
     * Declared in the body, so it is left out of equals, hashCode and copy.
     */
    var selected = false
}
