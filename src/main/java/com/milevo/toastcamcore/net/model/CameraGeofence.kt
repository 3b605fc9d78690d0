/*
 * All three fields stay null when the reply omits them.
 */
package com.milevo.toastcamcore.net.model

/** The geofence the server keeps for a camera's place (cameras/{id}/geofence). */
class CameraGeofence {
    var latitude: Double? = null
    var longitude: Double? = null
    var radius: Int? = null
}
