/*
 * Plain holders filled by the JSON mapper. A trigger's beacon fields default to empty strings, and
 * its camera and geofence fields stay null when the server omits them.
 */
package com.milevo.toastcamcore.net.model

/** The shops the staff member reports enter/exit at, with what detects them (staff/access/targetCameras). */
class AccessPoint {
    var code: String? = null
    var triggers: List<Trigger>? = null

    /** One shop: its beacon (uuid [beaconId], [major], [minor]), its camera and its geofence. */
    class Trigger {
        var targetId: String = ""
        var cameraId: String? = null
        var beaconId: String = ""
        var major: String = ""
        var minor: String = ""
        var latitude: Double? = null
        var longitude: Double? = null
        var radius: Float? = null
    }
}
