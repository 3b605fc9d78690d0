/*
 * Wraps two asynchronous user-service calls behind plain success and failure lambdas: one fetches
 * the current User, and one sends an agreement update built from OkNok.fromBoolean(true). Each
 * call is enqueued with its own callback class. A successful HTTP response hands its body to the
 * success lambda, while a non-success status and a transport error both go to the same no-argument
 * failure lambda.
 */
package com.milevo.tosatcam_member.activity.permission

import com.milevo.toastcamcore.net.API
import com.milevo.toastcamcore.net.getUserService
import com.milevo.toastcamcore.net.OkNok
import com.milevo.toastcamcore.net.model.Empty
import com.milevo.toastcamcore.net.model.User
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object PermissionApi {

    fun fetchUser(onSuccess: (User) -> Unit, onFailure: () -> Unit) {
        val ret = getUserService(API.instance).getUser()
        ret.enqueue(
            UserCallback(
                onSuccess,
                onFailure
            )
        )
    }

    fun fetchEmpty(onSuccess: (Empty) -> Unit, onFailure: () -> Unit) {
        // The agreement value is fixed to true, so this call can only record agreement.
        val ret = getUserService(API.instance).updateAgreement(OkNok.fromBoolean(true))
        ret.enqueue(
            EmptyCallback(
                onSuccess,
                onFailure
            )
        )
    }

    class UserCallback(
        private val success: (User) -> Unit,
        private val failure: () -> Unit
    ) : Callback<User> {
        override fun onResponse(call: Call<User>, response: Response<User>) {
            if (response.isSuccessful) {
                success(response.body()!!)
            } else {
                failure()
            }
        }

        /**
         * Network or conversion errors end here; the Throwable is dropped, so callers cannot tell
         * this case from an error status.
         */
        override fun onFailure(call: Call<User>, t: Throwable) {
            failure()
        }
    }

    class EmptyCallback(
        private val success: (Empty) -> Unit,
        private val failure: () -> Unit
    ) : Callback<Empty> {
        override fun onResponse(call: Call<Empty>, response: Response<Empty>) {
            if (response.isSuccessful) {
                success(response.body()!!)
            } else {
                failure()
            }
        }

        override fun onFailure(call: Call<Empty>, t: Throwable) {
            failure()
        }
    }
}
