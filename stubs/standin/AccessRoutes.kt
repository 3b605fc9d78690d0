/*
 * Stand-in API server routes (not the real server) of staff access: the enter/exit reports it is
 * sent (kept in ApiData.accessRecords for the shop routes), the shops' triggers (beacons and
 * geofences from shops.json), the cameras' Bluetooth state and the shop network check (data
 * access.json). A report is the signed-in user's (UserRoutes' session), else the fixed user of
 * access.json.
 */
package standin

import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress

object AccessRoutes {
    private lateinit var data: JSONObject

    /** Shop id to the address of its network (the one its cameras use); a test may move a shop. */
    lateinit var shopNetworks: MutableMap<String, String>
        private set

    private fun nok(message: String, code: Int = 200) =
        StandInServer.json(JSONObject().put("code", "nok").put("errorCode", "-1").put("msg", message), code)

    fun register(server: StandInServer) {
        data = StandInServer.dataObject("access.json")
        val networks = data.getJSONObject("shopNetworks")
        shopNetworks = java.util.concurrent.ConcurrentHashMap(networks.keys().asSequence().associateWith { networks.getString(it) })
        server.route("POST", "staff/access/alarm") { call ->
            val shopId = call.form("shopId")
            val start = call.form("start")?.toLongOrNull()
            val action = call.form("action")
            val eventType = call.form("eventType")
            when {
                shopId == null || start == null || action !in setOf("ER", "ET") || eventType == null ->
                    nok("shopId, start, action and eventType are required", 400)
                ApiData.shop(shopId) == null -> nok("no such shop")
                else -> {
                    ApiData.accessRecords += ApiData.AccessRecord(shopId, UserRoutes.user(call)?.getString("userId") ?: data.getString("staffUserId"), action == "ER", start, eventType)
                    StandInServer.json(JSONObject().put("code", "ok"))
                }
            }
        }

        server.route("GET", "staff/access/targetCameras") { _ ->
            val triggers = JSONArray()
            val accessList = JSONArray()
            val geofenceList = JSONArray()
            for (shop in ApiData.shops) {
                val shopId = shop.getString("shopId")
                val cameraId = shop.optJSONArray("cameras")?.optString(0)
                val beacon = shop.optJSONArray("beacons")?.optJSONObject(0)
                val geofence = shop.optJSONObject("geofence")
                val trigger = JSONObject().put("targetId", shopId).put("cameraId", cameraId)
                if (beacon != null) {
                    trigger.put("beaconId", beacon.getString("uuid")).put("major", beacon.getString("major")).put("minor", beacon.getString("minor"))
                    accessList.put(JSONObject().put("shopId", shopId).put("cameraId", cameraId)
                        .put("beaconId", "${beacon.getString("uuid")}:${beacon.getString("major")}:${beacon.getString("minor")}"))
                }
                if (geofence != null) {
                    trigger.put("latitude", geofence.getDouble("latitude")).put("longitude", geofence.getDouble("longitude"))
                        .put("radius", geofence.getInt("radius"))
                    geofenceList.put(JSONObject().put("shopId", shopId)
                        .put("position", "${geofence.getDouble("latitude")},${geofence.getDouble("longitude")}")
                        .put("distance", geofence.getInt("radius")))
                }
                triggers.put(trigger)
            }
            StandInServer.json(JSONObject().put("code", "ok").put("triggers", triggers)
                .put("accessList", accessList).put("geofenceList", geofenceList))
        }

        server.route("GET", "staff/shop/{id}/bleStatus") { call ->
            val shop = ApiData.shop(call.param("id")) ?: return@route nok("no such shop", 404)
            val cameras = data.getJSONObject("cameras")
            val list = JSONArray()
            val ids = shop.optJSONArray("cameras") ?: JSONArray()
            for (i in 0 until ids.length()) {
                val camera = cameras.optJSONObject(ids.getString(i)) ?: continue
                list.put(JSONObject(camera.toString()).put("cameraId", ids.getString(i)))
            }
            StandInServer.json(JSONObject().put("code", "ok").put("cameraBleStatusList", list))
        }

        // The phone and this server share this machine, so the address the phone reaches it from is
        // this machine's: the phone is on a shop's network when that network's address is too.
        server.route("POST", "staff/shop/{id}/checkIP") { call ->
            val network = shopNetworks[call.param("id")] ?: return@route nok("no such shop")
            val phone = InetAddress.getByName(call.url.host).hostAddress
            StandInServer.json(JSONObject().put("code", "ok").put("same", InetAddress.getByName(network).hostAddress == phone))
        }
    }
}
