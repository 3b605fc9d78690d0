/*
 * Fills a pager page when the shop list has loaded but is empty. Once data is ready it clears the
 * shared selected shop, marks the shared view model ready and posts a toast message. The view
 * binds to the activity-scoped MainViewModel, so these values reach the activity and any sibling
 * fragment using that model.
 */
package com.milevo.tosatcam_member.activity.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.milevo.tosatcam_member.databinding.FragmentMainShopBlankBinding

class MainShopBlankFragment : ShopChildFragment() {
    private lateinit var dataBinding: FragmentMainShopBlankBinding

    override fun onDataReady() {
        mainViewModel.selectedShop.setValue(null)
        mainViewModel.ready.setValue(true)
        mainViewModel.toastMessage.setValue("HOME")
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val itemBinding = FragmentMainShopBlankBinding.inflate(inflater, container, false)
        // activity!! throws if the fragment is detached; scoping to the activity lets every
        // fragment of that activity share one MainViewModel.
        itemBinding.viewModel = ViewModelProviders.of(activity!!).get(MainViewModel::class.java)
        itemBinding.lifecycleOwner = this
        // Ties the view model to this fragment's lifecycle so it receives the fragment's lifecycle
        // events.
        itemBinding.lifecycleOwner!!.lifecycle.addObserver(itemBinding.viewModel!!)

        dataBinding = itemBinding

        return dataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onRefresh() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
