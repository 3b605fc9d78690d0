/*
 * Starts an asynchronous request for the staff's shop list through the shared API instance.
 * ShopListCallback then runs one of the two callbacks with the result.
 */
package com.milevo.tosatcam_member.activity.main

import android.content.Context
import com.milevo.toastcamcore.net.API
import com.milevo.tosatcam_member.api.getStaffShopApi
import com.milevo.tosatcam_member.api.model.MainShop

object ShopFetcher {
    fun fetchShops(context: Context, successCallback: (List<MainShop.Item>) -> Unit,
                   failureCallback: () -> Unit) {
        val call = getStaffShopApi(API.instance).fetchStaffShops()
        call.enqueue(ShopListCallback(successCallback, failureCallback))
    }
}
