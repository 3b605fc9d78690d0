/*
 * JsonValue on toString makes Jackson write and read the lowercase text, e.g. WIFI as "wifi".
 */
package com.milevo.toastcamcore.net.model

import com.fasterxml.jackson.annotation.JsonValue

/** A device's network link, as the networkConfig endpoints name it (in forms and replies). */
enum class Network(private val value: String) {
    WIFI("wifi"),
    LAN("lan");

    @JsonValue
    override fun toString() = value
}
