/*
 * Binds one registered-shop row by handing its item and the shared RegisteredShopViewModel to the
 * generated binding, whose layout expressions read both.
 */
package com.milevo.tosatcam_member.activity.enter.viewholder

import androidx.annotation.Keep

import com.milevo.tosatcam_member.activity.enter.RegisteredShopViewModel
import com.milevo.tosatcam_member.activity.enter.model.RegisteredShopItem
import com.milevo.tosatcam_member.adapter.DataBindingViewHolder
import com.milevo.tosatcam_member.databinding.ViewholderRegisteredShopItemBinding

@Keep
class RegisteredShopHolder(
    private val viewDataBinding: ViewholderRegisteredShopItemBinding,
) : DataBindingViewHolder<RegisteredShopItem, RegisteredShopViewModel>(viewDataBinding) {
    
    override fun getViewDataBinding() = viewDataBinding
    
    /**
     * Only sets binding variables, so anything the row shows or triggers must come from the item
     * or the view model.
     */
    override fun onBind(item: RegisteredShopItem, viewModel: RegisteredShopViewModel) {
        getViewDataBinding().item = item
        getViewDataBinding().viewModel = viewModel
    }
}
