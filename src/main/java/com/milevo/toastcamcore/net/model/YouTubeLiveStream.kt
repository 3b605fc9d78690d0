/*
 * The nested defaults keep cdn.ingestionInfo non-null, so streamName and ingestionAddress read as
 * empty strings when the reply omits them.
 */
package com.milevo.toastcamcore.net.model

/** A live stream: where the camera sends its video (cdn.ingestionInfo). */
class YouTubeLiveStream {
    var id: String = ""
    var cdn: Cdn = Cdn()

    class Cdn {
        var ingestionInfo: IngestionInfo = IngestionInfo()
    }

    class IngestionInfo {
        var streamName: String = ""
        var ingestionAddress: String = ""
    }
}
