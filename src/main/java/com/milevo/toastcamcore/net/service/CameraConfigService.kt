/*
 * Declares Retrofit endpoints that read a camera's config with one GET and change it with
 * form-encoded PUTs to the same cameras/{id}/config path, each PUT sending only its named field or
 * fields. Every method returns an unstarted Retrofit Call, so nothing is sent until the caller
 * executes or enqueues it. OnOff arguments become form text through Retrofit's string conversion
 * for the field.
 */
package com.milevo.toastcamcore.net.service

import com.milevo.toastcamcore.net.OnOff
import com.milevo.toastcamcore.net.model.CameraConfig
import com.milevo.toastcamcore.net.model.Empty
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface CameraConfigService {
    /**
     * Resolves against the Retrofit base URL, so id abc becomes cameras/abc/config; Retrofit
     * escapes a slash inside the id instead of letting it add a path segment.
     */
    @GET("cameras/{id}/config")
    fun getConfig(@Path("id") cameraId: String): Call<CameraConfig>

    /**
     * The reply is read as Empty, while the other setters in this interface read a String body.
     */
    @PUT("cameras/{id}/config")
    @FormUrlEncoded
    fun setStreamStatus(
            @Path("id") cameraId: String,
            @Field("streamStatus") status: OnOff
    ): Call<Empty>

    @PUT("cameras/{id}/config")
    @FormUrlEncoded
    fun setRecStopInHome(
            @Path("id") cameraId: String,
            @Field("recStopInHome") isEnable: OnOff
    ): Call<String>

    @PUT("cameras/{id}/config")
    @FormUrlEncoded
    fun setMotionDetect(
            @Path("id") cameraId: String,
            @Field("motionDetect") isEnable: OnOff): Call<String>

    /**
     * Sends motionDetect and audioDetect in one form body, so both flags change in a single
     * request instead of two.
     */
    @PUT("cameras/{id}/config")
    @FormUrlEncoded
    fun setMotionAndAudioDetect(
            @Path("id") cameraId: String,
            @Field("motionDetect") isMotionEnable: OnOff,
            @Field("audioDetect") isAudioEnable: OnOff): Call<String>

    @PUT("cameras/{id}/config")
    @FormUrlEncoded
    fun setName(
            @Path("id") cameraId: String,
            @Field("name") name: String): Call<String>

    @PUT("cameras/{id}/config")
    @FormUrlEncoded
    fun setTimezone(
            @Path("id") cameraId: String,
            @Field("timezone") timezone: String): Call<String>

    @PUT("cameras/{id}/config")
    @FormUrlEncoded
    fun setResolution(
            @Path("id") cameraId: String,
            @Field("resolution") resolution: String): Call<String>

    @PUT("cameras/{id}/config")
    @FormUrlEncoded
    fun setAlertSound(
            @Path("id") cameraId: String,
            @Field("alertSound") isEnable: OnOff): Call<String>

    /**
     * From here most setters take raw String values, which Retrofit sends unchanged as the form
     * field with no check in this interface.
     */
    @PUT("cameras/{id}/config")
    @FormUrlEncoded
    fun setMicVolume(
            @Path("id") cameraId: String,
            @Field("micVolume") status: String): Call<String>

    @PUT("cameras/{id}/config")
    @FormUrlEncoded
    fun setMic(
            @Path("id") cameraId: String,
            @Field("mic") status: String): Call<String>

    @PUT("cameras/{id}/config")
    @FormUrlEncoded
    fun setLedLight(
            @Path("id") cameraId: String,
            @Field("ledLight") status: String): Call<String>

    @PUT("cameras/{id}/config")
    @FormUrlEncoded
    fun setNightVision(
            @Path("id") cameraId: String,
            @Field("nightvision") status: String): Call<String>

    @PUT("cameras/{id}/config")
    @FormUrlEncoded
    fun setRotation(
            @Path("id") cameraId: String,
            @Field("rotation") rotation: String): Call<String>

    @PUT("cameras/{id}/config")
    @FormUrlEncoded
    fun setExposureMode(
            @Path("id") cameraId: String,
            @Field("exposureMode") status: String): Call<String>
}
