/*
 * Binds the NavigationDividerItem entry of the navigation drawer list to its data-binding layout,
 * giving the layout the item and the shared NavigationDrawerViewModel.
 */
package com.milevo.tosatcam_member.activity.main.viewholder

import androidx.annotation.Keep

import com.milevo.tosatcam_member.activity.main.NavigationDrawerViewModel
import com.milevo.tosatcam_member.activity.main.model.NavigationDividerItem
import com.milevo.tosatcam_member.adapter.DataBindingViewHolder
import com.milevo.tosatcam_member.databinding.ViewholderNavigationDividerBinding

@Keep
class NavigationDividerItemHolder(private val viewDataBinding: ViewholderNavigationDividerBinding) :
    DataBindingViewHolder<NavigationDividerItem, NavigationDrawerViewModel>(viewDataBinding) {
    override fun getViewDataBinding(): ViewholderNavigationDividerBinding {
        return viewDataBinding
    }

    /**
     * Both binding variables are set on every bind, so a recycled holder never keeps the item or
     * view model it showed for an earlier position.
     */
    override fun onBind(item: NavigationDividerItem, viewModel: NavigationDrawerViewModel) {
        getViewDataBinding().item = item
        getViewDataBinding().viewModel = viewModel

    }
}
