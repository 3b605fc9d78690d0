/*
 * Binds one NavigationShopItem row of the navigation drawer list to its data-binding layout, along
 * with the NavigationDrawerViewModel the row's expressions refer to.
 */
package com.milevo.tosatcam_member.activity.main.viewholder

import androidx.annotation.Keep

import com.milevo.tosatcam_member.activity.main.NavigationDrawerViewModel
import com.milevo.tosatcam_member.activity.main.model.NavigationShopItem
import com.milevo.tosatcam_member.adapter.DataBindingViewHolder
import com.milevo.tosatcam_member.databinding.ViewholderNavigationShopItemBinding

@Keep
class NavigationShopItemHolder(private val viewDataBinding: ViewholderNavigationShopItemBinding) :
    DataBindingViewHolder<NavigationShopItem, NavigationDrawerViewModel>(viewDataBinding) {
    override fun getViewDataBinding(): ViewholderNavigationShopItemBinding {
        return viewDataBinding
    }

    /**
     * Both variables are reassigned on every bind, so a holder recycled from another shop row
     * shows only the current item's data.
     */
    override fun onBind(item: NavigationShopItem, viewModel: NavigationDrawerViewModel) {
        getViewDataBinding().item = item
        getViewDataBinding().viewModel = viewModel

    }
}
