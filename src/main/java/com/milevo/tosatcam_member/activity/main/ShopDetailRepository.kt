/*
 * Fetches one shop's access info through Retrofit asynchronously and ends in exactly one of two
 * callbacks. onSuccess gets the body when the response is successful and the body is non-null. A
 * failed or empty response, or a network error (after printing its stack trace), calls onFailure.
 */
package com.milevo.tosatcam_member.activity.main

import androidx.annotation.Keep
import com.milevo.toastcamcore.net.API
import com.milevo.tosatcam_member.api.getStaffShopApi
import com.milevo.tosatcam_member.api.model.MainShop
import com.milevo.tosatcam_member.api.model.MainShopInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Keep
object ShopDetailRepository {
    fun getShopDetail(item: MainShop.Item, onSuccess: (MainShopInfo) -> Unit, onFailure: () -> Unit) {
        // shopId!! throws synchronously when the id is null, before any callback can run.
        getStaffShopApi(API.instance).fetchShopAccess(item.shopId!!).enqueue(object : Callback<MainShopInfo> {

            override fun onResponse(call: Call<MainShopInfo>, response: Response<MainShopInfo>) {
                if (response.isSuccessful && response.body() != null) {
                    onSuccess.invoke(response.body()!!)
                } else {
                    onFailure.invoke()
                }
            }

            override fun onFailure(call: Call<MainShopInfo>, t: Throwable) {
                t.printStackTrace()
                onFailure.invoke()
            }
        })
    }
}
