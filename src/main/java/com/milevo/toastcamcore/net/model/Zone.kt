/*
 * Three nullable text fields of one alarm zone, null until filled.
 */
package com.milevo.toastcamcore.net.model

/** An event alarm zone of a camera (cameras/{id}/alarmZones/...). */
class Zone {
    var zoneIndex: String? = null
    var labelName: String? = null
    var coordinate: String? = null
}
