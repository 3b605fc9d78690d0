/*
 * Wraps the player page's server requests behind callbacks. Each public method builds a Retrofit
 * call from API.instance and hands it to fetch. fetch turns any HTTP error or network failure into
 * a null result, so callers see only a value or null. The timeline result can be reduced further
 * by zoneUids, which splits each event's comma-separated zone list; filterZones and toZoneMap both
 * read that same flattened list. No state is kept between calls, so they may be made in any order.
 */
package com.milevo.toastcamui.player

import com.milevo.toastcambiz.activity.ai.setting.zone.edit.widget.AreaView
import com.milevo.toastcambiz.activity.ai.setting.zone.list.AIZoneType
import com.milevo.toastcambiz.api.aiZoneService
import com.milevo.toastcamcore.net.API
import com.milevo.toastcamcore.net.OnOff
import com.milevo.toastcamcore.net.cameraApi
import com.milevo.toastcamcore.net.prefixCameraService
import com.milevo.toastcamcore.net.model.Camera
import com.milevo.toastcamcore.net.model.CameraConfig
import com.milevo.toastcamcore.net.model.EventGroups
import com.milevo.toastcamcore.net.service.PrefixCameraService
import com.milevo.toastcamcore.net.service.getCameraInfoWithConfig
import com.milevo.toastcamui.player.model.CameraInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The server calls of one player page. Results arrive later, on the main thread. */
object PlayerFragmentRepository {
    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000. It is the timeline's span when
     * the camera reports no retention.
     */
    private const val DAY = 24 * 60 * 60 * 1000L

    /** A successful reply's body, else null. */
    private fun <T> Call<T>.fetch(callback: (T?) -> Unit) = enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            // A reply with a non-2xx status gives null just as a network failure does, so callers
            // cannot tell the two apart.
            callback(if (response.isSuccessful) response.body() else null)
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            callback(null)
        }
    })

    fun fetchCameraInfo(info: CameraInfo.Info, callback: (Camera?, CameraConfig?) -> Unit) {
        prefixCameraService(API.instance).getCameraInfoWithConfig(info.id, info.isShared, info.isDemo, callback)
    }

    fun fetchFirmwareStatus(cameraId: String, shared: Boolean, demo: Boolean, callback: (Camera?) -> Unit) {
        prefixCameraService(API.instance).getCameraInfo(PrefixCameraService.Options(shared, demo), cameraId).fetch(callback)
    }

    /** True when the server took the upgrade request. */
    fun requestFirmwareUpgrade(cameraId: String, silence: Boolean, callback: (Boolean) -> Unit) {
        // Only whether a body came back counts; its content is ignored.
        cameraApi(API.instance).setFirmwareUpgrade(cameraId, OnOff.fromBoolean(silence)).fetch { callback(it != null) }
    }

    fun loadZones(type: AIZoneType, cameraId: String, callback: (List<AreaView.Item>?) -> Unit) {
        API.instance.aiZoneService.fetchZones(cameraId, type.getTitle()).fetch { callback(it?.zones) }
    }

    /** The camera's events over its cloud retention (a day when it has none); a failure reports nothing. */
    fun loadTimeline(camera: Camera, shopId: String?, callback: (EventGroups) -> Unit) {
        val end = System.currentTimeMillis()
        // A cloudLimitTime of 0 or less falls back to DAY. For example, a limit of 604,800,000
        // makes start seven days before end. Both times are sent as decimal strings.
        val start = end - camera.cloudLimitTime.takeIf { it > 0 }.let { it ?: DAY }
        // The camera must have an id, or the !! throws here.
        cameraApi(API.instance).getEventGroupList(camera.id!!, "summary", "all", start.toString(), end.toString(), shopId)
            .fetch { it?.let(callback) }
    }

    /**
     * An item's zoneUidxs such as "a,,b" splits into "a", "" and "b", and the blank is dropped. An
     * item with no list adds nothing, and duplicates across items stay, which is what toZoneMap
     * counts.
     */
    private fun EventGroups.zoneUids(): List<String> =
        items.orEmpty().flatMap { it.zoneUidxs?.split(",").orEmpty() }.filter { it.isNotBlank() }

    /** The selected types that occur in [data]. */
    fun filterZones(data: EventGroups, selected: MutableSet<String>): Set<String> =
        data.zoneUids().filter { it in selected }.toSet()

    /** How many events of [data] touch each zone or type. */
    fun toZoneMap(data: EventGroups): Map<String, Int> = data.zoneUids().groupingBy { it }.eachCount()
}
