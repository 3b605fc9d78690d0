/*
 * Serializable, so Camera's parcel can carry it as one value; hasError stays false and type stays
 * null when the server omits them.
 */
package com.milevo.toastcamcore.net.model

import java.io.Serializable

/** What the server reports wrong with a camera; [type] tells which message the player shows. */
class CameraError : Serializable {
    var hasError: Boolean = false
    var type: Type? = null

    enum class Type {
        CAMERA_OFF,
        RECORDING_DELAYED,
        DVR_DISCONNECTED,
        DVR_CAMERA_DISCONNECTED,
        OVERDUE,
        UNKNOWN
    }
}
