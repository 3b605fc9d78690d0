/*
 * Fetches the demo camera list from demo/cameras as one unstarted Retrofit Call.
 */
package com.milevo.toastcamcore.net.service

import com.milevo.toastcamcore.net.model.Camera
import retrofit2.Call
import retrofit2.http.GET

interface DemoCameraService {

    @GET("demo/cameras")
    fun getAll(): Call<List<Camera>>

}
