/*
 * Maps event-type ids to categories and icons for the timeline. Ids "1" to "4" are the known
 * types, and any other non-blank id gets the tinted zone icon.
 */
package com.milevo.toastcamui.player.view.timeline.util

import com.milevo.toastcamui.DrawableIds

/**
 * The event types by id: "1" motion, "2" sound, "3" people ("0" is the people type of older
 * cameras) and "4" door access; any other id is a zone of the camera.
 */
object EventTypeHelper {
    private const val MOTION = "1"
    private const val SOUND = "2"
    private const val PEOPLE = "3"
    private const val ACCESS = "4"

    /**
     * "0" is not in this set, even though it gets the people icon.
     */
    fun getEventTypes(): Set<String> = setOf(MOTION, SOUND, PEOPLE, ACCESS)

    fun getPeopleType(): String = PEOPLE

    fun getSoundTypes(): Iterable<String> = listOf(SOUND)

    /**
     * Only "2" counts as sound.
     */
    fun isSoundEvent(id: String): Boolean = id in getSoundTypes()

    fun isAccessEvent(id: String): Boolean = id == ACCESS

    fun hasSoundIcon(id: String): Boolean = isSoundEvent(id)

    fun hasAccessIcon(id: String): Boolean = isAccessEvent(id)

    /** A zone's icon is the tinted one, in its filter's colour; a blank id has none. */
    fun getEventIcon(id: String): Int? = when (id) {
        "" -> null
        // Sound "2" and access "4" are not matched here, so they fall through to TINTED_ICON.
        MOTION -> DrawableIds.ic_event_motion
        PEOPLE, "0" -> DrawableIds.ic_event_people
        else -> DrawableIds.TINTED_ICON
    }
}
