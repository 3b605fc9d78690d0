/*
 * Hosts a ViewPager of shops and keeps it in step with a fragment-scoped ShopViewModel and the
 * activity-scoped MainViewModel. onViewCreated must create the adapter before it registers the
 * observers, because the shopItems and selectedShopId observers return early until pagerAdapter is
 * initialized. Loaded shop items flow from ShopViewModel into the adapter and into MainViewModel's
 * shopItems, shopPagers, pageIndex and visible values, while page swipes write pageIndex back. A
 * shop id in the arguments is fetched as the selection and removed once MainViewModel reports that
 * shop as selected.
 */
package com.milevo.tosatcam_member.activity.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.milevo.tosatcam_member.R
import com.milevo.tosatcam_member.ViewIds
import com.milevo.tosatcam_member.activity.main.model.ShopPager
import com.milevo.tosatcam_member.databinding.FragmentMainShopBinding
import com.milevo.tosatcam_member.util.ListUtils.replace

class ShopFragment : androidx.fragment.app.Fragment() {

    companion object {

        fun newInstance(shopIdToLoad: String?): ShopFragment {
            val args = Bundle()
            args.putString("shopId", shopIdToLoad)
            return ShopFragment().apply { arguments = args }
        }
    }

    private val requestCodeStart = 1024
    private val requestCodeEnd = 1025

    private lateinit var dataBinding: FragmentMainShopBinding
    /**
     * Resolved on first use from the host activity, so the instance is scoped to the activity
     * rather than to this fragment; activity!! throws if the fragment is detached at that first
     * access.
     */
    private val mainViewModelDelegate: Lazy<MainViewModel> = lazy { ViewModelProviders.of(activity!!).get(MainViewModel::class.java) }

    private lateinit var pagerAdapter: ShopPagerAdapter

    private val mainViewModel: MainViewModel
        get() = mainViewModelDelegate.value

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {

        private var lastPosition: Int = -1

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            mainViewModel.pageIndex.setValue(position)

            val pagerAdapter = pagerAdapter
            val viewPager = requireView().findViewById<ViewPager>(ViewIds.viewPager)!!

            (pagerAdapter
                    .instantiateItem(viewPager, position) as ShopChildFragment)
                    .onDataReady()

            // Example: moving from page 0 to page 2 calls onDataReady on page 2 and onRefresh on
            // page 0; selecting the same page again refreshes nothing.
            if (lastPosition != -1 && lastPosition != position) {
                (pagerAdapter.instantiateItem(viewPager, lastPosition) as ShopChildFragment).onRefresh()
            }

            lastPosition = position
        }

