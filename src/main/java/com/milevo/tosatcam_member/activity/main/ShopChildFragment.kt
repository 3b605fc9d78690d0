package com.milevo.tosatcam_member.activity.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

/**
 * ShopViewModel 을 공유하는 하위 fragment 의 상위 클래스
 */
open class ShopChildFragment : Fragment() {

    /**
     * Main 액티비티의 ViewModel(공용)
     */
    protected val mainViewModel: MainViewModel by lazy {
        ViewModelProviders.of(activity!!).get(MainViewModel::class.java)
    }

    /**
     * 상위 fragment 의 ViewModel(공용)
     */
    protected val shopViewModel: ShopViewModel by lazy {
        // Requires nesting inside a parent fragment; parentFragment is null otherwise.
        ViewModelProviders.of(parentFragment!!).get(ShopViewModel::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Empty defaults; subclasses override only what they need.
     */
    open fun onRefresh() {

    }

    open fun onDataReady() {

    }
}
