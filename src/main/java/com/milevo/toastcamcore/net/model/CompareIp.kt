/*
 * same defaults to false, so a reply without it reads as no match.
 */
package com.milevo.toastcamcore.net.model

/**
 * The API server's answer to staff/shop/{id}/checkIP: whether the phone reaches the server from
 * the shop's network (the one its cameras use).
 */
class CompareIp {
    var code: String? = null
    var same: Boolean = false
}
