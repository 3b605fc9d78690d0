/*
 * Holds the report's result; errorCode and msg stay null when the reply omits them.
 */
package com.milevo.toastcamcore.net.model

/** The API server's answer to an enter/exit report (staff/access/alarm). */
class StaffAccess {
    var code: String? = null
    var errorCode: String? = null
    var msg: String? = null

    /** Case-insensitive match on "ok"; a missing code is a failure. */
    val isSuccessful: Boolean
        get() = code.equals("ok", true)
}
