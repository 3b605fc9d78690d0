/*
 * Stand-in for the API server's shop side (not the real server): the signed-in user's shops, a
 * shop's access status today and its history, weekly and monthly summaries, and the people
 * registered to the user's shops (with delete). Computed from data/shops.json, data/users.json and
 * the enter/exit records kept in ApiData.
 */
package standin

import okhttp3.mockwebserver.MockResponse
import org.json.JSONArray
import org.json.JSONObject
import standin.UserRoutes.strings
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Rebuilds a user's stays at a shop on every request by pairing the time-sorted enter and exit
 * records from ApiData: a repeated enter is ignored, an exit with no open enter is dropped, and a
 * stay with no exit counts as lasting until now. The access, weekly and monthly routes all slice
 * those stays into days that start at local midnight through day, which clips each stay to the day
 * and sums whole minutes, so a stay over midnight counts in both days. Every route first needs
 * UserRoutes.user to find a signed-in user. Deleting a target only removes that shop from the
 * target's list of shops.
 */
object ShopRoutes {
    private const val DAY = 86400000L

    /** One stay at a shop: from an enter to the next exit (0 while still inside). */
    private class Stay(val enter: Long, val exit: Long)

    fun register(server: StandInServer) {
        server.route("GET", "staff/work/shops") { call ->
            val user = UserRoutes.user(call) ?: return@route UserRoutes.notSignedIn()
            val list = JSONArray()
            for (shop in shopsOf(user)) list.put(JSONObject().put("shopId", shop.getString("shopId"))
                .put("shopName", shop.getString("shopName")).put("date", shop.getLong("regDate")))
            StandInServer.json(UserRoutes.result("ok", "").put("list", list))
        }
        server.route("GET", "staff/work/shops/{id}/access") { call ->
            val user = UserRoutes.user(call) ?: return@route UserRoutes.notSignedIn()
            val shop = ApiData.shop(call.param("id")) ?: return@route MockResponse().setResponseCode(404)
            val userId = user.getString("userId")
            val stays = stays(shop.getString("shopId"), userId)
            val today = startOfDay(System.currentTimeMillis())
            val todayStays = stays.filter { end(it) > today }
            val inside = stays.lastOrNull()?.exit == 0L
            val access = JSONArray()
            for (stay in todayStays) access.put(JSONObject().put("userId", userId).put("enterDate", stay.enter).put("exitDate", stay.exit)
                .put("onDuty", false).put("offDuty", false))
            val todayData = JSONObject().put("date", today).put("shopId", shop.getString("shopId")).put("shopName", shop.getString("shopName"))
                .put("button", if (inside) "EX" else "ER")
                .put("enterStatus", if (inside) "O" else if (todayStays.isNotEmpty()) "T" else "F")
                .put("access", access)
            val history = JSONArray()
            for (d in 1..7) history.put(day(stays, today - d * DAY, userId))
            StandInServer.json(UserRoutes.result("ok", "").put("todayShopAccess", todayData).put("historyShopAccess", history))
        }
        server.route("GET", "staff/shops/{id}/{type}") { call ->
            val user = UserRoutes.user(call) ?: return@route UserRoutes.notSignedIn()
            val shopId = call.param("id")
            val date = SimpleDateFormat("yyyyMMdd", Locale.US).parse(call.query("searchDate") ?: "")!!.time
            val cal = Calendar.getInstance().apply { timeInMillis = date }
            val (from, days, key) = when (call.param("type")) {
                "weekly" -> {
                    cal.add(Calendar.DATE, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7))
                    Triple(cal.timeInMillis, 7, "accessInfoWeekly")
                }
                "monthly" -> {
                    cal.set(Calendar.DATE, 1)
                    Triple(cal.timeInMillis, cal.getActualMaximum(Calendar.DAY_OF_MONTH), "accessInfoMonthly")
                }
                else -> return@route MockResponse().setResponseCode(404)
            }
            val stays = stays(shopId, user.getString("userId"))
            val list = JSONArray()
            var minutes = 0L
            var workDays = 0
            for (d in 0 until days) {
                val dayStart = Calendar.getInstance().apply { timeInMillis = from; add(Calendar.DATE, d) }.timeInMillis
                val day = day(stays, dayStart, user.getString("userId"))
                val dayMinutes = day.getJSONObject("workTime").getLong("workTimeInMin")
                minutes += dayMinutes
                if (dayMinutes > 0) workDays++
                list.put(day)
            }
            val summary = JSONObject().put("workDays", workDays).put("workTime", workTime(minutes)).put("shopAccessDays", list)
            StandInServer.json(UserRoutes.result("ok", "").put(key, summary))
        }
        server.route("GET", "shop/access/targets") { call ->
            val user = UserRoutes.user(call) ?: return@route UserRoutes.notSignedIn()
            val list = JSONArray()
            for (shop in shopsOf(user)) for (other in UserRoutes.users) {
                if (other === user || other.optBoolean("deleted") || !other.getJSONArray("shops").strings().contains(shop.getString("shopId"))) continue
                list.put(JSONObject().put("shopId", shop.getString("shopId")).put("shopName", shop.getString("shopName"))
                    .put("regDate", shop.getLong("regDate")).put("userId", other.getString("userId"))
                    .put("paycoIdMasking", other.getString("paycoIdMasking")).put("labelName", other.getString("labelName"))
                    .put("thumbnailPath", other.getString("thumbnailPath")))
            }
            StandInServer.json(UserRoutes.result("ok", "").put("list", list))
        }
        server.route("DELETE", "shop/access/targets") { call ->
            val user = UserRoutes.user(call) ?: return@route UserRoutes.notSignedIn()
            val shopId = call.query("shopId")
            val target = UserRoutes.users.firstOrNull { it.getString("userId") == call.query("userId") }
            if (target == null || shopsOf(user).none { it.getString("shopId") == shopId }) {
                return@route StandInServer.json(UserRoutes.result("nok", "no such target"))
            }
            val shops = target.getJSONArray("shops").strings().filter { it != shopId }
            target.put("shops", JSONArray(shops))
            StandInServer.json(UserRoutes.result("ok", ""))
        }
    }

    private fun shopsOf(user: JSONObject) = user.getJSONArray("shops").strings().mapNotNull { ApiData.shop(it) }

    private fun stays(shopId: String, userId: String): List<Stay> {
        val records = synchronized(ApiData.accessRecords) {
            ApiData.accessRecords.filter { it.shopId == shopId && it.userId == userId }.sortedBy { it.time }
        }
        val stays = ArrayList<Stay>()
        var enter = 0L
        for (record in records) {
            if (record.enter) {
                if (enter == 0L) enter = record.time
            } else if (enter != 0L) {
                stays += Stay(enter, record.time)
                enter = 0L
            }
        }
        if (enter != 0L) stays += Stay(enter, 0L)
        return stays
    }

    private fun end(stay: Stay) = if (stay.exit == 0L) System.currentTimeMillis() else stay.exit

    /** One day of a shop's history: first enter, last exit, minutes inside and each stay. */
    private fun day(stays: List<Stay>, dayStart: Long, userId: String): JSONObject {
        val dayEnd = dayStart + DAY
        val inDay = stays.filter { it.enter < dayEnd && end(it) > dayStart }
        val minutes = inDay.sumOf { (minOf(end(it), dayEnd) - maxOf(it.enter, dayStart)) / 60000 }
        val events = JSONArray()
        for (stay in inDay) events.put(JSONObject().put("userId", userId).put("onDuty", false).put("onDutyDisplayDate", 0)
            .put("offDuty", false).put("offDutyDisplayDate", 0).put("enterDate", stay.enter).put("exitDate", end(stay)))
        val duration = JSONObject().put("enterDate", inDay.firstOrNull()?.enter ?: 0L).put("exitDate", inDay.lastOrNull()?.let { end(it) } ?: 0L)
            .put("enterBeforeDay", (inDay.firstOrNull()?.enter ?: dayStart) < dayStart)
            .put("exitNextDay", (inDay.lastOrNull()?.let { end(it) } ?: dayStart) > dayEnd).put("offDuty", false)
        return JSONObject().put("date", dayStart).put("shopAccessDate", dayStart).put("workTime", workTime(minutes))
            .put("workDuration", duration).put("staffEvent", events)
    }

    private fun workTime(minutes: Long) = JSONObject().put("workHour", minutes / 60).put("workMin", minutes % 60).put("workTimeInMin", minutes)

    private fun startOfDay(time: Long) = Calendar.getInstance().apply {
        timeInMillis = time; set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis
}
