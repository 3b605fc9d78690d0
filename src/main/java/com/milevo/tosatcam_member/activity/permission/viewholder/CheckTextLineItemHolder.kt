/*
 * Binds a CheckTextLineItem row. DataBindingAdapter creates this holder reflectively through its
 * first constructor, passing the inflated binding whose class name also chooses the layout.
 */
package com.milevo.tosatcam_member.activity.permission.viewholder

import androidx.annotation.Keep
import com.milevo.tosatcam_member.activity.permission.PermissionCheckViewModel
import com.milevo.tosatcam_member.activity.permission.model.CheckTextLineItem
import com.milevo.tosatcam_member.adapter.DataBindingViewHolder
import com.milevo.tosatcam_member.databinding.ViewholderCheckTextLineItemBinding

@Keep
class CheckTextLineItemHolder(private val viewDataBinding: ViewholderCheckTextLineItemBinding) :
    DataBindingViewHolder<CheckTextLineItem, PermissionCheckViewModel>(viewDataBinding) {

    override fun getViewDataBinding() = viewDataBinding

    override fun onBind(
        item: CheckTextLineItem,
        vm: PermissionCheckViewModel?
    ) {
        viewDataBinding.item = item
        // vm is null when no view model has been set on the RecyclerView, and the layout then
        // receives null.
        viewDataBinding.viewModel = vm
    }
}
