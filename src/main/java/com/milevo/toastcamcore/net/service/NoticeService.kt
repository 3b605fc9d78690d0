/*
 * Fetches one notice by id from notices/{id} as an unstarted Retrofit Call.
 */
package com.milevo.toastcamcore.net.service

import com.milevo.toastcamcore.net.model.Notice
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface NoticeService {
    @GET("notices/{id}")
    fun getNotice(@Path("id") noticeId: String): Call<Notice>
}
