/*
 * Stand-in for the sign-in SDK's server (com.pridalio.android.paycoid: its OAuth host and member
 * API host), not the real service. Members come from data/signin.json. It serves a plain login page
 * and agreement page, issues authorization codes and tokens, keeps them in memory, converts and
 * revokes them. A member who has not agreed to the service's terms is asked to on the login page,
 * and gets "430" from the token swap until the agreement page is posted. Member API calls read their
 * fields from the JSON body, or from the query of a GET.
 */
package standin

import okhttp3.mockwebserver.MockResponse
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object SignInRoutes {
    private class Member(val password: String, @Volatile var agreed: Boolean)

    private val members = ConcurrentHashMap<String, Member>()
    private val codes = ConcurrentHashMap<String, String>()
    private val tokens = ConcurrentHashMap<String, String>()
    private val agreements = ConcurrentHashMap<String, String>()
    private var thirdPartyYn = "N"
    private var redirectUri = ""

    /** The service's terms changed: the member has to agree again (a stored account's simple login then gets 430). */
    @JvmStatic
    fun withdrawAgreement(id: String) {
        members.getValue(id).agreed = false
    }

    /** The member id a live token was issued to, null once revoked (for other stand-ins). */
    @JvmStatic
    fun memberOf(token: String): String? = tokens[token]

    fun register(server: StandInServer) {
        val data = StandInServer.dataObject("signin.json")
        members.clear(); codes.clear(); tokens.clear(); agreements.clear()
        thirdPartyYn = data.getString("thirdPartyYn")
        redirectUri = data.getString("redirectUri")
        val list = data.getJSONArray("members")
        for (i in 0 until list.length()) {
            val m = list.getJSONObject(i)
            members[m.getString("id")] = Member(m.getString("password"), m.getBoolean("agreed"))
        }

        server.route("GET", "oauth2.0/authorize") { call -> loginPage(call, "") }
        server.route("POST", "oauth2.0/authorize") { call ->
            val id = call.form("id") ?: ""
            val member = members[id]
            when {
                member == null || member.password != call.form("password") -> loginPage(call, "Wrong id or password.")
                !member.agreed && call.form("agree") != "Y" -> loginPage(call, "Agree to the terms of the service to sign in.", id)
                else -> {
                    member.agreed = true
                    redirect("${call.query("redirect_uri")}?code=${issue(codes, id)}")
                }
            }
        }
        server.route("POST", "oauth2.0/token") { call ->
            val id = codes.remove(call.form("code") ?: "")
            if (call.form("grant_type") != "authorization_code" || id == null) StandInServer.json(JSONObject().put("error", "invalid_grant"), 400)
            else StandInServer.json(tokenOf(id).put("id", id))
        }
        server.route("POST", "oauth2.0/logout") { call ->
            val ok = tokens.remove(call.form("token") ?: "") != null
            StandInServer.json(JSONObject().put("header", JSONObject().put("isSuccessful", ok).put("resultCode", if (ok) "0" else "1")))
        }
        server.route("POST", "account/member/getThirdPartyYn.json") { StandInServer.json(JSONObject().put("thirdPartyYn", thirdPartyYn)) }
        for (method in listOf("GET", "POST")) {
            server.route(method, "account/member/getTokenByOtherToken.json") { call ->
                val id = tokens[field(call, "access_token") ?: ""]
                StandInServer.json(when {
                    id == null -> JSONObject().put("error", "invalid_token")
                    !members.getValue(id).agreed -> issue(agreements, id).let {
                        JSONObject().put("returnCode", "430").put("token", JSONObject().put("termsToken", it).put("provisionToken", it))
                    }
                    else -> JSONObject().put("returnCode", "0").put("token", tokenOf(id))
                })
            }
            server.route(method, "account/member/removeTokenByTokenList.json") { call ->
                val list = JSONArray(field(call, "tokenList") ?: "[]")
                for (i in 0 until list.length()) tokens.remove(list.getString(i))
                StandInServer.json(JSONObject().put("returnCode", "0"))
            }
        }
        server.route("GET", "account/member/exid") { MockResponse().setBody("OK") }
        for (page in listOf("viewServiceProvision.do", "viewServiceOffer.do")) {
            server.route("GET", page) { call ->
                html("<p>Terms of the service</p><form method='post'><input type='hidden' name='token' value='${call.query("token")}'><button>Agree</button></form>")
            }
            server.route("POST", page) { call ->
                val id = agreements.remove(call.form("token") ?: "")
                if (id == null) MockResponse().setResponseCode(400).setBody("unknown agreement")
                else { members.getValue(id).agreed = true; redirect("$redirectUri?agreed=Y") }
            }
        }
    }

    private fun issue(into: MutableMap<String, String>, id: String) = UUID.randomUUID().toString().also { into[it] = id }

    private fun tokenOf(id: String) =
        JSONObject().put("access_token", issue(tokens, id)).put("refresh_token", UUID.randomUUID().toString()).put("expires_in", 3600)

    private fun field(call: StandInServer.Call, name: String): String? =
        if (call.body.startsWith("{")) call.json().opt(name)?.toString() else call.query(name)

    /** The login (or join) page; [agreeing] is a member who must agree to the terms first. */
    private fun loginPage(call: StandInServer.Call, error: String, agreeing: String? = null) = html(
        "<p>$error</p><form method='post' action='${call.url.encodedPath}?${call.url.encodedQuery ?: ""}'>" +
            "<input name='id' value='${agreeing ?: ""}'><input name='password' type='password'>" +
            (if (agreeing == null) "" else "<label><input name='agree' type='checkbox' value='Y'>I agree to the terms of the service</label>") +
            "<button>Log in</button></form>")

    private fun html(body: String) =
        MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody("<html><body>$body</body></html>")

    private fun redirect(location: String) = MockResponse().setResponseCode(302).setHeader("Location", location)
}
