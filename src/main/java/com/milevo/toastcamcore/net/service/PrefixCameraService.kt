/*
 * Loads a camera and then its config from paths whose first part depends on whether the camera is
 * shared, a demo, or the account's own. getCameraInfoWithConfig is the entry point: for a demo
 * camera it makes one request and attaches a fixed local config, otherwise it chains the camera
 * request and the config request, starting the second only after the first succeeds. Results
 * arrive through a callback that takes a Camera and a CameraConfig, and a failed or unsuccessful
 * response reports (null, null).
 */
package com.milevo.toastcamcore.net.service

import com.milevo.toastcamcore.net.model.Camera
import com.milevo.toastcamcore.net.model.CameraConfig
import com.milevo.toastcamcore.net.service.PrefixCameraService.Options
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * A camera and its config under the prefix of its kind: the account's own cameras, the cameras
 * shared with it, or the demo cameras.
 */
interface PrefixCameraService {
    /**
     * encoded = true keeps the slash in the prefix, so Options(true, false) and id abc give
     * shared/cameras/abc rather than an escaped shared%2Fcameras.
     */
    @GET("{prefix}/{id}")
    fun getCameraInfo(@Path("prefix", encoded = true) options: Options, @Path("id") cameraId: String): Call<Camera>

    @GET("{prefix}/{id}/config")
    fun getCameraConfigInfo(@Path("prefix", encoded = true) options: Options, @Path("id") cameraId: String): Call<CameraConfig>

    /** The path prefix: shared cameras under shared/cameras, demo ones under demo/cameras. */
    class Options(private val shared: Boolean, private val demo: Boolean) {
        // shared is tested first, so Options(true, true) still yields shared/cameras, and only
        // both false yields cameras.
        override fun toString() = when {
            shared -> "shared/cameras"
            demo -> "demo/cameras"
            else -> "cameras"
        }
    }
}

private fun PrefixCameraService.requestDemoCamera(cameraId: String, callback: (Camera?, CameraConfig?) -> Unit) {
    // A fixed config built locally, so no config request is made for demo cameras.
    val demoConfig = CameraConfig(
        null, null, null, null, null, null, null,
        null, null, "268,Asia/Seoul,Asia/Seoul,+09:00", null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null, null, null,
        "on", "off", null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null
    )
    // Options(false, true) resolves to demo/cameras/{id}.
    getCameraInfo(options = Options(false, true), cameraId = cameraId).enqueue(object : Callback<Camera> {
        override fun onResponse(call: Call<Camera>, response: Response<Camera>) {
            if (response.isSuccessful) {
                val camera: Camera = response.body()!!
                camera.isShared = false
                camera.isDemo = true
                // The demo config is merged into the returned Camera, while the second callback
                // argument stays null.
                callback(Camera(camera, demoConfig), null)
            } else {
                callback(null, null)
            }
        }

        override fun onFailure(call: Call<Camera>, t: Throwable) {
            callback(null, null)
        }
    })
}

fun PrefixCameraService.getCameraInfoWithConfig(cameraId: String, shared: Boolean, demo: Boolean, callback: (Camera?, CameraConfig?) -> Unit) {
    if (demo) {
        requestDemoCamera(cameraId, callback)
        return
    }
    // demo is always false past the early return, so the prefix here depends only on shared.
    val options = Options(shared, demo)
    // Deferred step run only after the camera request succeeds, so the config request never starts
    // when the camera lookup fails.
    val getConfig: (Camera) -> Unit = { camera: Camera ->
        getCameraConfigInfo(options, cameraId).enqueue(object : Callback<CameraConfig> {
            override fun onResponse(call: Call<CameraConfig>, response: Response<CameraConfig>) {
                if (response.isSuccessful && response.body() != null) {
                    // The callback gets the camera merged with the fetched config, and the config
                    // itself as the second argument.
                    callback(Camera(camera, response.body()!!), response.body()!!)
                } else {
                    callback(null, null)
                }
            }

            override fun onFailure(call: Call<CameraConfig>, t: Throwable) {
                callback(null, null)
            }
        })
    }

    getCameraInfo(options, cameraId).enqueue(object : Callback<Camera> {
        override fun onResponse(call: Call<Camera>, response: Response<Camera>) {
            when {
                // Both the HTTP status and the body's own isSuccessful flag must pass; a null
                // body, or a body whose flag is not true, falls to the else branch.
                response.isSuccessful && response.body()?.isSuccessful == true -> {
                    val camera: Camera = response.body()!!
                    // The flags are set on the same object that getConfig receives next.
                    camera.isShared = shared
                    camera.isDemo = demo
                    getConfig.invoke(response.body()!!)
                }
                else -> {
                    callback(null, null)
                }
            }
        }

        override fun onFailure(call: Call<Camera>, t: Throwable) {
            callback(null, null)
        }
    })
}
