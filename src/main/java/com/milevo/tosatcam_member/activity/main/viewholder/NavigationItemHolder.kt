/*
 * Binds one NavigationItem row of the navigation drawer list to its data-binding layout, passing
 * the item and the NavigationDrawerViewModel the layout expressions use.
 */
package com.milevo.tosatcam_member.activity.main.viewholder

import androidx.annotation.Keep

import com.milevo.tosatcam_member.activity.main.NavigationDrawerViewModel
import com.milevo.tosatcam_member.activity.main.model.NavigationItem
import com.milevo.tosatcam_member.adapter.DataBindingViewHolder
import com.milevo.tosatcam_member.databinding.ViewholderNavigationItemBinding

@Keep
class NavigationItemHolder(private val viewDataBinding: ViewholderNavigationItemBinding) :
    DataBindingViewHolder<NavigationItem, NavigationDrawerViewModel>(viewDataBinding) {
    override fun getViewDataBinding(): ViewholderNavigationItemBinding {
        return viewDataBinding
    }

    /**
     * Each bind overwrites both binding variables, so reuse of this holder for another row leaves
     * no stale item or view model behind.
     */
    override fun onBind(item: NavigationItem, viewModel: NavigationDrawerViewModel) {
        getViewDataBinding().item = item
        getViewDataBinding().viewModel = viewModel

    }
}
