/*
 * Provides a check for the door-access event type, and reads each camera's chosen event types from
 * private shared preferences.
 */
package com.milevo.toastcamui.event.filter

import android.content.Context
import com.milevo.toastcamui.event.filter.model.EventFilter
import com.milevo.toastcamui.player.view.timeline.util.EventTypeHelper

/** True for the filter of door access events. */
fun EventFilter.isAccessFilter(): Boolean = EventTypeHelper.isAccessEvent(id)

/** The event types the user chose to see for each camera; every type until a choice is stored. */
object EventFilterPrefs {
    private const val NAME = "toastcam_event_filter"

    @JvmStatic
    fun load(context: Context, cameraId: String): Collection<String> =
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getStringSet(cameraId, null)
            ?: EventTypeHelper.getEventTypes()
}
