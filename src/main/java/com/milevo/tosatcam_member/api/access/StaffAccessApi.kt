/*
 * Declares Retrofit endpoints for staff access. They cover posting an access alarm as a form body,
 * reading target cameras, reading shop or camera status by id and type, reading BLE status and
 * checking the IP for a shop. Each method returns an unexecuted Call, so the request is sent only
 * when the caller executes or enqueues it.
 */
package com.milevo.tosatcam_member.api.access

import com.milevo.toastcamcore.net.AccessType
import com.milevo.toastcamcore.net.ETER
import com.milevo.toastcamcore.net.model.AccessPoint
import com.milevo.toastcamcore.net.model.CompareIp
import com.milevo.toastcamcore.net.model.StaffAccess
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Both camera methods hit the same path: one parses the body into AccessPoint, the other returns
 * it as a raw String. In checkIp, Retrofit omits a null cameraId from the query.
 */
interface StaffAccessApi {

    /**
     * The non-String fields (ETER, AccessType, Long) are turned into form values by Retrofit's
     * string conversion.
     */
    @POST("staff/access/alarm")
    @FormUrlEncoded
    fun postAccessAlarm(@Field("start") start: Long,
                        @Field("shopId") shopId: String,
                        @Field("action") action: ETER,
                        @Field("eventType") eventType: AccessType,
                        @Field("os") os: String): Call<StaffAccess>

    /**
     * 카메라 -> 매장 가져오기
     * */
    @GET("staff/access/targetCameras")
    fun fetchTargetCameras(): Call<AccessPoint>

    /**
     * 카메라 -> 매장 가져오기(응답을 문자열로 받음)
     * */
    @GET("staff/access/targetCameras")
    fun fetchTargetCameraList(): Call<String>

    /**
     * 내 매장 혹은 출입카메라의 상태값을 가져오기
     */
    @GET("staff/shops/{id}/{type}")
    fun fetchShopsByType(@Path("id") shopId: String,
                         @Path("type") type: String,
                         @Query("searchDate") searchDate: String): Call<String>

    /**
     * BLE 매장 읽어오기
     * */
    @GET("staff/shop/{id}/bleStatus")
    fun fetchBleStatus(@Path("id") shopId: String): Call<String>

    /**
     * 재 접근 요청 체크
     * */
    @POST("staff/shop/{id}/checkIP")
    fun checkIp(@Path("id") shopId: String, @Query("cameraId") cameraId: String?): Call<CompareIp>
}
