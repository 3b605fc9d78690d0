/*
 * Declares the main camera endpoints: tokens, camera lists and details, recordings and event
 * groups, timeline events, secure-mode passwords, alarm zones, extra streams, geofence, pan-tilt
 * control and firmware upgrade. Most methods return an unstarted Retrofit Call, while the two
 * extra-stream methods return RxJava 2 Singles. Several endpoints exist in v2/ or v3/ forms next
 * to unprefixed ones, and callers pick the version by picking the method. Enum arguments in paths
 * are turned into text and joined straight into the URL segment.
 */
package com.milevo.toastcamcore.net.service

import com.milevo.toastcamcore.net.INOUT
import com.milevo.toastcamcore.net.NEXTPREV
import com.milevo.toastcamcore.net.OnOff
import com.milevo.toastcamcore.net.model.Camera
import com.milevo.toastcamcore.net.model.CameraGeofence
import com.milevo.toastcamcore.net.model.CameraToken
import com.milevo.toastcamcore.net.model.Cvr
import com.milevo.toastcamcore.net.model.Empty
import com.milevo.toastcamcore.net.model.EventGroups
import com.milevo.toastcamcore.net.model.EventsGroup
import com.milevo.toastcamcore.net.model.MediaExtraInfo
import com.milevo.toastcamcore.net.model.Timeline
import com.milevo.toastcamcore.net.model.Zone
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface CameraService {

    @GET("cameras/{id}/token")
    fun getCameraToken(@Path("id") cameraId: String): Call<CameraToken>

    /**
     * The list comes from v2/cameras, while the single-camera read at cameras/{id} has no version
     * prefix.
     */
    @GET("v2/cameras")
    fun getAll(): Call<List<Camera>>

    @GET("cameras/{id}")
    fun getCamera(@Path("id") cameraId: String): Call<Camera>

    /**
     * time fills a path segment and direction goes in the find query, so id abc, time 100 and
     * direction x give cameras/abc/cvr/100?find=x.
     */
    @GET("cameras/{id}/cvr/{time}")
    fun getCvr(@Path("id") cameraId: String, @Path("time") time: String, @Query("find") direction: String): Call<Cvr>

    @GET("cameras/{id}/mediaExtraInfo")
    fun getMediaExtraInfo(@Path("id") cameraId: String): Call<MediaExtraInfo>

    @GET("cameras/{id}/eventGroups/{groupId}/summary")
    fun getEventSummary(@Path("id") cameraId: String, @Path("groupId") groupId: String): Call<EventGroups.Item>

    /**
     * Same path shape and result type as getEventSummary, but under the v3/ prefix.
     */
    @GET("v3/cameras/{id}/eventGroups/{groupId}/summary")
    fun getEventSummaryV3(@Path("id") cameraId: String, @Path("groupId") groupId: String): Call<EventGroups.Item>

    @DELETE("cameras/{id}")
    fun deleteCamera(@Path("id") cameraId: String): Call<Empty>

    /**
     * shopId, detectType and zones default to null, and Retrofit drops a null query parameter, so
     * leaving them out keeps them off the URL.
     */
    @GET("v2/cameras/{id}/eventGroups")
    fun getEventGroupList(@Path("id") cameraId: String,
                          @Query("mode") mode: String,
                          @Query("scale") scale: String,
                          @Query("start") start: String,
                          @Query("end") end: String,
                          @Query("shopId") shopId: String? = null,
                          @Query("detectType") type: String? = null,
                          @Query("zones") zones: String? = null): Call<EventGroups>

    /**
     * Same parameters and defaults as getEventGroupList, but sent to v3/ instead of v2/.
     */
    @GET("v3/cameras/{id}/eventGroups")
    fun getEventGroupListForB2C(@Path("id") cameraId: String,
                                @Query("mode") mode: String,
                                @Query("scale") scale: String,
                                @Query("start") start: String,
                                @Query("end") end: String,
                                @Query("shopId") shopId: String? = null,
                                @Query("detectType") type: String? = null,
                                @Query("zones") zones: String? = null): Call<EventGroups>

    @GET("cameras/{id}/events/daily")
    fun getDailyEvents(@Path("id") cameraId: String,
                       @Query("date") date: String,
                       @Query("shopId") shopId: String): Call<EventsGroup>

    /**
     * The text of direction is joined directly in front of EventWithRange in one path segment;
     * every query parameter here is required and non-null.
     */
    @GET("cameras/{id}/{direction}EventWithRange")
    fun getTimelineEvent(@Path("id") cameraId: String,
                         @Path("direction") direction: NEXTPREV,
                         @Query("scale") scale: String,
                         @Query("queryTime") time: String,
                         @Query("range") range: Int,
                         @Query("filters") filters: String,
                         @Query("detectType") detectType: String,
                         @Query("zones") zones: String,
                         @Query("shopId") shopId: String): Call<Timeline.Event>

    @POST("cameras/{id}/securePassword")
    @FormUrlEncoded
    fun changeSecurePassword(@Path("id") cameraId: String, @Field("securePassword") password: String): Call<Empty>

    @DELETE("cameras/{id}/securePassword")
    fun deleteSecurePassword(@Path("id") cameraId: String): Call<String>

    /**
     * Posts to secure with the same securePassword field that changeSecurePassword sends to the
     * securePassword path.
     */
    @POST("cameras/{id}/secure")
    @FormUrlEncoded
    fun enableSecure(@Path("id") cameraId: String, @Field("securePassword") password: String): Call<Empty>

    @PUT("cameras/{id}/secure")
    @FormUrlEncoded
    fun setSecureMode(@Path("id") cameraId: String, @Field("secureMode") mode: OnOff): Call<Empty>

    @GET("cameras/{id}/alarmZones/newOne")
    fun getAlarmZone(@Path("id") cameraId: String): Call<Zone>

    /**
     * Returns an RxJava 2 Single instead of a Call, so the Retrofit instance needs an RxJava 2
     * call adapter factory, and a request is sent on each subscription.
     */
    @POST("cameras/{id}/startExtraStream")
    @FormUrlEncoded
    fun startExtraStream(@Path("id") cameraId: String,
                         @Field("broadcastId") broadcastId: String,
                         @Field("streamKey") streamKey: String,
                         @Field("streamUrl") streamUrl: String): io.reactivex.Single<Empty>

    @POST("cameras/{id}/stopExtraStream")
    fun stopExtraStream(@Path("id") cameraId: String): io.reactivex.Single<Empty>

    @GET("cameras/{id}/geofence")
    fun getGeofence(@Path("id") cameraId: String): Call<CameraGeofence>

    /**
     * zoneIndex selects the zone in the path, while the label, coordinate text and status travel
     * in the form body.
     */
    @PUT("cameras/{id}/alarmZones/{zoneIndex}")
    @FormUrlEncoded
    fun setAlarmZone(@Path("id") cameraId: String,
                     @Path("zoneIndex") zoneIndex: String,
                     @Field("labelName") zoneName: String,
                     @Field("coordinate") coordinate: String,
                     @Field("status") status: OnOff
    ): Call<Empty>

    @DELETE("cameras/{id}/alarmZones/{zoneIndex}")
    fun deleteAlarmZone(@Path("id") cameraId: String,
                        @Path("zoneIndex") zoneIndex: String): Call<Empty>

    /**
     * Posts under ptz/ rather than cameras/; the three Int fields are sent as decimal text.
     */
    @POST("ptz/{id}/control")
    @FormUrlEncoded
    fun controlPtz(@Path("id") cameraId: String,
                   @Field("ptzCmd") ptzCmd: String,
                   @Field("para1") para1: Int,
                   @Field("para2") para2: Int,
                   @Field("para3") para3: Int): Call<String>

    /**
     * The camera id travels in the form body here, not in the path.
     */
    @POST("cameras/firmwareUpgrade")
    @FormUrlEncoded
    fun setFirmwareUpgrade(@Field("cameraId") cameraId: String,
                           @Field("silence") silence: OnOff): Call<String>

    /**
     * The text of inOut is appended to areaZoom within the same path segment; the six Int fields
     * are sent as decimal form values.
     */
    @POST("ptz/{id}/areaZoom{mode}")
    @FormUrlEncoded
    fun areaZoomPtz(@Path("id") cameraId: String,
                    @Path("mode") inOut: INOUT,
                    @Field("centerPointX") centerPointX: Int,
                    @Field("centerPointY") centerPointY: Int,
                    @Field("lengthX") lengthX: Int,
                    @Field("lengthY") lengthY: Int,
                    @Field("width") width: Int,
                    @Field("height") height: Int): Call<String>
}
