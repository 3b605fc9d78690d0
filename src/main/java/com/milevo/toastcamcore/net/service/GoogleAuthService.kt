/*
 * Exchanges an authorization code for an access token through a form POST to o/oauth2/token, with
 * grant_type defaulting to authorization_code as in the OAuth 2.0 code flow.
 */
package com.milevo.toastcamcore.net.service

import com.milevo.toastcamcore.net.model.GoogleAccessToken
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface GoogleAuthService {
    @POST("o/oauth2/token")
    @FormUrlEncoded
    fun getAccessToken(
            @Field("client_id") clientId: String,
            @Field("client_secret") clientSecret: String,
            @Field("code") userToken: String,
            @Field("grant_type") type: String = "authorization_code"): Call<GoogleAccessToken>
}
