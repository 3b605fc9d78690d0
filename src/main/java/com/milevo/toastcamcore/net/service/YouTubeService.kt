/*
 * Declares the live-broadcast and live-stream calls. listBroadcasts, getBroadcast and
 * transitionBroadcast return a Call that the caller runs. The insert, bind and listStreams calls
 * return an RxJava Single, so the Retrofit instance needs an RxJava call adapter. The defaults for
 * part apply only to Kotlin callers, so Java callers must pass it. auth is the whole Authorization
 * header value and is sent as is, and clientId goes out as the key query.
 */
package com.milevo.toastcamcore.net.service

import com.milevo.toastcamcore.net.model.YouTubeLiveBroadcast
import com.milevo.toastcamcore.net.model.YouTubeLiveBroadcastRequestBody
import com.milevo.toastcamcore.net.model.YouTubeLiveBroadcasts
import com.milevo.toastcamcore.net.model.YouTubeLiveStream
import com.milevo.toastcamcore.net.model.YouTubeLiveStreamRequestBody
import com.milevo.toastcamcore.net.model.YouTubeLiveStreams
import io.reactivex.Single
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The video platform's live-streaming API (liveBroadcasts, liveStreams). Every call carries the
 * user's bearer token and the app's client id.
 */
interface YouTubeService {
    /**
     * Retrofit leaves a null pageToken out of the query, so the first page is asked for with null.
     * A later page is asked for with the token from the previous reply.
     */
    @GET("liveBroadcasts")
    fun listBroadcasts(@Header("Authorization") auth: String, @Query("key") clientId: String,
                       @Query("maxResults") maxResults: Int, @Query("broadcastStatus") broadcastStatus: String,
                       @Query("pageToken") pageToken: String?, @Query("part") part: String = "id,snippet,status"): Call<YouTubeLiveBroadcasts>

    @POST("liveStreams")
    fun insertStream(@Header("Authorization") auth: String, @Query("key") clientId: String,
                     @Body body: YouTubeLiveStreamRequestBody, @Query("part") part: String = "id,snippet,cdn,status"): Single<YouTubeLiveStream>

    @POST("liveBroadcasts")
    fun insertBroadcast(@Header("Authorization") auth: String, @Query("key") clientId: String,
                        @Body body: YouTubeLiveBroadcastRequestBody, @Query("part") part: String = "id,snippet,status"): Single<YouTubeLiveBroadcast>

    /** Without a streamId the broadcast is unbound from its stream. */
    @POST("liveBroadcasts/bind")
    fun bindBroadcast(@Header("Authorization") auth: String, @Query("key") clientId: String,
                      @Query("id") broadcastId: String, @Query("streamId") streamId: String? = null,
                      @Query("part") part: String = "id,contentDetails"): Single<YouTubeLiveBroadcast>

    /**
     * Filters by id but is read as the list type, so the broadcast is found in items.
     */
    @GET("liveBroadcasts")
    fun getBroadcast(@Header("Authorization") auth: String, @Query("key") clientId: String,
                     @Query("id") broadcastId: String, @Query("part") part: String = "id,snippet,status"): Call<YouTubeLiveBroadcasts>

    /**
     * status is sent unchecked as the broadcastStatus query.
     */
    @POST("liveBroadcasts/transition")
    fun transitionBroadcast(@Header("Authorization") auth: String, @Query("key") clientId: String,
                            @Query("id") broadcastId: String, @Query("broadcastStatus") status: String,
                            @Query("part") part: String = "id,status"): Call<YouTubeLiveBroadcast>

    /**
     * Reads streams by id into the list type. part asks for cdn along with status.
     */
    @GET("liveStreams")
    fun listStreams(@Header("Authorization") auth: String, @Query("key") clientId: String,
                    @Query("id") id: String, @Query("part") part: String = "id,cdn,status"): Single<YouTubeLiveStreams>
}
