/*
 * Builds the body for creating a broadcast. fromParam is its only builder and always sets privacy
 * to unlisted.
 */
package com.milevo.toastcamcore.net.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** A new live broadcast: its title, starting now, unlisted. */
class YouTubeLiveBroadcastRequestBody(val snippet: Snippet, val status: Status) {
    class Snippet(val title: String, val scheduledStartTime: String)
    class Status(val privacyStatus: String)

    companion object {
        fun fromParam(title: String): YouTubeLiveBroadcastRequestBody {
            // Formats the current moment in UTC with a literal Z and no milliseconds, e.g.
            // 14:05:09 UTC ends in T14:05:09Z. A new formatter is made on each call.
            val now = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
            return YouTubeLiveBroadcastRequestBody(Snippet(title, now), Status("unlisted"))
        }
    }
}