        override fun onPageScrollStateChanged(state: Int) {
            val layout = view?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
            // Pull-to-refresh is enabled only while the pager is idle (state 0) and disabled while
            // it is dragging or settling.
            layout?.isEnabled = (state == 0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            requestCodeStart -> {
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dataBinding = FragmentMainShopBinding.inflate(inflater, container, false).also {
            it.viewModel = ViewModelProviders.of(this).get(ShopViewModel::class.java)
            it.lifecycleOwner = this
            it.lifecycleOwner!!.lifecycle.addObserver(it.viewModel!!)
        }

        return dataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViewPager()
        observeViewModel()

        observeShopViewModel()

        // A null or missing id is passed on as it is; ShopViewModel then keeps its current
        // selection or picks the first shop.
        val shopId = arguments?.getString("shopId")
        dataBinding.run {
            viewModel?.fetchShopItems(shopId)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun observeViewModel() {
        // Once the shop named in the arguments becomes the selected shop, the id is removed, so a
        // later onViewCreated passes null instead of forcing that shop again.
        mainViewModel.selectedShop.observe(viewLifecycleOwner) { item ->
            item ?: return@observe

            val selectedShopId = item.shopId
            val shopIdFromArg = arguments?.getString("shopId")
            if (selectedShopId == shopIdFromArg) {
                arguments!!.remove("shopId")
            }
        }

        // Every non-null title text starts a new shop fetch, with that text as the shop id to
        // select.
        mainViewModel.titleText.observe(viewLifecycleOwner) { text ->
            text ?: return@observe

            dataBinding.run {
                viewModel?.fetchShopItems(text)
            }
        }

        mainViewModel.pageIndex.observe(viewLifecycleOwner) { index ->
            if (index == null || index != -1) {
                // Rebuilds the pager list: the old selected entry is replaced by an unselected
                // copy with its id, and the entry at index by a selected ShopPager(index).
                // Example: with three pagers and index 2, entry 2 becomes a selected ShopPager(2).
                // The !! throws if shopPagers holds null.
                val shopPagers = mainViewModel.shopPagers.value!!.toMutableList()
                if (shopPagers.isEmpty()) {
                    return@observe
                }

                val selectedPager = shopPagers.firstOrNull { it.selected == true }
                selectedPager?.let {
                    val unselectedPager = ShopPager(it.id)
                    unselectedPager.selected = false
                    shopPagers.replace(it, unselectedPager)
                }

                shopPagers[index!!].also {
                    val newSelectedPager = ShopPager(index)
                    newSelectedPager.selected = true
                    shopPagers.replace(it, newSelectedPager)
                }

                mainViewModel.shopPagers.setValue(shopPagers)
                mainViewModel.loading.setValue(shopPagers.size > 1)
            }
        }
    }

    private fun observeShopViewModel() {

        fun observeSelectedShopId() {
            dataBinding.viewModel!!.selectedShopId.observe(viewLifecycleOwner) { shopId ->
                if (shopId.isNullOrEmpty() || !::pagerAdapter.isInitialized) {
                    return@observe
                }

                val index = pagerAdapter.indexOfShop(shopId)
                if (index == -1) {
                    return@observe
                }

                val pager = requireView().findViewById<ViewPager>(ViewIds.viewPager)!!
                if (pager.currentItem != index) {
                    mainViewModel.pageIndex.setValue(index)

                    requireView().findViewById<ViewPager>(ViewIds.viewPager)!!.setCurrentItem(index)
                }
            }
        }

        dataBinding.viewModel?.also {
            it.shopItems.observe(viewLifecycleOwner) { items ->
                items ?: return@observe
                if (!::pagerAdapter.isInitialized) {
                    return@observe
                }

                // An empty list resets MainViewModel to no items, no pagers and page -1, sets
                // visible, posts a toast with the my-camera title (or HOME without a context) and
                // ends ShopViewModel's loading.
                if (items.isEmpty()) {
                    mainViewModel.shopItems.setValue(emptyList())
                    mainViewModel.shopPagers.setValue(emptyList())
                    mainViewModel.pageIndex.setValue(-1)
                    mainViewModel.visible.setValue(true)
                    mainViewModel.toastMessage.setValue(context?.getString(R.string.title_my_camera) ?: "HOME")


                    dataBinding.viewModel!!.loading.setValue(false)
                    return@observe
                }

                // Compared with the previous list size before shopItems is overwritten below.
                // Example: 3 items before and 4 now runs onPageSelected(0) first.
                val oldItemCount = mainViewModel.shopItems.value?.size ?: 0
                val itemCountChanged = (oldItemCount != items.size)
                if (itemCountChanged) {
                    // The item count changed, so run the page selection handling for the first page again.
                    pageChangeListener.onPageSelected(0)
                }

                mainViewModel.shopItems.setValue(items)
                mainViewModel.shopPagers.setValue(items.indices.map { ShopPager(it) })
                // Re-sets pageIndex to its own value so that its observer runs again against the
                // new shopPagers.
                mainViewModel.pageIndex.setValue(mainViewModel.pageIndex.value)
                mainViewModel.visible.setValue(false)

                // The shop shown before setItems is captured so the pager can return to it if it
                // is still in the list. Example: a shop on page 1 that is now at index 3 moves the
                // pager to page 3.
                val shopIdBeforeChange = pagerAdapter.getShopIdAt(requireView().findViewById<ViewPager>(ViewIds.viewPager)!!.currentItem)

                pagerAdapter.setItems(items)

                if (shopIdBeforeChange != null) {
                    val indexToSet = pagerAdapter.indexOfShop(shopIdBeforeChange)
                    if (indexToSet != -1) {
                        requireView().findViewById<ViewPager>(ViewIds.viewPager)!!.setCurrentItem(indexToSet)
                    }
                }

                // Called directly, because setCurrentItem does not report a page that is already
                // current.
                pageChangeListener.onPageSelected(requireView().findViewById<ViewPager>(ViewIds.viewPager)!!.currentItem)
            }

            observeSelectedShopId()
        }
    }

    private fun setupViewPager() {
        pagerAdapter = ShopPagerAdapter(childFragmentManager)

        requireView().findViewById<ViewPager>(ViewIds.viewPager)!!.addOnPageChangeListener(pageChangeListener)
        requireView().findViewById<ViewPager>(ViewIds.viewPager)!!.adapter = pagerAdapter
    }


}
