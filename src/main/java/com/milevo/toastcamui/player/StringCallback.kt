/*
 * Reports whether a String call returned a 2xx status and ignores the body. A transport failure
 * reports false.
 */
package com.milevo.toastcamui.player

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StringCallback(private val callback: ((Boolean) -> Unit)) : Callback<String> {

    override fun onFailure(call: Call<String>, t: Throwable) {
        callback(false)
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        callback(response.isSuccessful)
    }
}
