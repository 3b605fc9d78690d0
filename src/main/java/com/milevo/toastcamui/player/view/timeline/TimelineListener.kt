/*
 * Defines the callbacks a timeline sends: the time chosen when a drag is released, the drag's
 * start and end, and each change of scale.
 */
package com.milevo.toastcamui.player.view.timeline

import com.milevo.toastcamui.player.view.timeline.filter.TimelineFilter

/** What a TimelineView reports: a chosen time, the start and end of a drag, a new scale. */
interface TimelineListener {
    fun onTimelineTimestamp(timestamp: Long)

    fun onTimelineDragStart()

    fun onTimelineDragEnd()

    fun onFilterChanged(zoomLevel: TimelineFilter)
}
