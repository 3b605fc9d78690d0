/*
 * Only the id is read; it stays empty when absent.
 */
package com.milevo.toastcamcore.net.model

/** One live broadcast as the live-streaming API answers an insert, bind or transition. */
class YouTubeLiveBroadcast {
    var id: String = ""
}
