package com.milevo.tosatcam_member.api.access

import com.milevo.tosatcam_member.api.model.MainShop
import com.milevo.tosatcam_member.api.model.MainShopInfo
import com.milevo.tosatcam_member.api.model.RegisteredShopInfo
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface StaffShopApi {

    /**
     * 등록된 매장 중 접근권한이 있는 매장 리스트를 가져 옵니다.
     */
    @GET("staff/work/shops")
    fun fetchStaffShops(): Call<MainShop>

    /**
     * 사원이 등록된 멤버리스트의 매장리스트를 접근권한 정보와 같이 가져 옵니다.
     */
    @GET("shop/access/targets")
    fun fetchRegisteredShops(): Call<RegisteredShopInfo>

    /**
     * 특정 매장의 접근 정보
     */
    @GET("staff/work/shops/{id}/access")
    fun fetchShopAccess(@Path("id") shopId: String): Call<MainShopInfo>
}
