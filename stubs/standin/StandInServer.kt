/*
 * Stand-in servers: not the real ones. The servers this app talks to can't be had here, so each one
 * is an HTTP server on this machine (okhttp3 mockwebserver) that answers the routes the app's areas
 * register and keeps in memory what it is sent. The app is pointed at them by its own settings.
 */
package standin

import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLDecoder

class StandInServer(val name: String) : Dispatcher() {
    /** One request as a handler sees it: path parameters, query, form fields and body. */
    class Call(val request: RecordedRequest, val params: Map<String, String>) {
        val body: String = request.body.clone().readUtf8()
        val url: HttpUrl = request.requestUrl!!
        private val form: Map<String, String> by lazy {
            if (request.getHeader("Content-Type")?.startsWith("application/x-www-form-urlencoded") != true) emptyMap()
            else body.split('&').filter { it.isNotEmpty() }.associate {
                val kv = it.split('=', limit = 2)
                URLDecoder.decode(kv[0], "UTF-8") to URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
            }
        }
        fun param(name: String): String = params[name] ?: error("no path parameter $name")
        fun query(name: String): String? = url.queryParameter(name)
        fun form(name: String): String? = form[name]
        fun json(): JSONObject = JSONObject(body)
        fun header(name: String): String? = request.getHeader(name)
    }

    private class Route(val method: String, val segments: List<String>, val handler: (Call) -> MockResponse)

    private val routes = ArrayList<Route>()
    val server = MockWebServer().also { it.dispatcher = this }
    /** Every request received, in order, as "METHOD /path?query". */
    val received: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    /** [path] is relative to the server root; a segment `{name}` matches any one segment. */
    fun route(method: String, path: String, handler: (Call) -> MockResponse) {
        routes += Route(method, path.trim('/').split('/'), handler)
    }

    fun start(): StandInServer {
        // A server keeps its address over new starts, as a real one does: the app may keep a
        // service made for the first address (API.accessService is made once).
        server.start(ports.getOrPut(name) { java.net.ServerSocket(0).use { it.localPort } })
        return this
    }

    /** Base URL ending in '/'. */
    fun url(path: String = "/"): String = server.url(path).toString()

    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        received += "${request.method} ${url.encodedPath}${url.encodedQuery?.let { "?$it" } ?: ""}"
        val segments = url.pathSegments.filter { it.isNotEmpty() }
        for (route in routes) {
            if (route.method != request.method || route.segments.size != segments.size) continue
            val params = HashMap<String, String>()
            val matches = route.segments.indices.all { i ->
                val s = route.segments[i]
                if (s.startsWith('{') && s.endsWith('}')) { params[s.substring(1, s.length - 1)] = segments[i]; true } else s == segments[i]
            }
            if (matches) return try {
                route.handler(Call(request, params))
            } catch (e: Exception) {
                MockResponse().setResponseCode(500).setBody(e.toString())
            }
        }
        return MockResponse().setResponseCode(404).setBody("{\"code\":\"404\",\"message\":\"no route\"}")
    }

    companion object {
        private val ports = java.util.concurrent.ConcurrentHashMap<String, Int>()

        fun json(body: Any, code: Int = 200): MockResponse =
            MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString())

        /** Reads a data file kept beside the stand-ins (stubs/standin/data/NAME). */
        fun data(name: String): String =
            StandInServer::class.java.getResourceAsStream("/standin/data/$name")!!.bufferedReader().readText()

        fun dataObject(name: String) = JSONObject(data(name))
        fun dataArray(name: String) = JSONArray(data(name))
    }
}
