/*
 * The video platform's stand-in (not the real platform), on its own server: its OAuth token
 * endpoint (o/oauth2/token) and live-streaming API (youtube/v3/liveBroadcasts, liveStreams). The
 * host's sign-in screen gets its one-time codes from authorize(); each is exchanged once for an
 * access token. It keeps the broadcasts and streams each account creates, lists an account's
 * broadcasts a page at a time (maxResults, nextPageToken), binds them and takes
 * them through their life cycle (created, ready, testing, live, complete); a stream is active while
 * a camera sends to its key (ingest(), called by the API stand-in's camera upload).
 */
package standin

import okhttp3.mockwebserver.MockResponse
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds every account's broadcasts and streams in memory and applies a transition at once, whereas
 * the real platform passes through testStarting or liveStarting first; the required part parameter
 * is never read here.
 */
object VideoRoutes {
    class Broadcast(val id: String, val owner: String, val title: String, val privacy: String) {
        var lifeCycleStatus = "created"
        var boundStreamId: String? = null
        var scheduledStartTime: String? = null
        var actualStartTime: String? = null
    }

    class Stream(val id: String, val owner: String, val title: String, val key: String, val address: String) {
        var active = false
    }

    private val codes = HashMap<String, String>()
    private val tokens = HashMap<String, String>()
    /** Accounts whose channel may not stream live. */
    val blocked = HashSet<String>()
    val broadcasts = LinkedHashMap<String, Broadcast>()
    val streams = LinkedHashMap<String, Stream>()
    /** Runs after each accepted transition, before its answer: a test's way to act between the platform's steps. */
    @Volatile var afterTransition: (Broadcast) -> Unit = {}
    private var next = 0

    /** The sign-in screen's part: a one-time code for [account]. */
    @Synchronized
    fun authorize(account: String): String = "code-${++next}".also { codes[it] = account }

    /** A camera starts or stops sending to the stream [key]. */
    @Synchronized
    fun ingest(key: String, sending: Boolean) {
        streams.values.firstOrNull { it.key == key }?.active = sending
    }

