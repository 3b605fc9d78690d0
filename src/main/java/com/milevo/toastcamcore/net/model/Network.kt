package com.milevo.toastcamcore.net.model

/** A device's network link, as the networkConfig endpoints name it. */
enum class Network(private val value: String) {
    WIFI("wifi"),
    LAN("lan");

    override fun toString() = value
}
