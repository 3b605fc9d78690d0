/*
 * The stand-in API server's camera routes (not the real server): the cameras of the shops (ids per
 * shop in shops.json, details in cameras.json), their config, tokens, streams, recordings, events
 * and alarms, and the settings screen's routes (registerSettings: initial settings and the devices'
 * networks in camera_settings.json). It keeps what it is sent (on/off, alarm, notify settings,
 * camera settings, active network, deletions) and answers from that; times in the data file are
 * minutes before the request.
 */
package standin

import okhttp3.mockwebserver.MockResponse
import org.json.JSONArray
import org.json.JSONObject

/**
 * Loads every camera from cameras.json into one shared map when register runs, giving each a
 * config object and an alarm switch, then lets registerSettings lay the settings file's defaults
 * and device networks over them before any route is added. Every camera route goes through
 * withCamera, which answers 404 for an id missing from the map, so after a DELETE all later calls
 * for that id fail. Recording and event times are rebuilt from the clock on each request, so
 * answers shift as time passes. Starting an upload tells VideoRoutes.ingest to stop any earlier
 * stream key before the new one starts.
 */
object CameraRoutes {
    private const val MINUTE = 60_000L

    /** Each camera's data and the settings it has been sent, by camera id. */
    val cameras = LinkedHashMap<String, JSONObject>()

    /** Cameras whose upload state can't be read: each read's connection drops (a lost network). */
    val unreachable: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    private val ok get() = JSONObject().put("code", "ok")

    fun register(server: StandInServer) {
        val base = server.url()
        cameras.clear()
        unreachable.clear()
        val array = StandInServer.dataObject("cameras.json").getJSONArray("cameras")
        for (i in 0 until array.length()) {
            val camera = array.getJSONObject(i)
            camera.put("config", JSONObject().put("streamStatus", camera.getString("streamStatus"))
                .put("timezone", camera.getString("timezone")).put("alertSound", "off"))
            camera.put("alarmOn", "on")
            cameras[camera.getString("id")] = camera
        }
        registerSettings(server, base)

        server.route("GET", "v2/cameras") { StandInServer.json(JSONArray(cameras.keys.map { cameraJson(base, it) })) }
        server.route("GET", "shared/cameras") { StandInServer.json(JSONArray()) }
        server.route("GET", "demo/cameras") { StandInServer.json(JSONArray()) }
        server.route("GET", "cameras/{id}") { call -> withCamera(call) { StandInServer.json(cameraJson(base, it)) } }
        server.route("GET", "cameras/{id}/config") { call -> withCamera(call) { StandInServer.json(config(it)) } }
        server.route("PUT", "cameras/{id}/config") { call ->
            withCamera(call) { id ->
                for (field in listOf("streamStatus", "alertSound", "name", "timezone", "motionDetect", "audioDetect") + SETTINGS) {
                    call.form(field)?.let { config(id).put(field, it) }
                }
                call.form("name")?.let { cameras[id]!!.put("labelName", it) }
                StandInServer.json(ok)
            }
        }
        server.route("GET", "cameras/{id}/notifyConfig") { call ->
            withCamera(call) { StandInServer.json(JSONObject().put("notifyOn", cameras[it]!!.getString("notifyOn"))
                .put("primeNotifySchedule", JSONObject().put("alarmOn", cameras[it]!!.getString("alarmOn")))) }
        }
        server.route("PUT", "v2/cameras/{id}/notifyConfig") { call ->
            withCamera(call) { id -> call.form("primeScheduleOn")?.let { cameras[id]!!.put("alarmOn", it) }; StandInServer.json(ok) }
        }
        server.route("GET", "cameras/{id}/token") { call ->
            withCamera(call) { StandInServer.json(JSONObject().put("token", cameras[it]!!.getString("token"))) }
        }
        server.route("POST", "cameras/{id}/secure") { call ->
            withCamera(call) { id ->
                val right = cameras[id]!!.optString("securePassword", "") == call.form("securePassword")
                StandInServer.json(if (right) ok else JSONObject().put("code", "fail").put("msg", "wrong password"))
            }
        }
        server.route("GET", "cameras/{id}/cvr/{time}") { call ->
            withCamera(call) { id ->
                val time = call.param("time").toLong()
                val records = records(id)
                val record = records.firstOrNull { time in it } ?: if (call.query("find") == "prev") {
                    records.filter { it.last < time }.maxByOrNull { it.last }
                } else {
                    records.filter { it.first > time }.minByOrNull { it.first }
                }
                if (record == null) notFound()
                else StandInServer.json(JSONObject().put("startTime", record.first).put("endTime", record.last)
                    .put("url", "${base}streams/$id/cvr?start=${maxOf(time, record.first)}"))
            }
        }
        for (version in listOf("v2", "v3")) {
            server.route("GET", "$version/cameras/{id}/eventGroups") { call ->
                withCamera(call) { id ->
                    val start = call.query("start")!!.toLong()
                    val end = call.query("end")!!.toLong()
                    StandInServer.json(JSONObject().put("items", JSONArray(events(id).filter {
                        it.getLong("endTime") >= start && it.getLong("startTime") <= end
                    })))
                }
            }
        }
        // The camera's upload to the video platform: it sends to the stream's key until stopped.
        server.route("POST", "cameras/{id}/startExtraStream") { call ->
            withCamera(call) { id ->
                val camera = cameras[id]!!
                if (!camera.optBoolean("extraStreamPermission")) {
                    StandInServer.json(JSONObject().put("code", "fail").put("msg", "no extra stream permission"))
                } else {
                    camera.optJSONObject("mediaExtraInfo")?.let { VideoRoutes.ingest(it.getString("streamKey"), false) }
                    camera.put("mediaExtraInfo", JSONObject().put("mediaExtraBroadcastId", call.form("broadcastId"))
                        .put("streamKey", call.form("streamKey")).put("streamUrl", call.form("streamUrl")))
                    VideoRoutes.ingest(call.form("streamKey")!!, true)
                    StandInServer.json(ok)
                }
            }
        }
        server.route("POST", "cameras/{id}/stopExtraStream") { call ->
            withCamera(call) { id ->
                (cameras[id]!!.remove("mediaExtraInfo") as JSONObject?)?.let { VideoRoutes.ingest(it.getString("streamKey"), false) }
                StandInServer.json(ok)
            }
        }
        server.route("GET", "cameras/{id}/mediaExtraInfo") { call ->
            if (call.param("id") in unreachable) MockResponse().setSocketPolicy(okhttp3.mockwebserver.SocketPolicy.DISCONNECT_AFTER_REQUEST)
            else withCamera(call) { StandInServer.json(ok.put("mediaExtraInfo", cameras[it]!!.optJSONObject("mediaExtraInfo") ?: JSONObject.NULL)) }
        }
        server.route("GET", "cameras/{id}/{lookup}") { call ->
            withCamera(call) { id ->
                val time = call.query("queryTime")?.toLong()
                val event = when (call.param("lookup")) {
                    "prevEventWithRange" -> events(id).filter { it.getLong("startTime") <= time!! }.maxByOrNull { it.getLong("startTime") }
                    "nextEventWithRange" -> events(id).filter { it.getLong("startTime") > time!! }.minByOrNull { it.getLong("startTime") }
                    else -> null
                }
                if (event == null) notFound() else StandInServer.json(event)
            }
        }
        server.route("GET", "streams/{id}") { call ->
            withCamera(call) { id ->
                when {
                    call.query("token") != cameras[id]!!.getString("token") -> MockResponse().setResponseCode(403)
                    config(id).getString("streamStatus") != "on" -> MockResponse().setResponseCode(503)
                    else -> MockResponse().setBody("live $id")
                }
            }
        }
        server.route("GET", "streams/{id}/cvr") { call -> withCamera(call) { MockResponse().setBody("recording $it") } }
    }

