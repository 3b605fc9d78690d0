package com.milevo.toastcamcore.net.model

/** A camera's notification settings (cameras/{id}/notifyConfig). */
class CameraNotify {
    var primeNotifySchedule: PrimeNotifySchedule? = null

    class PrimeNotifySchedule {
        var alarmOn: String? = null
    }
}
