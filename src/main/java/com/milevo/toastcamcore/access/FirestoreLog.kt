/*
 * Data for one access-log entry, plus fields derived from the constructor values.
 */
package com.milevo.toastcamcore.access

/**
 * One entry of the access log: [event] is the reporting part, [action] what happened. A
 * [targetId] is logged as the camera/target id, a [message] or [accessLog] as the custom text.
 */
data class FirestoreLog(
    val event: String,
    val action: String,
    val targetId: String? = null,
    val accessLog: String? = null,
    val message: String? = null,
    val timestamp: Long = System.currentTimeMillis(),
    val groupId: String? = null
) {
    val cameraId: String? get() = targetId
    /**
     * message wins: with message "a" and accessLog "b", custom is "a"; with neither set, it is
     * null.
     */
    val custom: String? get() = message ?: accessLog
    /**
     * Taken at construction like timestamp's default, but as a body property it is left out of
     * equals, copy and the constructor.
     */
    val date: Long = System.currentTimeMillis()
    val platform: String = "android"
}
