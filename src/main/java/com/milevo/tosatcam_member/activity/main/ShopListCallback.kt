/*
 * Turns a Retrofit response for the shop list into a success callback that carries the items, or a
 * failure callback with no arguments.
 */
package com.milevo.tosatcam_member.activity.main

import com.milevo.tosatcam_member.api.model.MainShop
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ShopListCallback(val successCallback: (List<MainShop.Item>) -> Unit,
                       val failureCallback: () -> Unit) : Callback<MainShop> {

    override fun onResponse(call: Call<MainShop>, response: Response<MainShop>) {
        // Success needs an HTTP 2xx, a body, and the body's own success flag. Anything else, such
        // as a 200 whose body reports failure, goes to failureCallback.
        if (response.isSuccessful && response.body() != null && response.body()!!.isSuccessful) {
            // list!! throws if a successful body has no list.
            val nonNullList = response.body()!!.list!!
            handleShopItems(nonNullList)

            successCallback(nonNullList)
            return
        }
        failureCallback()
    }

    override fun onFailure(call: Call<MainShop>, t: Throwable) {
        // Network errors and other throwables reach the caller without any detail.
        failureCallback()
    }

}
