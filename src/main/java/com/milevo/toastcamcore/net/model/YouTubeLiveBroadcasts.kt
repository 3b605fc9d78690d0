/*
 * One page of results; a null nextPageToken means the reply gave no further page.
 */
package com.milevo.toastcamcore.net.model

/** A page of live broadcasts (liveBroadcasts list): each one's id, title, start and life-cycle status. */
class YouTubeLiveBroadcasts {
    var items: List<Item>? = null
    var nextPageToken: String? = null

    class Item {
        var id: String = ""
        var snippet: Snippet = Snippet()
        var status: Status = Status()
    }

    class Snippet {
        var title: String? = null
        var scheduledStartTime: String? = null
        var actualStartTime: String? = null
    }

    class Status {
        var lifeCycleStatus: String? = null

        /**
         * An exact, case-sensitive match; a null status is not complete.
         */
        val isComplete: Boolean
            get() = lifeCycleStatus == "complete"
    }
}
