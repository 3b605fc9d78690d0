/*
 * Holds the day's events as the same Item type that EventGroups uses.
 */
package com.milevo.toastcamcore.net.model

/** A camera's events of one day (cameras/{id}/events/daily). */
class EventsGroup {
    var items: List<EventGroups.Item>? = null
}
