/*
 * Reports through `callback` whether a camera's config has its stream status exactly "on". A
 * failure, an empty body or any other value yields false.
 */
package com.milevo.toastcamui.player

import com.milevo.toastcamcore.net.model.CameraConfig
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ConfigCallback(private val callback: ((Boolean) -> Unit)) : Callback<CameraConfig> {

    override fun onFailure(call: Call<CameraConfig>, t: Throwable) {
        callback(false)
    }

    override fun onResponse(call: Call<CameraConfig>, response: Response<CameraConfig>) {
        callback(
            response.body()
                ?.streamStatus == "on"
        )
    }
}
