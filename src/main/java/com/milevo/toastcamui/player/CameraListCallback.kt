/*
 * Turns a camera-list response into `CameraInfo` items, with the camera whose id equals `cameraId`
 * first, followed by the other cameras. The others can be narrowed to `ids`. A failed call, a null
 * or empty body, or a missing selected camera all report null to `callback`. The `shared` and
 * `demo` flags are written onto each response object before mapping, and `timestamp` is attached
 * only to the selected camera.
 */
package com.milevo.toastcamui.player

import com.milevo.toastcamcore.net.model.Camera
import com.milevo.toastcamui.player.model.CameraInfo
import com.milevo.toastcamui.player.model.CameraMapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CameraListCallback(
    private val callback: (List<CameraInfo>?) -> Unit,
    private val cameraId: String?,
    private val ids: ArrayList<String>?,
    private val shared: Boolean,
    private val demo: Boolean,
    private val timestamp: Long?
) : Callback<List<Camera>> {

    override fun onFailure(call: Call<List<Camera>>, t: Throwable) {
        callback(null)
    }

    override fun onResponse(call: Call<List<Camera>>, response: Response<List<Camera>>) {
        // A null body gives `null != false`, which is true, so a missing body is treated like an
        // empty list.
        if (response.body()?.isEmpty() != false) {
            callback(null)
        } else {
            val cameras = response.body()!!
            // Only the first camera with a matching id becomes the selected one. The filter below
            // drops every camera with that id, so duplicates are discarded.
            val camera = cameras.firstOrNull { it.id == cameraId }
            if (camera == null) {
                callback(null)
            } else {
                // Other cameras, limited to the given ids when any are given
                val filteredCameras = cameras.filter {
                    it.id != cameraId &&
                            (
                                    ids == null ||
                                            ids.isEmpty() ||
                                            ids.contains(it.id)
                                    )
                }

                val cams = ArrayList<CameraInfo>()

                (listOf(camera) + filteredCameras).forEach {
                    // These flags are set on the response objects themselves before they are
                    // passed to `CameraMapper.map`.
                    it.isShared = shared
                    it.isDemo = demo
                    // For example, with `cameraId` "a", cameras [b, a, c] and `ids` [c], the
                    // result is [a (selected, with timestamp), c (timestamp null)].
                    val newCam = CameraInfo(
                        CameraMapper.map(it),
                        it.id == cameraId,
                        if (it.id == cameraId) timestamp else null
                    )
                    // The thumbnail is taken from the raw `Camera`, not from the mapped info.
                    newCam.thumbnail = it.thumbnailPath
                    cams.add(
                        newCam
                    )
                }

                callback(cams)
            }
        }
    }
}
