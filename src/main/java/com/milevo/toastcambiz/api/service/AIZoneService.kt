/*
 * Defines a Retrofit request that fetches a camera's alarm zones of one type, returning an AIZone
 * call that has not been executed yet.
 */
package com.milevo.toastcambiz.api.service

import com.milevo.toastcambiz.api.model.AIZone
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface AIZoneService {
    @GET("cameras/{id}/alarmZones/{zoneType}")
    fun fetchZones(
        @Path("id") cameraId: String,
        @Path("zoneType") type: String
    ): Call<AIZone>
}
