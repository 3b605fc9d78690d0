/*
 * Posts a request to create a clip of one camera over a start-to-end range as form fields, where
 * the Long start and end go as decimal text and timeOverlay and speedx go as raw strings.
 */
package com.milevo.toastcamcore.net.service

import com.milevo.toastcamcore.net.model.Empty
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ClipService {
    @POST("clips")
    @FormUrlEncoded
    fun uploadClip(
            @Field("cameraId") cameraId: String,
            @Field("labelName") name: String,
            @Field("start") start: Long,
            @Field("end") end: Long,
            @Field("type") type: Int,
            @Field("timeOverlay") isOverlay: String,
            @Field("speedx") speed: String
    ): Call<Empty>
}
