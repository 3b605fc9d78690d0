/*
 * Fetches one notice by id through the notice API on the shared API instance and passes the result
 * to the caller's lambdas. The call is enqueued, so the lambdas run later and never inside
 * fetchNotice.
 */
package com.milevo.tosatcam_member.activity.main

import com.milevo.toastcamcore.net.API
import com.milevo.toastcamcore.net.model.Notice
import com.milevo.toastcamcore.net.noticeApi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object NoticeRepository {

    class NoticeCallback(
        private val onSuccess: (notice: Notice?) -> Unit,
        private val onFailure: () -> Unit
    ) : Callback<Notice> {

        /**
         * Only a 2xx status reaches onSuccess, with a body that may be null. Other statuses and
         * transport failures both end in onFailure, with no details.
         */
        override fun onResponse(call: Call<Notice>, response: Response<Notice>) {
            if (response.isSuccessful) {
                onSuccess(response.body())
            } else {
                onFailure.invoke()
            }
        }

        override fun onFailure(call: Call<Notice>, t: Throwable) = onFailure.invoke()
    }


    fun fetchNotice(
        noticeId: String,
        onSuccess: (notice: Notice?) -> Unit,
        onFailure: () -> Unit
    ) {
        noticeApi(API.instance).getNotice(noticeId).enqueue(NoticeCallback(onSuccess, onFailure))
    }
}
