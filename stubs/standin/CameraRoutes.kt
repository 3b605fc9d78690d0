/*
 * The stand-in API server's camera routes (not the real server): the cameras of the shops (ids per
 * shop in shops.json, details in cameras.json), their config, tokens, streams, recordings, events
 * and alarms. It keeps what it is sent (on/off, alarm, notify settings) and answers from that; times
 * in the data file are minutes before the request.
 */
package standin

import okhttp3.mockwebserver.MockResponse
import org.json.JSONArray
import org.json.JSONObject

object CameraRoutes {
    private const val MINUTE = 60_000L

    /** Each camera's data and the settings it has been sent, by camera id. */
    val cameras = LinkedHashMap<String, JSONObject>()

    private val ok get() = JSONObject().put("code", "ok")

    fun register(server: StandInServer) {
        val base = server.url()
        cameras.clear()
        val array = StandInServer.dataObject("cameras.json").getJSONArray("cameras")
        for (i in 0 until array.length()) {
            val camera = array.getJSONObject(i)
            camera.put("config", JSONObject().put("streamStatus", camera.getString("streamStatus"))
                .put("timezone", camera.getString("timezone")).put("alertSound", "off"))
            camera.put("alarmOn", "on")
            cameras[camera.getString("id")] = camera
        }

        server.route("GET", "v2/cameras") { StandInServer.json(JSONArray(cameras.keys.map { cameraJson(base, it) })) }
        server.route("GET", "shared/cameras") { StandInServer.json(JSONArray()) }
        server.route("GET", "demo/cameras") { StandInServer.json(JSONArray()) }
        server.route("GET", "cameras/{id}") { call -> withCamera(call) { StandInServer.json(cameraJson(base, it)) } }
        server.route("GET", "cameras/{id}/config") { call -> withCamera(call) { StandInServer.json(config(it)) } }
        server.route("PUT", "cameras/{id}/config") { call ->
            withCamera(call) { id ->
                for (field in listOf("streamStatus", "alertSound", "name", "timezone", "motionDetect", "audioDetect")) {
                    call.form(field)?.let { config(id).put(field, it) }
                }
                StandInServer.json(ok)
            }
        }
        server.route("GET", "cameras/{id}/notifyConfig") { call ->
            withCamera(call) { StandInServer.json(JSONObject().put("primeNotifySchedule", JSONObject().put("alarmOn", cameras[it]!!.getString("alarmOn")))) }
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
            .put("cameraError", JSONObject().put("hasError", error.isNotEmpty()).put("type", error.ifEmpty { JSONObject.NULL }))
    }
}
