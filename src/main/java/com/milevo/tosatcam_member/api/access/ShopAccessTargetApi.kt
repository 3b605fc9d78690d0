package com.milevo.tosatcam_member.api.access

import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Both calls return the raw body as a String. The same targets path is fetched typed by
 * StaffShopApi.fetchRegisteredShops.
 */
interface ShopAccessTargetApi {

    /**
     * 접근권한을 주기 위한 등록된 멤버 리스트
     */
    @GET("shop/access/targets")
    fun fetchAccessTargets(): Call<String>

    /**
     * 등록된 멤버의 매장 접근권한 삭제
     */
    @DELETE("shop/access/targets")
    fun deleteAccessTarget(@Query("userId") userId: String, @Query("shopId") shopId: String): Call<String>
}
