/*
 * What the stand-in API server (not the real one) knows and keeps: the shops from its data file and
 * the enter/exit records it has been sent, shared by the routes of every area.
 */
package standin

import org.json.JSONObject
import java.util.Collections

object ApiData {
    /** One enter or exit at a shop, as reported to the server. */
    data class AccessRecord(val shopId: String, val userId: String, val enter: Boolean, val time: Long, val eventType: String)

    lateinit var shops: List<JSONObject>
        private set
    val accessRecords: MutableList<AccessRecord> = Collections.synchronizedList(ArrayList())

    @JvmStatic
    fun reset() {
        val array = StandInServer.dataObject("shops.json").getJSONArray("shops")
        shops = (0 until array.length()).map { array.getJSONObject(it) }
        accessRecords.clear()
    }

    @JvmStatic
    fun shop(shopId: String): JSONObject? = shops.firstOrNull { it.getString("shopId") == shopId }
}
