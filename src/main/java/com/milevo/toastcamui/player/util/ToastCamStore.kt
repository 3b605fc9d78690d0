/*
 * Turns a ToastCamUri into something the player can open, asking the server for a token or a
 * recording segment. It also reports a camera's latest recording and event. Calls go through
 * fetch, which maps any failure or error status to null. Each method answers its callback, with
 * false or null when a step fails.
 */
package com.milevo.toastcamui.player.util

import android.net.Uri
import com.milevo.toastcamcore.net.API
import com.milevo.toastcamcore.net.NEXTPREV
import com.milevo.toastcamcore.net.cameraApi
import com.milevo.toastcamcore.net.model.Camera
import com.milevo.toastcamcore.net.model.CameraToken
import com.milevo.toastcamcore.net.model.Cvr
import com.milevo.toastcamcore.net.model.Timeline
import com.nhn.toastcamplayer.ToastCamUri
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Where a camera's video is: the stream URL of its live view or recording, and its last activity. */
object ToastCamStore {
    /** The newest recording and event of a camera (ms since the epoch; null when it has none). */
    class LastActivity(val lastRecordStartTime: Long?, val lastEventStartTime: Long?)

    private fun <T> Call<T>.fetch(callback: (T?) -> Unit) = enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            callback(if (response.isSuccessful) response.body() else null)
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            callback(null)
        }
    })

    /**
     * Live: the camera's stream URL with its token. A recording: the stretch recorded at the uri's
     * time or the next one after it, played from whichever comes later.
     */
    fun resolvePlayUri(uri: ToastCamUri, speed: Float, callback: (Boolean, ToastCamUri?) -> Unit) {
        val camera = uri.camera
        // A uri without a camera or a camera id fails at once.
        val id = camera?.id ?: return callback(false, null)
        val timestamp = uri.timestamp
        // A null timestamp means live.
        if (timestamp == null) {
            cameraApi(API.instance).getCameraToken(id).fetch { token: CameraToken? ->
                val base = camera.mediaStreamURL
                if (base == null || token?.token == null) callback(false, null)
                else callback(true, ToastCamUri(camera, null, uri.rtcInfo, Uri.parse("$base?token=${token.token}")))
            }
        } else {
            // "next" asks for the recording at the timestamp or the first one after it.
            cameraApi(API.instance).getCvr(id, timestamp.toString(), "next").fetch { cvr: Cvr? ->
                val url = cvr?.url
                if (url == null) callback(false, null)
                else callback(true, ToastCamUri(camera, maxOf(timestamp, cvr.startTime), uri.rtcInfo,
                    Uri.parse(url).buildUpon().appendQueryParameter("speed", speed.toString()).build()))
            }
        }
    }

    fun fetchLastActivity(camera: Camera?, callback: (LastActivity?) -> Unit) {
        val id = camera?.id ?: return callback(null)
        val now = System.currentTimeMillis()
        // The two requests run one after the other. A failed recording lookup still goes on to the
        // event lookup, and each missing result leaves a null field.
        cameraApi(API.instance).getCvr(id, now.toString(), "prev").fetch { cvr: Cvr? ->
            cameraApi(API.instance).getTimelineEvent(id, NEXTPREV.PREV, "24h", now.toString(), 24, "", "", "", camera.shopId ?: "")
                .fetch { event: Timeline.Event? -> callback(LastActivity(cvr?.startTime, event?.startTime)) }
        }
    }
}
