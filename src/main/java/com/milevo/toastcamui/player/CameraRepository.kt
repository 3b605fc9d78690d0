/*
 * Gives the player one place to load cameras and to query or change a camera's stream and alarm
 * settings. `loadCameras` either reworks a list the caller already holds or fetches a fresh list
 * and shapes it through `CameraListCallback`. The other methods each enqueue one request and turn
 * the response into a Boolean through a dedicated callback; `soundAlarm` discards its result.
 * Network calls are asynchronous and return before `callback` runs.
 */
package com.milevo.toastcamui.player

import com.milevo.toastcamcore.net.API
import com.milevo.toastcamcore.net.OnOff
import com.milevo.toastcamcore.net.cameraApi
import com.milevo.toastcamcore.net.configApi
import com.milevo.toastcamcore.net.demoCameraApi
import com.milevo.toastcamcore.net.notifyApi
import com.milevo.toastcamcore.net.sharedCameraApi
import com.milevo.toastcamui.player.model.CameraInfo

object CameraRepository {

    /**
     * Runs synchronously, calls `callback` with a non-null list and does not apply any id filter.
     * Unlike the fetch path, it passes `timestamp` to every camera, not just the selected one.
     */
    private fun buildSelectedList(
        selectedCameraId: String?,
        cameras: ArrayList<CameraInfo>,
        timestamp: Long?,
        callback: ((List<CameraInfo>?) -> Unit)
    ) {
        val list = ArrayList<CameraInfo>()
        cameras.forEach {
            val camera = CameraInfo(it.info, selectedCameraId == it.info.id, timestamp)
            camera.thumbnail = it.info.thumbnailPath
            // The selected camera is placed first
            if (camera.selected) {
                // If several cameras match the id, each is inserted at index 0, so the last match
                // ends up first.
                list.add(0, camera)
            } else {
                list.add(camera)
            }
        }
        callback(list)
    }

    private fun fetchCameras(
        selectedCameraId: String?,
        cameraIds: ArrayList<String>?,
        shared: Boolean,
        demo: Boolean,
        timestamp: Long?,
        callback: ((List<CameraInfo>?) -> Unit)
    ) {
        // `shared` takes precedence over `demo`. When both are false, the regular camera endpoint
        // is used.
        val call =
            if (shared) sharedCameraApi(API.instance).getAll()
            else if (demo) demoCameraApi(API.instance).getAll()
            else cameraApi(API.instance).getAll()
        call.enqueue(
            CameraListCallback(
                callback,
                selectedCameraId,
                cameraIds,
                shared,
                demo,
                timestamp
            )
        )
    }

    fun loadCameras(
        selectedCameraId: String?,
        cameraIds: ArrayList<String>?,
        cameras: ArrayList<CameraInfo>?,
        shared: Boolean,
        demo: Boolean,
        timestamp: Long?,
        callback: ((List<CameraInfo>?) -> Unit)
    ) {
        // A null or empty list triggers a fetch; only a non-empty list is reused.
        if (cameras == null || cameras.isEmpty()) {
            fetchCameras(selectedCameraId, cameraIds, shared, demo, timestamp, callback)
        } else {
            buildSelectedList(selectedCameraId, cameras, timestamp, callback)
        }
    }

    /**
     * `callback` receives true only when the alarm is reported off. A request failure also gives
     * false, so false does not prove the alarm is on.
     */
    fun checkAlarmOff(info: CameraInfo.Info, callback: ((Boolean) -> Unit)) {
        notifyApi(API.instance).getNotifyConfig(info.id).enqueue(
            NotifyCallback(
                callback
            )
        )
    }

    fun checkStreamOn(info: CameraInfo.Info, callback: ((Boolean) -> Unit)) {
        configApi(API.instance).getConfig(info.id).enqueue(
            ConfigCallback(
                callback
            )
        )
    }

    /**
     * Success is read from the response body's flag rather than the HTTP status.
     */
    fun setOnOff(info: CameraInfo.Info, onOff: OnOff, callback: ((Boolean) -> Unit)) {
        configApi(API.instance).setStreamStatus(info.id, onOff).enqueue(
            EmptyCallback(
                callback
            )
        )
    }

    /**
     * Fire-and-forget: the outcome is neither checked nor reported.
     */
    fun soundAlarm(info: CameraInfo.Info) {
        configApi(API.instance).setAlertSound(info.id, OnOff.fromBoolean(true)).enqueue(NoOpCallback())
    }

    /**
     * Success here is judged by HTTP status alone.
     */
    fun turnAlarmOff(info: CameraInfo.Info, callback: ((Boolean) -> Unit)) {
        notifyApi(API.instance).setPrimeScheduleOn(info.id, OnOff.fromBoolean(false)).enqueue(
            StringCallback(
                callback
            )
        )
    }
}
