/*
 * Both times stay null when the reply omits them.
 */
package com.milevo.toastcamcore.net.model

/** Timeline lookups: the event next to or before a time (cameras/{id}/{next|prev}EventWithRange). */
class Timeline {
    class Event {
        var startTime: Long? = null
        var endTime: Long? = null
    }
}
