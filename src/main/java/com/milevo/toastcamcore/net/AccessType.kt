/*
 * Converts between access-trigger kinds and their lowercase strings.
 */
package com.milevo.toastcamcore.net

/**
 * What detected an enter or exit at a shop, as the API server takes it (form field "eventType").
 * [value] is what the local access log keeps.
 */
enum class AccessType(val value: String) {
    GEOFENCE("geofence"),
    DIRECTLY("directly");

    override fun toString() = value

    companion object {
        /**
         * A string matching no value, such as "Geofence", makes first throw
         * NoSuchElementException.
         */
        @JvmStatic
        fun fromValue(value: String) = values().first { it.value == value }
    }
}
