/*
 * Lets a failed call's error body be read as nested objects; code stays 0 and the strings and
 * lists null when a part is missing.
 */
package com.milevo.toastcamcore.net.model

/** The live-streaming API's error answer: {"error": {"code", "message", "errors": [{"reason"}]}}. */
class YouTubeError {
    var error: Body? = null

    class Body {
        var code: Int = 0
        var message: String? = null
        var errors: List<Reason>? = null
    }

    class Reason {
        var reason: String? = null
        var message: String? = null
    }
}
