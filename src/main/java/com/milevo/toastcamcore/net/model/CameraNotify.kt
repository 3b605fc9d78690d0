/*
 * The on/off values stay strings as the server sends them; a missing schedule stays null.
 */
package com.milevo.toastcamcore.net.model

/** A camera's notification settings (cameras/{id}/notifyConfig): push on/off and the prime schedule. */
class CameraNotify {
    var notifyOn: String? = null
    var primeNotifySchedule: PrimeNotifySchedule? = null

    class PrimeNotifySchedule {
        var alarmOn: String? = null
    }
}
