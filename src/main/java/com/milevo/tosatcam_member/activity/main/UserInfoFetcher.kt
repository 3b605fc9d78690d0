/*
 * Requests the current user from the user service. When both the HTTP status and the body's own
 * isSuccessful flag report success, it copies the user's masked id, country, user id and location
 * agreement into UserSession and saves the session with the given context. Failures leave the
 * session unchanged.
 */
package com.milevo.tosatcam_member.activity.main

import android.content.Context
import com.milevo.toastcamcore.net.API
import com.milevo.toastcamcore.net.model.User
import com.milevo.toastcamcore.net.getUserService
import com.milevo.tosatcam_member.api.model.MainShop
import com.milevo.tosatcam_member.common.UserSession
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

fun handleShopItems(items: List<MainShop.Item>) {
}

fun fetchUserInfo(context: Context) {
    val userService = getUserService(API.instance)
    val userInfoCall = userService.getUser()
    userInfoCall.enqueue(object : Callback<User> {
        override fun onFailure(call: Call<User>, t: Throwable) {
        }

        override fun onResponse(call: Call<User>, response: Response<User>) {
            // The body()?.isSuccessful == true check also rejects a null body.
            if (response.isSuccessful && response.body()?.isSuccessful == true) {
                UserSession.getInstance().apply {
                    userName = response.body()!!.maskingId
                    // A null country is stored as an empty string.
                    country = response.body()!!.country ?: ""
                    userNumber = response.body()!!.userId
                    // isLocationAgreed is true only when lbsAgreed is exactly "ok"; null counts as not
                    // agreed.
                    isLocationAgreed = (response.body()!!.lbsAgreed ?: "") == "ok"
                    savePreferences(context)
                }
            }
        }

    })
}
