/*
 * A filter entry that can travel both as a Parcelable and as a Serializable; the parcel form
 * simply carries the serialized object.
 */
package com.milevo.toastcamui.event.filter.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/** One event type the user can show or hide: its zone uid, type id, colour and whether it is shown. */
data class EventFilter(
    val uid: String,
    val id: String,
    val color: Int,
    var selected: Boolean
) : Parcelable, Serializable {
    override fun describeContents() = 0

    /**
     * Writing and reading must stay paired: the whole object goes in as one serializable value,
     * and CREATOR casts it back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EventFilter> {
            override fun createFromParcel(source: Parcel) = source.readSerializable() as EventFilter
            override fun newArray(size: Int) = arrayOfNulls<EventFilter>(size)
        }
    }
}
