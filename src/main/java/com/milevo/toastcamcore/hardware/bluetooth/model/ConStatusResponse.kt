/*
 * Lets a camera's plain-text connection reply be looked up as a ConStatus; the key is each
 * constant's exact name, so renaming a constant changes what it matches.
 */
@file:JvmName("ConStatusResponseKt")

package com.milevo.toastcamcore.hardware.bluetooth.model

/** A camera's network connection state, as its plain-text reply to CON_STATUS names it. */
enum class ConStatus {
    CONNECTED,
    CONNECTING,
    DISCONNECTED
}

/** Plain-text reply to its status. */
val conStatusResponseMap: Map<String, Any> = ConStatus.values().associateBy { it.name }
