/*
 * fromParam always builds the same body: title "camera", RTMP ingestion, and "variable" for both
 * resolution and frame rate.
 */
package com.milevo.toastcamcore.net.model

/** A new live stream taking RTMP at the resolution and frame rate the camera sends. */
class YouTubeLiveStreamRequestBody(val snippet: Snippet, val cdn: Cdn) {
    class Snippet(val title: String)
    class Cdn(val ingestionType: String, val resolution: String, val frameRate: String)

    companion object {
        fun fromParam() = YouTubeLiveStreamRequestBody(Snippet("camera"), Cdn("rtmp", "variable", "variable"))
    }
}
