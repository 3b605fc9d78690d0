/*
 * Holds the items of a liveStreams list reply, empty until filled.
 */
package com.milevo.toastcamcore.net.model

/** The live streams a liveStreams list answers. */
class YouTubeLiveStreams {
    var items: List<YouTubeLiveStream> = emptyList()
}
