/*
 * Reports the `isSuccessful` flag carried in the response body. A failure or missing body gives
 * false, whatever the HTTP status was.
 */
package com.milevo.toastcamui.player

import com.milevo.toastcamcore.net.model.Empty
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EmptyCallback(private val callback: ((Boolean) -> Unit)) : Callback<Empty> {

    override fun onFailure(call: Call<Empty>, t: Throwable) {
        callback(false)
    }

    override fun onResponse(call: Call<Empty>, response: Response<Empty>) {
        callback(response.body()?.isSuccessful == true)
    }
}