    fun register(server: StandInServer) {
        codes.clear(); tokens.clear(); blocked.clear(); broadcasts.clear(); streams.clear(); afterTransition = {}
        server.route("POST", "o/oauth2/token") { call ->
            synchronized(this) {
                val account = codes.remove(call.form("code") ?: "")
                if (account == null || call.form("grant_type") != "authorization_code" || call.form("client_id").isNullOrBlank()) {
                    StandInServer.json(JSONObject().put("error", "invalid_grant").put("error_description", "Bad Request"), 400)
                } else {
                    // Tokens here never expire, though expires_in reports 3599 seconds as real
                    // ones do, and only the code, grant type and client id are checked, while the
                    // real endpoint also requires the redirect_uri.
                    val token = "token-${++next}"
                    tokens[token] = account
                    StandInServer.json(JSONObject().put("access_token", token).put("token_type", "Bearer").put("expires_in", 3599))
                }
            }
        }
        api(server, "GET", "liveBroadcasts") { call, account ->
            val ids = call.query("id")?.split(',')
            val mine = broadcasts.values.filter { it.owner == account }
            val chosen = if (ids != null) mine.filter { it.id in ids } else when (call.query("broadcastStatus")) {
                "upcoming" -> mine.filter { it.lifeCycleStatus in listOf("created", "ready", "testing") }
                "active" -> mine.filter { it.lifeCycleStatus == "live" }
                "completed" -> mine.filter { it.lifeCycleStatus == "complete" }
                else -> mine
            }
            val from = call.query("pageToken")?.toInt() ?: 0
            val size = call.query("maxResults")?.toInt() ?: 5
            val page = JSONObject().put("items", JSONArray(chosen.drop(from).take(size).map(::json)))
            if (from + size < chosen.size) page.put("nextPageToken", (from + size).toString())
            StandInServer.json(page)
        }
        api(server, "POST", "liveBroadcasts") { call, account ->
            val body = call.json()
            val title = body.optJSONObject("snippet")?.optString("title").orEmpty()
            if (title.isBlank() || body.optJSONObject("snippet")?.has("scheduledStartTime") != true) {
                error(400, "invalidBroadcast", "A title and a start time are needed")
            } else {
                val broadcast = Broadcast("bc-${++next}", account, title, body.optJSONObject("status")?.optString("privacyStatus") ?: "private")
                broadcast.scheduledStartTime = body.getJSONObject("snippet").getString("scheduledStartTime")
                broadcasts[broadcast.id] = broadcast
                StandInServer.json(json(broadcast))
            }
        }
        api(server, "POST", "liveStreams") { call, account ->
            val body = call.json()
            if (body.optJSONObject("cdn")?.optString("ingestionType") != "rtmp") {
                error(400, "invalidIngestionType", "Only rtmp is taken")
            } else {
                val id = "st-${++next}"
                // The ingestion address points at this server, not at the platform's own RTMP
                // ingest host.
                val stream = Stream(id, account, body.optJSONObject("snippet")?.optString("title").orEmpty(), "key-$id",
                    "rtmp://${server.server.hostName}:${server.server.port}/live2")
                streams[id] = stream
                StandInServer.json(json(stream))
            }
        }
        api(server, "POST", "liveBroadcasts/bind") { call, account ->
            val broadcast = broadcasts[call.query("id")]?.takeIf { it.owner == account }
            val streamId = call.query("streamId")
            when {
                broadcast == null -> error(404, "liveBroadcastNotFound", "Broadcast not found")
                streamId != null && streams[streamId]?.owner != account -> error(404, "liveStreamNotFound", "Stream not found")
                broadcast.lifeCycleStatus !in listOf("created", "ready") -> error(403, "invalidTransition", "The broadcast has started")
                else -> {
                    broadcast.boundStreamId = streamId
                    broadcast.lifeCycleStatus = if (streamId == null) "created" else "ready"
                    StandInServer.json(json(broadcast))
                }
            }
        }
        api(server, "POST", "liveBroadcasts/transition") { call, account ->
            val broadcast = broadcasts[call.query("id")]?.takeIf { it.owner == account }
            val to = call.query("broadcastStatus").orEmpty()
            val from = mapOf("testing" to listOf("ready"), "live" to listOf("testing"), "complete" to listOf("testing", "live"))[to]
            when {
                broadcast == null -> error(404, "liveBroadcastNotFound", "Broadcast not found")
                from == null -> error(400, "invalidValue", "Unknown status $to")
                broadcast.lifeCycleStatus == to -> error(403, "redundantTransition", "The broadcast is $to already")
                broadcast.lifeCycleStatus !in from -> error(403, "invalidTransition", "A ${broadcast.lifeCycleStatus} broadcast can't go $to")
                to != "complete" && streams[broadcast.boundStreamId]?.active != true -> error(403, "errorStreamInactive", "The stream is not active")
                else -> {
                    broadcast.lifeCycleStatus = to
                    if (to == "live") broadcast.actualStartTime = java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString()
                    afterTransition(broadcast)
                    StandInServer.json(json(broadcast))
                }
            }
        }
        api(server, "GET", "liveStreams") { call, account ->
            val ids = call.query("id")?.split(',') ?: emptyList()
            StandInServer.json(JSONObject().put("items", JSONArray(streams.values.filter { it.owner == account && it.id in ids }.map(::json))))
        }
    }

    /** A live-streaming route: its account is the bearer token's; a blocked account may not stream. */
    private fun api(server: StandInServer, method: String, path: String, answer: (StandInServer.Call, String) -> MockResponse) {
        server.route(method, "youtube/v3/$path") { call ->
            synchronized(this) {
                val account = tokens[call.header("Authorization")?.removePrefix("Bearer ")]
                when (account) {
                    null -> error(401, "authError", "Invalid Credentials")
                    in blocked -> error(403, "liveStreamingNotEnabled", "The user is not enabled for live streaming")
                    else -> answer(call, account)
                }
            }
        }
    }

    private fun error(code: Int, reason: String, message: String) = StandInServer.json(JSONObject().put("error",
        JSONObject().put("code", code).put("message", message).put("errors", JSONArray().put(JSONObject().put("reason", reason).put("message", message)))), code)

    private fun json(broadcast: Broadcast) = JSONObject().put("kind", "youtube#liveBroadcast").put("id", broadcast.id)
        .put("snippet", JSONObject().put("title", broadcast.title)
            .put("scheduledStartTime", broadcast.scheduledStartTime).put("actualStartTime", broadcast.actualStartTime))
        .put("status", JSONObject().put("lifeCycleStatus", broadcast.lifeCycleStatus).put("privacyStatus", broadcast.privacy))
        .put("contentDetails", JSONObject().put("boundStreamId", broadcast.boundStreamId ?: JSONObject.NULL))

    private fun json(stream: Stream) = JSONObject().put("kind", "youtube#liveStream").put("id", stream.id)
        .put("snippet", JSONObject().put("title", stream.title))
        .put("cdn", JSONObject().put("ingestionType", "rtmp")
            .put("ingestionInfo", JSONObject().put("streamName", stream.key).put("ingestionAddress", stream.address)))
        .put("status", JSONObject().put("streamStatus", if (stream.active) "active" else "ready"))
}
