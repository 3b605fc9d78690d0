/*
 * Item crosses screens as a Parcelable by writing itself whole as one Serializable, so every field
 * travels without per-field parcel code.
 */
package com.milevo.toastcamcore.net.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/** A camera's events in a time range (v2/cameras/{id}/eventGroups), one item per event. */
class EventGroups {
    var items: List<Item>? = null

    /** One event: its time span, thumbnail and the comma-separated ids of the zones it touched. */
    class Item : Parcelable, Serializable {
        var id: String? = null
        var startTime: Long = 0
        var endTime: Long = 0
        var duration: Long = 0
        var thumbnailPath: String = ""
        var zoneUidxs: String? = null

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Item> {
                // Casts the deserialized object back. The result is a new copy, not the written
                // instance, and it relies on writeToParcel having written exactly one Item.
                override fun createFromParcel(source: Parcel) = source.readSerializable() as Item
                override fun newArray(size: Int) = arrayOfNulls<Item>(size)
            }
        }
    }
}
