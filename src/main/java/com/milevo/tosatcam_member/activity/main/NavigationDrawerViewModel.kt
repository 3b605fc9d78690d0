/*
 * Builds the drawer's items as a mixed List<Any> of header, menu, divider and shop entries, and
 * turns view clicks into LiveData events. The fragment calls buildMenu for the default list and
 * buildShopMenu whenever the shop list changes. Both methods read the user name from UserSession
 * at call time. The fragment observes the three event fields and resets some of them to null after
 * handling.
 */
package com.milevo.tosatcam_member.activity.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import com.milevo.tosatcam_member.R
import com.milevo.tosatcam_member.activity.main.model.NavigationDividerItem
import com.milevo.tosatcam_member.activity.main.model.NavigationHeaderItem
import com.milevo.tosatcam_member.activity.main.model.NavigationItem
import com.milevo.tosatcam_member.activity.main.model.NavigationShopItem
import com.milevo.tosatcam_member.api.model.MainShop
import com.milevo.tosatcam_member.common.UserSession

class NavigationDrawerViewModel(app: Application) : AndroidViewModel(app), LifecycleObserver {

    /**
     * Set to an empty list in init, so the !! reads in the build methods do not fail.
     */
    private val _items = MutableLiveData<List<Any>>()
    val items: LiveData<List<Any>>
        get() =  _items

    // Event
    val menuSelectEvent = MutableLiveData<Int>()
    val shopIdEvent = MutableLiveData<String>()
    val drawerCloseEvent = MutableLiveData<Any>()

    init {
        _items.value = ArrayList()
    }

    /**
     * 기본 메뉴 정보 설정
     */
    fun buildMenu() {
        // Appends to whatever the list already holds. The result is exactly the default menu only
        // when the list starts empty.
        val list = _items.value!!.toMutableList()

        val userName = UserSession.getInstance().userName
        list.add(NavigationHeaderItem(userName))

        list.add(NavigationItem(R.string.draw_menus1, R.drawable.bt_main_menu_02))
        list.add(NavigationItem(R.string.draw_menus2, R.drawable.bt_main_menu_07))
        list.add(NavigationDividerItem())
        list.add(NavigationItem(R.string.draw_menus3, 0))
        list.add(NavigationItem(R.string.draw_menus4, 0))

        _items.value = list
    }

    /**
     * 메뉴 정보(매장리스트) 설정
     */
    fun buildShopMenu(shopList: List<MainShop.Item>?) {
        val list = _items.value!!.toMutableList()

        // Copied and then cleared, so the result holds only the entries added below.
        list.clear()

        val userName = UserSession.getInstance().userName
        list.add(NavigationHeaderItem(userName))

        list.add(NavigationItem(R.string.draw_menus1, R.drawable.bt_main_menu_02))

        // Shops go right after the first menu item. For example, two shops give: header, menu1,
        // shop, shop, menu2, divider, menu3, menu4. A null list gives the same menu with no shops.
        if (shopList != null) {
            for (item in shopList) {
                val shopName = item.shopName
                val shopId = item.shopId
                list.add(NavigationShopItem(shopName, shopId))
            }
        }

        list.add(NavigationItem(R.string.draw_menus2, R.drawable.bt_main_menu_07))

        list.add(NavigationDividerItem())

        list.add(NavigationItem(R.string.draw_menus3, 0))
        list.add(NavigationItem(R.string.draw_menus4, 0))

        _items.value = list
    }

    /**
     * 드로어 닫기 이벤트 전송
     */
    fun requestClose() {
        // Unit is sent as the value; the fragment treats any non-null value as a request.
        drawerCloseEvent.value = Unit
    }

    /**
     * 메뉴 선택(View 콜백)
     * @param item  선택된 메뉴 아이템
     */
    fun onMenuClicked(item: NavigationItem) {
        // Sends the item's title string resource ID, which the fragment matches against the
        // draw_menus IDs.
        menuSelectEvent.value = item.title
    }

    /**
     * 매장 메뉴 선택(View 콜백)
     * @param item  선택된 메뉴 아이템
     */
    fun onShopClicked(item: NavigationShopItem) {
        shopIdEvent.value = item.id
    }
}