    fun config(id: String): JSONObject = cameras[id]!!.getJSONObject("config")

    /** Config fields the settings screen changes, beside those above. */
    private val SETTINGS = listOf("ledLight", "nightvision", "rotation", "resolution", "mic", "micVolume", "exposureMode", "recStopInHome")

    /** Each device's networks by serial number: onlyWifi, active (list), links it can make, and a pending switch. */
    val networks = LinkedHashMap<String, JSONObject>()

    /** Reads of a device's network config after a switch before the device reports it. */
    private const val SWITCH_READS = 2

    /**
     * The settings screen's routes, registered before the camera routes whose last segment is a
     * parameter: shared cameras, the notify switch, geofence, delete, and the devices' networks,
     * where a switch takes effect on the device's second config read if it can make that link.
     */
    private fun registerSettings(server: StandInServer, base: String) {
        val data = StandInServer.dataObject("camera_settings.json")
        val defaults = data.getJSONObject("config")
        for ((id, camera) in cameras) {
            for (field in defaults.keys()) config(id).put(field, defaults.getString(field))
            camera.put("notifyOn", data.getString("notifyOn"))
        }
        networks.clear()
        val devices = data.getJSONObject("networks")
        for (serialNo in devices.keys()) networks[serialNo] = devices.getJSONObject(serialNo)

        server.route("GET", "shared/cameras/{id}") { call -> withCamera(call) { StandInServer.json(cameraJson(base, it)) } }
        server.route("GET", "shared/cameras/{id}/config") { call -> withCamera(call) { StandInServer.json(config(it)) } }
        server.route("PUT", "cameras/{id}/notifyConfig") { call ->
            withCamera(call) { id -> call.form("notifyOn")?.let { cameras[id]!!.put("notifyOn", it) }; StandInServer.json(ok) }
        }
        server.route("GET", "cameras/{id}/geofence") { call ->
            withCamera(call) { id -> shopOf(id)?.let { ApiData.shop(it)?.optJSONObject("geofence") }?.let { StandInServer.json(it) } ?: notFound() }
        }
        server.route("DELETE", "cameras/{id}") { call -> withCamera(call) { cameras.remove(it); StandInServer.json(ok) } }
        server.route("GET", "devices/camera/{id}/networkConfig") { call ->
            withDevice(call) { device ->
                if (device.has("pending")) {
                    val reads = device.getInt("pendingReads") - 1
                    device.put("pendingReads", reads)
                    val target = device.getString("pending")
                    val links = device.getJSONArray("links")
                    if (reads <= 0) {
                        device.remove("pending")
                        if ((0 until links.length()).any { links.getString(it) == target }) device.put("active", JSONArray().put(target))
                    }
                }
                StandInServer.json(ok.put("item", JSONObject().put("onlyWifi", device.getBoolean("onlyWifi")).put("networkActive", device.getJSONArray("active"))))
            }
        }
        server.route("PUT", "devices/camera/{id}/networkConfig/selectActive") { call ->
            withDevice(call) { device ->
                val target = call.form("networkActive")
                if (target !in listOf("wifi", "lan")) StandInServer.json(JSONObject().put("code", "400").put("msg", "unknown network"), 400)
                else StandInServer.json(ok.also { device.put("pending", target).put("pendingReads", SWITCH_READS) })
            }
        }
    }

