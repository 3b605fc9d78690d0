/*
 * Gates recorded playback behind a password prompt. checkCvrSecure either answers at once from the
 * unlocked set or shows a dialog. verify sends the typed password to the server and records the
 * camera id when the server accepts it. Each path ends in one onAllowPlay call: OK leads to
 * verify's answer, while the cancel button and dismissal both give false.
 */
package com.milevo.toastcamui.player.util

import android.app.Activity
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.milevo.toastcamcore.net.API
import com.milevo.toastcamcore.net.cameraApi
import com.milevo.toastcamcore.net.model.Camera
import com.milevo.toastcamcore.net.model.Empty
import com.milevo.toastcamui.StringIds
import com.milevo.toastcamui.util.MessageHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Recordings of a camera in secure mode play only after its password: the server checks it, and a
 * camera unlocked once stays unlocked while the app runs.
 */
object CVRSecureManager {
    /**
     * Camera ids unlocked so far. The set is kept in memory only, so it is empty again in a new
     * process.
     */
    private val unlocked = HashSet<String>()

    @JvmStatic
    fun checkCvrSecure(activity: Activity, camera: Camera, requestCode: Int, onAllowPlay: (Boolean) -> Unit) {
        // A camera without an id is refused without a prompt.
        val id = camera.id ?: return onAllowPlay(false)
        if (id in unlocked) return onAllowPlay(true)
        // A dialog cannot be attached to a finishing or destroyed activity, so playback is refused
        // instead.
        if (activity.isFinishing || activity.isDestroyed) return onAllowPlay(false)
        val input = EditText(activity).apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        AlertDialog.Builder(activity)
            .setTitle(StringIds.tcui_secure_password_title)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> verify(activity, id, input.text.toString(), onAllowPlay) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onAllowPlay(false) }
            .setOnCancelListener { onAllowPlay(false) }
            .show()
    }

    private fun verify(activity: Activity, id: String, password: String, onAllowPlay: (Boolean) -> Unit) {
        cameraApi(API.instance).enableSecure(id, password).enqueue(object : Callback<Empty> {
            override fun onResponse(call: Call<Empty>, response: Response<Empty>) {
                // Success is read from the body's own isSuccessful flag, not from the HTTP status,
                // and a missing body counts as a wrong password.
                val ok = response.body()?.isSuccessful == true
                if (ok) unlocked += id else MessageHelper.showToast(activity, StringIds.tcui_secure_password_wrong)
                onAllowPlay(ok)
            }

            override fun onFailure(call: Call<Empty>, t: Throwable) {
                MessageHelper.showToast(activity, StringIds.tcui_secure_password_wrong)
                onAllowPlay(false)
            }
        })
    }
}
