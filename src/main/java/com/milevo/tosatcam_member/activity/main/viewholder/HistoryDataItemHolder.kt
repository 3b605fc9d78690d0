/*
 * Binds one HistoryDataItem row to its data-binding layout, handing the layout both the item and
 * the ShopDetailViewModel so the layout expressions can read its fields and reach the view model.
 */
package com.milevo.tosatcam_member.activity.main.viewholder

import androidx.annotation.Keep

import com.milevo.tosatcam_member.activity.main.ShopDetailViewModel
import com.milevo.tosatcam_member.activity.main.model.HistoryDataItem
import com.milevo.tosatcam_member.adapter.DataBindingViewHolder
import com.milevo.tosatcam_member.databinding.ViewholderBoardEnterItemBinding

@Keep
class HistoryDataItemHolder(private val viewDataBinding: ViewholderBoardEnterItemBinding) :
    DataBindingViewHolder<HistoryDataItem, ShopDetailViewModel>(viewDataBinding) {
    override fun getViewDataBinding(): ViewholderBoardEnterItemBinding {
        return viewDataBinding
    }

    override fun onBind(item: HistoryDataItem, viewModel: ShopDetailViewModel) {
        getViewDataBinding().item = item
        getViewDataBinding().viewModel = viewModel

    }
}
