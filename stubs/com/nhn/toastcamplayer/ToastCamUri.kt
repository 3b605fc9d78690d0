/*
 * Stand-in for the video player library (com.nhn.toastcamplayer, not served anywhere): what to
 * play, a camera's live stream or its recording from a time.
 */
package com.nhn.toastcamplayer

import android.net.Uri
import com.milevo.toastcamcore.net.model.Camera

/**
 * The camera and the time to play from ([timestamp] null: live), and once resolved the stream
 * [uri]. [createTime] stands for the start of a live stream.
 */
class ToastCamUri(
    val camera: Camera?,
    val timestamp: Long?,
    val rtcInfo: AppRTCInfo? = null,
    val uri: Uri? = null
) {
    /** The same camera from another time; the stream is resolved again. */
    constructor(source: ToastCamUri, timestamp: Long?) : this(source.camera, timestamp, source.rtcInfo)

    val createTime: Long = System.currentTimeMillis()

    val isLive: Boolean
        get() = timestamp == null

    val isCVR: Boolean
        get() = timestamp != null

    /** Real-time channel settings of a DVR camera. */
    class AppRTCInfo(
        val rtcEnabled: Boolean,
        val rtcServer: String?,
        val cookie: String,
        val clientInfo: String,
        val relayOnly: Boolean
    )

    companion object {
        @JvmField
        val EMPTY = ToastCamUri(null as Camera?, null)
    }
}
