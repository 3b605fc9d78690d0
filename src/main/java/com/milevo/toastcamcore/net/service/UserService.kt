/*
 * Declares the user endpoints for Retrofit, each returning a Call that the caller runs itself.
 * Some paths are declared twice with different result types: String gives the raw body, and the
 * other gives a parsed model. The PhoneTablet and OkNok arguments go out as form fields in their
 * string form.
 */
package com.milevo.toastcamcore.net.service

import com.milevo.toastcamcore.net.OkNok
import com.milevo.toastcamcore.net.PhoneTablet
import com.milevo.toastcamcore.net.model.Empty
import com.milevo.toastcamcore.net.model.User
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * The signed-in user's side of the API server: login with the push token, user info, the location
 * terms agreement, logout, deactivation and deletion. The session is the cookie the server set.
 */
interface UserService {
    @POST("user/login")
    @FormUrlEncoded
    fun login(@Field("pushToken") pushToken: String,
              @Field("appVersion") appVersion: String,
              @Field("deviceType") deviceType: PhoneTablet): Call<String>

    /**
     * Same request as getUser, but this one hands back the unparsed body.
     */
    @GET("user/info")
    fun userInfo(): Call<String>

    @GET("user/info")
    fun getUser(): Call<User>

    @PUT("user/lbsAgreement")
    @FormUrlEncoded
    fun setGeoAgreed(@Field("lbsAgreed") agreed: OkNok): Call<String>

    /**
     * Same request as setGeoAgreed, but the reply is read as Empty rather than as text.
     */
    @PUT("user/lbsAgreement")
    @FormUrlEncoded
    fun updateAgreement(@Field("lbsAgreed") agreed: OkNok): Call<Empty>

    @POST("user/logout")
    fun logout(): Call<String>

    @POST("user/deactivate")
    fun deactivate(): Call<String>

    @DELETE("user")
    fun delete(): Call<String>
}
