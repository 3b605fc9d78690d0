/*
 * Reads and changes a device's network setup under devices/{deviceType}/{id}/networkConfig, where
 * the text of the DeviceType value fills the first path segment and the id the second.
 */
package com.milevo.toastcamcore.net.service

import com.milevo.toastcamcore.net.DeviceType
import com.milevo.toastcamcore.net.model.Empty
import com.milevo.toastcamcore.net.model.Network
import com.milevo.toastcamcore.net.model.NetworkConfig
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface DeviceNetworkService {
    @GET("devices/{deviceType}/{id}/networkConfig")
    fun getNetworkConfig(
            @Path("deviceType") deviceType: DeviceType,
            @Path("id") deviceId: String): Call<NetworkConfig>

    /**
     * The Network value is sent as the networkActive form field through Retrofit's string
     * conversion.
     */
    @PUT("devices/{deviceType}/{id}/networkConfig/selectActive")
    @FormUrlEncoded
    fun setActiveNetwork(
            @Path("deviceType") deviceType: DeviceType,
            @Path("id") deviceId: String,
            @Field("networkActive") type: Network): Call<Empty>

    /**
     * setStaticIp and setDHCP use the same ip endpoint and differ only in ipMode, which defaults
     * to static here; passing another mode overrides it while the address fields are still sent.
     */
    @PUT("devices/{deviceType}/{id}/networkConfig/ip")
    @FormUrlEncoded
    fun setStaticIp(
            @Path("deviceType") deviceType: DeviceType,
            @Path("id") deviceId: String,
            @Field("localIp") ip: String,
            @Field("subnetmask") subnetmask: String,
            @Field("gateway") gateway: String,
            @Field("ipMode") mode: String = "static"): Call<Empty>

    /**
     * Sends only ipMode, defaulting to dhcp, so no address, mask or gateway fields go with it.
     */
    @PUT("devices/{deviceType}/{id}/networkConfig/ip")
    @FormUrlEncoded
    fun setDHCP(
            @Path("deviceType") deviceType: DeviceType,
            @Path("id") deviceId: String,
            @Field("ipMode") mode: String = "dhcp"): Call<Empty>
}
