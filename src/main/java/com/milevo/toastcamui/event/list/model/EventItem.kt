/*
 * Wraps one event group item with the current event filters for a data-bound list row, copying its
 * times and thumbnail path into fields and building a row of icon spans from the event's zone
 * uids. Parceling writes the item, then the filter count, then each filter, and CREATOR reads them
 * back in that same order.
 */
package com.milevo.toastcamui.event.list.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import androidx.annotation.Keep
import com.milevo.toastcamcore.net.model.EventGroups
import com.milevo.toastcamui.adapter.DataBindingItemModel
import com.milevo.toastcamui.event.filter.isAccessFilter
import com.milevo.toastcamui.event.filter.model.EventFilter
import com.milevo.toastcamui.event.list.viewholder.EventItemViewHolder
import com.milevo.toastcamui.player.view.timeline.util.EventTypeHelper

@Keep
@DataBindingItemModel(EventItemViewHolder::class)
data class EventItem(
    val eventGroupItem: EventGroups.Item,
    private val eventFilterList: List<EventFilter>
) : Parcelable {

    val startTime: Long = eventGroupItem.startTime

    val endTime: Long = eventGroupItem.endTime

    val duration: Long = eventGroupItem.duration

    val thumbnail: String = eventGroupItem.thumbnailPath

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(eventGroupItem, flags)
        // The count comes before the filters so createFromParcel knows how many to read back.
        dest.writeInt(eventFilterList.size)
        eventFilterList.forEach {
            it.writeToParcel(dest, 0)
        }
    }

    /**
     * Returns one icon span per comma-separated zone uid that passes isShown, in zoneUidxs order;
     * a null zoneUidxs gives an empty string. Example: "3,5" with only filter 3 selected and
     * nothing deleted selected gives one span, if neither uid is a sound or access uid.
     */
    fun getIcon(context: Context): SpannableString {
        val spans = mutableListOf<ImageSpan>()
        val uids = eventGroupItem.zoneUidxs?.split(",") ?: emptyList()
        val selectedEventUids = eventFilterList.filter { it.selected }.map { it.uid }

        // Filter uid "9" stands for deleted events
        val hasDeletedEvent = selectedEventUids.contains("9")
        // Sound and access uids are shown as a group: any selected filter of that kind shows every
        // uid of that kind.
        val hasAccessEvent = eventFilterList.any { it.isAccessFilter() && it.selected }
        val hasSoundEvent = eventFilterList.any {
            EventTypeHelper.isSoundEvent(it.id) && it.selected
        }

        fun isShown(uid: String): Boolean {
            return when {
                EventTypeHelper.isSoundEvent(uid) -> hasSoundEvent
                EventTypeHelper.isAccessEvent(uid) -> hasAccessEvent
                else -> {
                    // Other uids follow the filter with the same uid, so a known but unselected
                    // uid stays hidden even while deleted events are selected.
                    val filter = eventFilterList.firstOrNull {
                        it.uid == uid
                    }
                    // Unknown uids are shown only while deleted events are selected
                    if (hasDeletedEvent) filter?.selected ?: true else filter?.selected == true
                }
            }
        }

        uids.filter {
            isShown(it)
        }.forEach {
            val filter = eventFilterList.firstOrNull { filter -> filter.uid == it }
            // A uid with no matching filter gets a fixed default color.
            spans.add(ImageSpan(getIconDrawable(context, it, filter?.color ?: -7171438)))
        }

        return spans.toSpannableString()
    }

    // Each span replaces the first character of an "a " placeholder
    private fun List<ImageSpan>.toSpannableString(): SpannableString {
        return SpannableString(if (this.isEmpty()) "" else this.joinToString("") { "a " }).apply {
            // For three spans the text is "a a a " and the spans cover offsets 0–1, 2–3 and 4–5.
            this@toSpannableString.forEachIndexed { index: Int, imageSpan: ImageSpan ->
                setSpan(imageSpan, index * 2, index * 2 + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<EventItem> = object : Parcelable.Creator<EventItem> {
            override fun createFromParcel(source: Parcel): EventItem {
                // A null item here makes the !! at construction throw.
                val item = source.readParcelable<EventGroups.Item>(
                    EventItem::class.java.classLoader
                )
                val filterSize = source.readInt()
                val filterList = mutableListOf<EventFilter>().apply {
                    repeat(filterSize) {
                        // Filters are read through EventFilter.CREATOR directly because
                        // writeToParcel wrote each one with its own writeToParcel, not
                        // writeParcelable.
                        add(EventFilter.CREATOR.createFromParcel(source))
                    }
                }

                return EventItem(item!!, filterList)
            }

            override fun newArray(size: Int): Array<EventItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
