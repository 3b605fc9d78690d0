/*
 * Retrofit declaration. The Call from getAll yields the shared cameras parsed as a list of Camera.
 */
package com.milevo.toastcamcore.net.service

import com.milevo.toastcamcore.net.model.Camera
import retrofit2.Call
import retrofit2.http.GET

/**
 * Lists the cameras other accounts share with this one.
 */
interface SharedCameraService {

    @GET("shared/cameras")
    fun getAll(): Call<List<Camera>>
}
