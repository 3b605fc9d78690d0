/*
 * Reports true only when the body's prime notify schedule has `alarmOn` exactly "off". A failure,
 * a missing body or schedule, or any other value gives false.
 */
package com.milevo.toastcamui.player

import com.milevo.toastcamcore.net.model.CameraNotify
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotifyCallback(private val callback: ((Boolean) -> Unit)) : Callback<CameraNotify> {

    override fun onFailure(call: Call<CameraNotify>, t: Throwable) {
        callback(false)
    }

    override fun onResponse(call: Call<CameraNotify>, response: Response<CameraNotify>) {
        callback(
            response.body()
                ?.primeNotifySchedule?.alarmOn == "off"
        )
    }
}
