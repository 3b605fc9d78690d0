/*
 * Binds a CheckTextItem row. DataBindingAdapter creates this holder reflectively through its first
 * constructor, passing the inflated binding whose class name also chooses the layout.
 */
package com.milevo.tosatcam_member.activity.permission.viewholder

import androidx.annotation.Keep
import com.milevo.tosatcam_member.activity.permission.PermissionCheckViewModel
import com.milevo.tosatcam_member.activity.permission.model.CheckTextItem
import com.milevo.tosatcam_member.adapter.DataBindingViewHolder
import com.milevo.tosatcam_member.databinding.ViewholderCheckTextItemBinding

@Keep
class CheckTextItemHolder(private val viewDataBinding: ViewholderCheckTextItemBinding) :
    DataBindingViewHolder<CheckTextItem, PermissionCheckViewModel>(viewDataBinding) {

    override fun getViewDataBinding() = viewDataBinding

    override fun onBind(
        item: CheckTextItem,
        vm: PermissionCheckViewModel?
    ) {
        // Each bind replaces both layout variables, so a recycled holder never shows the previous
        // row's item.
        viewDataBinding.item = item
        viewDataBinding.viewModel = vm
    }
}
