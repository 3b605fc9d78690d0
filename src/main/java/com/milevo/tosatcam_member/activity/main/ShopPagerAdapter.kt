/*
 * Supplies a ViewPager with one detail page per shop. setItems replaces the list and forces every
 * page to be rebuilt, while the lookup helpers map between shop ids and positions. Until setItems
 * is called, or after it is called with an empty list, getCount is zero.
 */
package com.milevo.tosatcam_member.activity.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.milevo.tosatcam_member.api.model.MainShop

class ShopPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val items = arrayListOf<MainShop.Item>()

    /**
     * Set by setItems so getItem can tell a loaded empty list from one not yet fetched.
     */
    private var loaded = false

    override fun getCount(): Int = items.size

    /**
     * Placeholder pages depend on loaded: MainShopBlankFragment after a load, a plain
     * ShopChildFragment before one.
     */
    override fun getItem(position: Int): Fragment {
        return if (items.isNotEmpty()) {
            ShopDetailFragment.newInstance(items[position])
        } else if (loaded) {
            MainShopBlankFragment()
        } else {
            ShopChildFragment()
        }
    }

    // pages are always recreated when the data changes
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    fun indexOfShop(shopId: String): Int {
        // Linear scan that returns the first match, e.g. ids [a, b] and shopId b give 1; -1 when
        // nothing matches.
        items.forEachIndexed { index, shop ->
            if (shop.shopId == shopId) {
                return index
            }
        }

        return -1
    }

    fun getShopIdAt(position: Int): String? {
        // Only the upper bound is checked, so a negative position throws.
        return if (position < count) items[position].shopId else null
    }

    fun setItems(items: List<MainShop.Item>) {
        loaded = true
        this.items.clear()
        this.items.addAll(items)

        // Because getItemPosition returns POSITION_NONE, this drops and recreates every page.
        notifyDataSetChanged()
    }

}
