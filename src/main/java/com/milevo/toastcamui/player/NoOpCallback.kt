/*
 * Accepts a String response and ignores both success and failure, for calls whose outcome is not
 * needed.
 */
package com.milevo.toastcamui.player

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NoOpCallback() : Callback<String> {

    override fun onFailure(call: Call<String>, t: Throwable) {

    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
    }
}
