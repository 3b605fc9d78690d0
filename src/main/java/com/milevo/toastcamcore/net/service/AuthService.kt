/*
 * Posts authType and token as form fields to auth/token. The Call yields the raw reply text, which
 * the caller parses for its result code.
 */
package com.milevo.toastcamcore.net.service

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Signs in to the API server with an external sign-in's token; the session comes back as a cookie. */
interface AuthService {
    @POST("auth/token")
    @FormUrlEncoded
    fun signIn(@Field("authType") authType: String, @Field("token") token: String): Call<String>
}
