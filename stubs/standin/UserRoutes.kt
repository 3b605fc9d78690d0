/*
 * Stand-in for the API server's user side (not the real server): sign-in with an external token
 * (auth/token, which sets the session cookie TOASTCAM_SES), login with the push token and app
 * version, user info, the location terms agreement, logout, deactivation, deletion and notices.
 * Users come from data/users.json; what the app sends is kept in memory. A token that the sign-in
 * stand-in issued (SignInRoutes) and has not revoked signs in the user whose "member" it names.
 */
package standin

import okhttp3.mockwebserver.MockResponse
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

object UserRoutes {
    const val SESSION_COOKIE = "TOASTCAM_SES"

    /** Version and notice facts the login answers with. */
    lateinit var app: JSONObject
        private set
    lateinit var users: List<JSONObject>
        private set
    private lateinit var notices: List<JSONObject>
    private val sessions = HashMap<String, JSONObject>()

    fun register(server: StandInServer) {
        val data = StandInServer.dataObject("users.json")
        app = data.getJSONObject("app")
        users = data.getJSONArray("users").objects()
        notices = data.getJSONArray("notices").objects()
        synchronized(sessions) { sessions.clear() }

        server.route("POST", "auth/token") { call ->
            val token = call.form("token") ?: ""
            val member = SignInRoutes.memberOf(token)
            val user = users.firstOrNull {
                (it.getJSONArray("tokens").strings().contains(token) || it.optString("member") == member) && !it.optBoolean("deleted")
            }
            if (user == null) StandInServer.json(result("nok", "unknown token"))
            else {
                val session = UUID.randomUUID().toString()
                synchronized(sessions) { sessions[session] = user }
                user.put("authType", call.form("authType"))
                val expires = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
                    .apply { timeZone = TimeZone.getTimeZone("GMT") }.format(Date(System.currentTimeMillis() + 365L * 86400000))
                StandInServer.json(result("ok", "signed in"))
                    .addHeader("Set-Cookie", "$SESSION_COOKIE=$session; Path=/; Expires=$expires")
            }
        }
        server.route("POST", "user/login") { call ->
            val user = user(call) ?: return@route notSignedIn()
            user.put("pushToken", call.form("pushToken")).put("appVersion", call.form("appVersion")).put("deviceType", call.form("deviceType"))
            val answer = result("ok", "logged in")
            for (key in app.keys()) answer.put(key, app.get(key))
            StandInServer.json(answer)
        }
        server.route("GET", "user/info") { call ->
            val user = user(call) ?: return@route notSignedIn()
            StandInServer.json(result("ok", "").put("uid", user.getString("uid")).put("maskingId", user.getString("maskingId"))
                .put("country", user.getString("country")).put("userId", user.getString("userId")).put("lbsAgreed", user.getString("lbsAgreed")))
        }
        server.route("PUT", "user/lbsAgreement") { call ->
            val user = user(call) ?: return@route notSignedIn()
            user.put("lbsAgreed", if (call.form("lbsAgreed") == "ok") "ok" else "nok")
            StandInServer.json(result("ok", ""))
        }
        server.route("POST", "user/logout") { call ->
            synchronized(sessions) { sessions.remove(session(call)) }
            StandInServer.json(result("ok", ""))
        }
        server.route("POST", "user/deactivate") { call -> endUser(call) }
        server.route("DELETE", "user") { call -> endUser(call) }
        server.route("GET", "notices/{id}") { call ->
            val notice = notices.firstOrNull { it.getString("id") == call.param("id") }
            if (notice == null) MockResponse().setResponseCode(404) else StandInServer.json(notice)
        }
    }

    /** The signed-in user of a request (by its session cookie), or null. */
    fun user(call: StandInServer.Call): JSONObject? = synchronized(sessions) { sessions[session(call)] }

    private fun session(call: StandInServer.Call): String? = call.header("Cookie")?.split(';')?.map { it.trim() }
        ?.firstOrNull { it.startsWith("$SESSION_COOKIE=") }?.substringAfter('=')

    private fun endUser(call: StandInServer.Call): MockResponse {
        val user = user(call) ?: return notSignedIn()
        user.put("deleted", true)
        synchronized(sessions) { sessions.values.removeAll { it === user } }
        return StandInServer.json(result("ok", ""))
    }

    fun notSignedIn() = StandInServer.json(result("nok", "not signed in"))

    fun result(code: String, message: String): JSONObject = JSONObject().put("code", code).put("message", message)

    fun JSONArray.objects(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }
    fun JSONArray.strings(): List<String> = (0 until length()).map { getString(it) }
}
