/*
 * Start and end default to 0, and url stays null, when omitted.
 */
package com.milevo.toastcamcore.net.model

/** One stretch of a camera's cloud recording (cameras/{id}/cvr/{time}) and its stream URL. */
class Cvr {
    var startTime: Long = 0
    var endTime: Long = 0
    var url: String? = null
}
