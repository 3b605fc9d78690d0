package com.milevo.toastcamcore.net.model

/** A page of live broadcasts (liveBroadcasts list): each one's id and life-cycle status. */
class YouTubeLiveBroadcasts {
    var items: List<Item>? = null
    var nextPageToken: String? = null

    class Item {
        var id: String = ""
        var status: Status = Status()
    }

    class Status {
        var lifeCycleStatus: String? = null

        val isComplete: Boolean
            get() = lifeCycleStatus == "complete"
    }
}
