/*
 * A different type from the net.config object of the same name. Both item fields stay null when
 * the reply omits them.
 */
package com.milevo.toastcamcore.net.model

/** A device's network settings (devices/{type}/{id}/networkConfig). */
class NetworkConfig {
    var item: Item? = null

    class Item {
        var onlyWifi: Boolean? = null
        var networkActive: Collection<Network>? = null
    }
}
