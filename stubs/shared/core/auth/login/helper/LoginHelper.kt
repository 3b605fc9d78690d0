/*
 * Stand-in for the shared login library's LoginHelper (outside code that no registry serves): a
 * token login hands the token to the API server's sign-in (AuthService), whose session cookie then
 * carries the app's login.
 */
package shared.core.auth.login.helper

import com.milevo.toastcamcore.net.API
import com.milevo.toastcamcore.net.service.AuthService
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import shared.core.auth.login.model.LoginMode

object LoginHelper {
    /** [onDone] when the server took the token, else [onError]; both on the main thread. */
    @JvmStatic
    fun login(mode: LoginMode, token: String, isPhone: Boolean, onDone: () -> Unit, onError: (LoginError) -> Unit) {
        val service = API.createService(AuthService::class) as AuthService
        service.signIn(mode.name, token).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                val code = runCatching { JSONObject(response.body() ?: "").optString("code") }.getOrDefault("")
                if (response.isSuccessful && code.equals("ok", true)) onDone()
                else onError(LoginError(response.code(), code))
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                onError(LoginError(-1, t.toString()))
            }
        })
    }
}
