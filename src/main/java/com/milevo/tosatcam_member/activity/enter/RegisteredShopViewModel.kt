/*
 * Holds the rows as LiveData that the layout's binding reads. load replaces them from the server
 * reply, and onItemClick sends a delete and then calls load again on any response. A failed call
 * of either kind leaves the list unchanged.
 */
package com.milevo.tosatcam_member.activity.enter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.milevo.toastcamcore.net.API
import com.milevo.tosatcam_member.activity.enter.model.RegisteredShopItem
import com.milevo.tosatcam_member.api.accessService
import com.milevo.tosatcam_member.api.getStaffShopApi
import com.milevo.tosatcam_member.api.model.RegisteredShopInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The people registered to the user's shops (GET shop/access/targets), one row each; a row's button
 * takes that person's access to the shop away and the list loads again.
 */
class RegisteredShopViewModel : ViewModel() {
    /**
     * Starts empty so the list has a value before the first reply; only RegisteredShopItem rows
     * are put in it here.
     */
    private val _items = MutableLiveData<List<Any>>(emptyList())
    val items: LiveData<List<Any>>
        get() = _items

    fun load() {
        getStaffShopApi(API.instance).fetchRegisteredShops().enqueue(object : Callback<RegisteredShopInfo> {
            override fun onResponse(call: Call<RegisteredShopInfo>, response: Response<RegisteredShopInfo>) {
                // A null body or a null list gives an empty list, so an error reply clears the
                // rows. Setting value directly relies on Retrofit on Android calling back on the
                // main thread.
                _items.value = response.body()?.list.orEmpty().map { RegisteredShopItem(it) }
            }

            override fun onFailure(call: Call<RegisteredShopInfo>, t: Throwable) {
            }
        })
    }

    fun onItemClick(item: RegisteredShopItem?) {
        // A null item, user id or shop id ends the click without a request.
        val userId = item?.regInfo?.userId ?: return
        val shopId = item.regInfo.shopId ?: return
        API.instance.accessService.deleteAccessTarget(userId, shopId).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                // Reloads after any HTTP response, error codes included, since the status is not
                // checked.
                load()
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
            }
        })
    }
}
