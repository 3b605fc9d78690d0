/*
 * Wraps the device-network API calls and turns a network config into the rows of the network tab.
 * Both requests report through callbacks. A failure and an empty body both come back as null, so
 * callers cannot tell them apart. buildItems uses the network title resources as button ids, and
 * title() is the mapping the fragment uses to turn an id back into a network.
 */
package com.milevo.toastcamui.setting.fragment

import android.content.res.Resources
import com.milevo.toastcamcore.net.API
import com.milevo.toastcamcore.net.DeviceType
import com.milevo.toastcamcore.net.deviceNetworkApi
import com.milevo.toastcamcore.net.model.Empty
import com.milevo.toastcamcore.net.model.Network
import com.milevo.toastcamcore.net.model.NetworkConfig
import com.milevo.toastcamui.R
import com.milevo.toastcamui.StringIds
import com.milevo.toastcamui.setting.model.NetworkSettingButtonItem
import com.milevo.toastcamui.setting.model.NetworkSettingTextItem
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** A device's network settings on the API server, and the network tab's rows built from them. */
object NetworkSettingRepository {

    /** The device's network config; null when the request fails. Called back on the main thread. */
    fun checkConnection(deviceType: DeviceType, deviceId: String, callback: (NetworkConfig.Item?) -> Unit) {
        // A response without a body, such as an HTTP error, also gives null.
        deviceNetworkApi(API.instance).getNetworkConfig(deviceType, deviceId).enqueue(object : Callback<NetworkConfig> {
            override fun onResponse(call: Call<NetworkConfig>, response: Response<NetworkConfig>) = callback(response.body()?.item)
            override fun onFailure(call: Call<NetworkConfig>, t: Throwable) = callback(null)
        })
    }

    /** Asks the device to make [type] its active network; the reply (null when the request fails). */
    fun connectNetwork(deviceType: DeviceType, deviceId: String, type: Network, callback: (Empty?) -> Unit) {
        deviceNetworkApi(API.instance).setActiveNetwork(deviceType, deviceId, type).enqueue(object : Callback<Empty> {
            // Null covers both a failed request and an empty body.
            override fun onResponse(call: Call<Empty>, response: Response<Empty>) = callback(response.body())
            override fun onFailure(call: Call<Empty>, t: Throwable) = callback(null)
        })
    }

    /**
     * The active networks, a button per network to show (none when the device has Wi-Fi only), and
     * the connect button while [network] is not active.
     */
    fun buildItems(res: Resources, item: NetworkConfig.Item, network: Network): List<Any> {
        // If no active list is given, the row shows an empty value.
        val active = item.networkActive.orEmpty()
        val items = ArrayList<Any>()
        // The active networks' titles are joined with ", ", in the order the server lists them.
        items += NetworkSettingTextItem(R.string.tcui_network_active, active.joinToString { res.getString(title(it)) })
        // Null counts as not Wi-Fi only, so the network buttons are shown.
        if (item.onlyWifi != true) {
            // One button per Network value. Only the network being shown is marked selected.
            Network.values().forEach { items += NetworkSettingButtonItem(title(it), it == network) }
        }
        // The connect button appears only when the shown network is not already active.
        if (network !in active) {
            items += NetworkSettingButtonItem(StringIds.networkConnectButton)
        }
        return items
    }

    /**
     * Each network's title resource is also its button id, so every network must have a distinct
     * one.
     */
    fun title(network: Network) = when (network) {
        Network.WIFI -> R.string.tcui_network_wifi
        Network.LAN -> R.string.tcui_network_lan
    }
}
