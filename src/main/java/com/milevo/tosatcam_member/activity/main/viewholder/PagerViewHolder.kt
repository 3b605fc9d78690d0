/*
 * Binds one ShopPager page to its data-binding layout, giving the layout the page item and the
 * MainViewModel for its binding expressions.
 */
package com.milevo.tosatcam_member.activity.main.viewholder

import androidx.annotation.Keep

import com.milevo.tosatcam_member.activity.main.MainViewModel
import com.milevo.tosatcam_member.activity.main.model.ShopPager
import com.milevo.tosatcam_member.adapter.DataBindingViewHolder
import com.milevo.tosatcam_member.databinding.ViewholderMainShopPagerBinding

@Keep
class PagerViewHolder(private val viewDataBinding: ViewholderMainShopPagerBinding) :
    DataBindingViewHolder<ShopPager, MainViewModel>(viewDataBinding) {
    override fun getViewDataBinding(): ViewholderMainShopPagerBinding {
        return viewDataBinding
    }

    /**
     * Setting both variables each time replaces the previous page's data when the holder is
     * recycled for another position.
     */
    override fun onBind(item: ShopPager, viewModel: MainViewModel) {
        getViewDataBinding().item = item
        getViewDataBinding().viewModel = viewModel
    }
}