    private fun withDevice(call: StandInServer.Call, answer: (JSONObject) -> MockResponse): MockResponse =
        networks[call.param("id")]?.let(answer) ?: notFound()

    private fun notFound() = StandInServer.json(JSONObject().put("code", "404").put("message", "not found"), 404)

    private fun withCamera(call: StandInServer.Call, answer: (String) -> MockResponse): MockResponse {
        val id = call.param("id")
        return if (id in cameras) answer(id) else notFound()
    }

    private fun shopOf(id: String): String? =
        ApiData.shops.firstOrNull { shop -> shop.optJSONArray("cameras")?.let { ids -> (0 until ids.length()).any { ids.getString(it) == id } } == true }
            ?.getString("shopId")

    /** The camera's recorded stretches, [start, end] in ms. */
    private fun records(id: String): List<LongRange> {
        val now = System.currentTimeMillis()
        val records = cameras[id]!!.getJSONArray("records")
        return (0 until records.length()).map { records.getJSONArray(it) }.map { (now - it.getLong(0) * MINUTE)..(now - it.getLong(1) * MINUTE) }
    }

    private fun events(id: String): List<JSONObject> {
        val now = System.currentTimeMillis()
        val events = cameras[id]!!.getJSONArray("events")
        return (0 until events.length()).map { events.getJSONObject(it) }.map {
            val start = now - it.getLong("ago") * MINUTE
            val duration = it.getLong("seconds") * 1000
            JSONObject().put("id", it.getString("id")).put("startTime", start).put("endTime", start + duration)
                .put("duration", duration).put("thumbnailPath", "").put("zoneUidxs", it.getString("zones"))
        }
    }

    /** A camera as the server describes it; a camera that is off, or has an error in the data, reports it. */
    private fun cameraJson(base: String, id: String): JSONObject {
        val camera = cameras[id]!!
        val on = config(id).getString("streamStatus") == "on"
        val error = if (!on) "CAMERA_OFF" else camera.optString("error", "")
        return ok.put("id", id)
            .put("labelName", camera.getString("labelName"))
            .put("shopId", shopOf(id))
            .put("serialNo", camera.getString("serialNo"))
            .put("mediaStreamURL", "${base}streams/$id")
            .put("timezone", camera.getString("timezone"))
            .put("streamStatus", config(id).getString("streamStatus"))
            .put("recordType", "continuous")
            .put("cloud", camera.getBoolean("cloud"))
            .put("cloudLimitTime", camera.getLong("cloudLimitTime"))
            .put("secureMode", camera.getBoolean("secureMode"))
            .put("floatingSupported", camera.optBoolean("floatingSupported"))
            .put("dvr", camera.optBoolean("dvr"))
            .put("hasExtraStreamPermission", camera.optBoolean("extraStreamPermission"))
            .put("mediaExtraBroadcastId", camera.optJSONObject("mediaExtraInfo")?.getString("mediaExtraBroadcastId") ?: JSONObject.NULL)
            .put("cameraError", JSONObject().put("hasError", error.isNotEmpty()).put("type", error.ifEmpty { JSONObject.NULL }))
    }
}
