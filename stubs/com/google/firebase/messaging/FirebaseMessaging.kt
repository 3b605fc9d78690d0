/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging: the push-token service can't be
 * reached here, so getToken() hands out a token made once for this install (this process).
 */
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    /**
     * Made anew each process; Firebase keeps a token across restarts.
     */
    private val token = "standin-" + UUID.randomUUID().toString().replace("-", "")

    fun getToken(): Task<String> = Tasks.forResult(token)

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
