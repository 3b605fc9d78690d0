/*
 * token stays null when the reply carries none.
 */
package com.milevo.toastcamcore.net.model

/** The token a camera's stream URL takes (cameras/{id}/token). */
class CameraToken {
    var token: String? = null
}
