/*
 * Shows one shop's detail screen and routes its user actions onward. onCreateView builds the
 * binding, seeds a ShopDetailViewModel with the MainShop.Item from the arguments and starts the
 * detail fetch; onViewCreated then subscribes the observers. Those observers either launch
 * EnterOneActivity or push events into the shared mainViewModel (selected shop, enter/exit, toast
 * text). The progress bar is driven by two loading flags together, shopViewModel's and the detail
 * view model's. The binding must exist before observeData runs, so onDataReady and onRefresh
 * return early until onCreateView has assigned it.
 */
package com.milevo.tosatcam_member.activity.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.milevo.tosatcam_member.R
import com.milevo.tosatcam_member.activity.EnterOneActivity
import com.milevo.tosatcam_member.api.model.MainShop
import com.milevo.tosatcam_member.api.model.MainShopInfo
import com.milevo.tosatcam_member.common.UserSession
import com.milevo.tosatcam_member.databinding.FragmentMainShopDetailBinding
import androidx.core.content.ContextCompat

/**
 * A simple [Fragment] subclass.
 * Use the [ShopDetailFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ShopDetailFragment : ShopChildFragment() {

    /**
     * Assigned only in onCreateView; callbacks that can arrive earlier check isInitialized before
     * touching it.
     */
    private lateinit var dataBinding: FragmentMainShopDetailBinding

    companion object {
        /**
         * The item is stored under "ITEM", and onCreateView reads it back with that same key, so
         * the two strings must stay equal.
         */
        fun newInstance(item: MainShop.Item) = ShopDetailFragment().apply {
            arguments = Bundle().apply {
                putParcelable("ITEM", item)
            }
        }
    }

    /**
     * Does nothing when item is null; item.date must be non-null or the !! throws, while the
     * separate date argument carries the chosen time.
     */
    private fun startEnterOneActivity(item: MainShop.Item?, date: Long) {
        item?.let {
            val intent = EnterOneActivity.createIntent(
                context,
                UserSession.getInstance().getUserName(),
                it.shopId,
                it.date!!,
                it.shopName,
                date)
            // With CLEAR_TOP plus SINGLE_TOP, an EnterOneActivity already in the task is reused
            // and handed the new intent instead of a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // The result comes back to onActivityResult, which only forwards it to super.
            startActivityForResult(intent, 6515)
        }
    }

    /**
     * Every observer here is bound to the fragment itself as lifecycle owner, and HandlerObserver
     * needs dataBinding.viewModel to be set already.
     */
    private fun observeData() {
        dataBinding.viewModel?.apply {
            getLoading().observe(
                this@ShopDetailFragment,
                progressObserver
            )
            getShopDetail().observe(
                this@ShopDetailFragment,
                detailObserver
            )
            getSelectedDate().observe(
                this@ShopDetailFragment,
                itemObserver
            )
            getRefreshRequest().observe(
                this@ShopDetailFragment,
                goDetailObserver
            )
            getEnterModeEvent().observe(
                this@ShopDetailFragment,
                manualEnterObserver
            )
        }

        // The same progressObserver listens to both loading flags, so a change in either one
        // re-evaluates the bar.
        shopViewModel.loading.observe(
            this@ShopDetailFragment,
            progressObserver
        )

        mainViewModel.tickEvent.observe(
            this@ShopDetailFragment,
            object : Observer<Unit?> {
                override fun onChanged(unit: Unit?) {
                    // Null ticks are ignored; each real tick makes the view model recompute its
                    // current time.
                    unit ?: return
                    dataBinding.viewModel?.updateCurrentTime()
                }
            }
        )
    }

    /**
     * Publishes the shown shop to mainViewModel; the shop name placed in toastMessage is what
     * detailObserver later compares against.
     */
    override fun onDataReady() {
        if (!this::dataBinding.isInitialized) return

        dataBinding.viewModel!!.getShopSummary().value?.let { selectedItem ->
            mainViewModel.selectedShop.setValue(selectedItem)
            mainViewModel.visible.setValue(false)
            mainViewModel.toastMessage.setValue(selectedItem.shopName.toString())
        }
    }

    override fun onRefresh() {
        if (!this::dataBinding.isInitialized) return
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * Drops null values and hands the handler the bound view model, whose !! requires onCreateView
     * to have run.
     */
    inner class HandlerObserver<T: Any>(
        private val handler: (shopDetailViewModel: ShopDetailViewModel, result: T?) -> Unit
    ) : Observer<T?> {
        override fun onChanged(result: T?) {
            result ?: return
            handler(dataBinding.viewModel!!, result)
        }
    }

    private val progressObserver = object :
        Observer<Boolean?> {
        override fun onChanged(result: Boolean?) {
            result ?: return

            // The incoming value matters only for its null check. Example: shop loading true gives
            // GONE even while detail loading is true; shop loading false with detail loading true
            // gives VISIBLE; any other case gives GONE.
            dataBinding.progressBar.visibility =
                    if (shopViewModel.loading.value == true) {
                        View.GONE
                    } else if (dataBinding.viewModel?.getLoading()?.value ?: false) {
                        View.VISIBLE
                    } else { View.GONE }
        }
    }

    private val detailObserver =
        HandlerObserver<MainShopInfo> { shopDetailViewModel, shopInfo ->
            shopDetailViewModel.getShopSummary().value!!.shopName!!.let { shopName ->
                if (shopName == mainViewModel.toastMessage.value) {
                    shopViewModel.loading.setValue(false)
                }
            }
        }

    private val itemObserver =
        HandlerObserver<Long> { shopDetailViewModel, dateTime ->
            dateTime ?: return@HandlerObserver

            // A selected date opens EnterOneActivity for that time.
            startEnterOneActivity(shopDetailViewModel.getShopSummary().value, dateTime)
        }

    private val goDetailObserver =
        HandlerObserver<Unit> { shopDetailViewModel, unit ->
            unit ?: return@HandlerObserver

            // A refresh request opens EnterOneActivity stamped with the current wall-clock time.
            startEnterOneActivity(shopDetailViewModel.getShopSummary().value, System.currentTimeMillis())
        }

    private val manualEnterObserver =
        HandlerObserver<Boolean> { shopDetailViewModel, pressed ->
            pressed ?: return@HandlerObserver

            // true sends the shop id as an exit event, false as an enter event.
            if (pressed) {
                mainViewModel.exitEvent.setValue(
                    shopDetailViewModel.getShopSummary().value?.shopId ?: null
                )
            } else {
                mainViewModel.enterEvent.setValue(
                    shopDetailViewModel.getShopSummary().value?.shopId ?: null
                )
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        dataBinding = FragmentMainShopDetailBinding.inflate(inflater, container, false).apply {
            viewModel =
                ViewModelProviders.of(this@ShopDetailFragment).get(ShopDetailViewModel::class.java)
            // The summary is seeded before fetchDetail is called, so the fetch can see the item.
            viewModel!!.getShopSummary()
                .setValue(arguments!!.getParcelable<MainShop.Item>("ITEM") as MainShop.Item)
            lifecycleOwner = this@ShopDetailFragment
            viewModel!!.fetchDetail()

            root.findViewById<RecyclerView>(R.id.recyclerView)!!.run {
                addItemDecoration(
                    DividerItemDecoration(this.context, RecyclerView.VERTICAL)
                        .apply {
                            // If the drawable resolves, it replaces the divider's default
                            // drawable.
                            ContextCompat.getDrawable(
                                    this@ShopDetailFragment.context!!,
                                    R.drawable.item_recycler_divider_ee_16
                            )?.let { setDrawable(it) }
                        }
                )
            }

        }

        return dataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscribing here, after onCreateView, guarantees the binding and view model already
        // exist.
        observeData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
