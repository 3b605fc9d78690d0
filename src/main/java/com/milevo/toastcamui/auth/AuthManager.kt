/*
 * There are three ways in. authPaycoId sends the token straight to signIn. authJapan and
 * authPaycoEx open the web screen and park a Pending until handleActivityResult matches its
 * request code. signIn then posts to AuthService and reports through the callback. Only one web
 * sign-in waits at a time: starting another replaces the earlier one.
 */
package com.milevo.toastcamui.auth

import android.app.Activity
import android.content.Intent
import com.milevo.toastcamcore.net.API
import com.milevo.toastcamcore.net.service.AuthService
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import shared.core.auth.login.model.AuthType

/**
 * Turns an external sign-in into the API server's session (its cookie lands in CookieStore), and
 * opens the service's account web pages. Screens hand it their activity results first.
 */
object AuthManager {
    /**
     * Lets Java callers write AuthManager.instance.
     */
    @JvmField
    val instance: AuthManager = this

    /**
     * Opened with Intent.setClassName, so this activity is looked up in the calling activity's own
     * package.
     */
    private const val WEB_SCREEN = "com.milevo.tosatcam_member.activity.WebExActivity"
    /**
     * These values go out as the go_view extra, and the web screen uses it to pick its page.
     */
    private const val WEB_SIGNUP = 1
    private const val WEB_LOGIN = 2
    private const val WEB_MY_INFO = 22

    interface AuthCallback {
        fun onSuccess()
        fun onFailure()
    }

    private class Pending(val requestCode: Int, val authType: String, val callback: AuthCallback)

    private var pending: Pending? = null

    fun authPaycoId(activity: Activity, requestCode: Int, authType: AuthType, accessToken: String, callback: AuthCallback) {
        signIn(authType.name, accessToken, callback)
    }

    /** Sign-up page of the JP service; its result (request [requestCode]) carries the sign-in key. */
    fun authJapan(activity: Activity, requestCode: Int, callback: AuthCallback) {
        openWeb(activity, WEB_SIGNUP, requestCode)
        // The pending entry is what lets the later result be matched to this request code and
        // callback.
        pending = Pending(requestCode, "JAPAN", callback)
    }

    /** Login page of the service's own accounts; its result (request [requestCode]) carries the key. */
    fun authPaycoEx(activity: Activity, requestCode: Int, callback: AuthCallback) {
        openWeb(activity, WEB_LOGIN, requestCode)
        pending = Pending(requestCode, "PAYCO_EX", callback)
    }

    fun openMemberInfo(activity: Activity) {
        openWeb(activity, WEB_MY_INFO, null)
    }

    /** True when the result belongs to a sign-in started here; the sign-in then goes on. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // A result whose request code doesn't match returns false and leaves the pending sign-in
        // in place.
        val auth = pending?.takeIf { it.requestCode == requestCode } ?: return false
        // The entry is cleared before signing in, so the same result delivered again returns
        // false.
        pending = null
        val key = data?.getStringExtra("ret_key")
        // A cancelled screen, or a missing or empty ret_key, ends in onFailure without any
        // request.
        if (resultCode == Activity.RESULT_OK && !key.isNullOrEmpty()) signIn(auth.authType, key, auth.callback)
        else auth.callback.onFailure()
        return true
    }

    private fun openWeb(activity: Activity, view: Int, requestCode: Int?) {
        val intent = Intent().setClassName(activity, WEB_SCREEN).putExtra("go_view", view)
        if (requestCode != null) activity.startActivityForResult(intent, requestCode) else activity.startActivity(intent)
    }

    private fun signIn(authType: String, token: String, callback: AuthCallback) {
        // Builds a service instance for each sign-in through API.createService.
        val service = API.createService(AuthService::class) as AuthService
        service.signIn(authType, token).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                // Succeeds only on an HTTP success whose JSON body has code "ok", in any case. For
                // example, {"code":"OK"} succeeds. A null body becomes "", which JSONObject
                // rejects, and runCatching turns that into false.
                val ok = response.isSuccessful &&
                    runCatching { JSONObject(response.body() ?: "").optString("code").equals("ok", true) }.getOrDefault(false)
                if (ok) callback.onSuccess() else callback.onFailure()
            }

            // A transport failure is reported the same way as a refused sign-in.
            override fun onFailure(call: Call<String>, t: Throwable) {
                callback.onFailure()
            }
        })
    }
}
