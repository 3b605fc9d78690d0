/*
 * isSuccessful matches "ok" ignoring case; a missing info block stays null, as does its broadcast
 * id.
 */
package com.milevo.toastcamcore.net.model

/** The live re-broadcast a camera is streaming to (cameras/{id}/mediaExtraInfo). */
class MediaExtraInfo {
    var code: String? = null
    var mediaExtraInfo: Info? = null

    val isSuccessful: Boolean
        get() = "ok".equals(code, true)

    class Info {
        var mediaExtraBroadcastId: String? = null
    }
}
