/*
 * Binds the NavigationHeaderItem entry at the top of the navigation drawer list to its
 * data-binding layout, together with the NavigationDrawerViewModel.
 */
package com.milevo.tosatcam_member.activity.main.viewholder

import androidx.annotation.Keep

import com.milevo.tosatcam_member.activity.main.NavigationDrawerViewModel
import com.milevo.tosatcam_member.activity.main.model.NavigationHeaderItem
import com.milevo.tosatcam_member.adapter.DataBindingViewHolder
import com.milevo.tosatcam_member.databinding.ViewholderNavigationHeaderBinding

@Keep
class NavigationHeaderItemHolder(private val viewDataBinding: ViewholderNavigationHeaderBinding) :
    DataBindingViewHolder<NavigationHeaderItem, NavigationDrawerViewModel>(viewDataBinding) {
    override fun getViewDataBinding(): ViewholderNavigationHeaderBinding {
        return viewDataBinding
    }

    /**
     * Assigning both variables on each bind replaces whatever a recycled holder displayed before,
     * so the layout always reflects the current item.
     */
    override fun onBind(item: NavigationHeaderItem, viewModel: NavigationDrawerViewModel) {
        getViewDataBinding().item = item
        getViewDataBinding().viewModel = viewModel

    }
}
