/*
 * Reads a camera's notification config and sets two of its flags through form-encoded PUTs.
 */
package com.milevo.toastcamcore.net.service

import com.milevo.toastcamcore.net.OnOff
import com.milevo.toastcamcore.net.model.CameraNotify
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface CameraNotifyService {
    @GET("cameras/{id}/notifyConfig")
    fun getNotifyConfig(@Path("id") cameraId: String): Call<CameraNotify>

    @PUT("cameras/{id}/notifyConfig")
    @FormUrlEncoded
    fun setNotifyOn(
            @Path("id") cameraId: String,
            @Field("notifyOn") isEnable: String): Call<String>

    /**
     * Unlike the other two endpoints this one sits under the v2/ prefix, and it takes an OnOff
     * where setNotifyOn takes a raw String.
     */
    @PUT("v2/cameras/{id}/notifyConfig")
    @FormUrlEncoded
    fun setPrimeScheduleOn(
            @Path("id") cameraId: String,
            @Field("primeScheduleOn") isEnable: OnOff): Call<String>
}
