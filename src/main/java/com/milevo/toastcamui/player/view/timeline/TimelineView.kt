/*
 * Draws a camera's recorded events as bars around a play position that stays at the centre of the
 * view. It also loads those events from the camera API. Setting camera or filter starts a load of
 * the filter's range. Only the most recent request may replace events, and then the view redraws.
 * A drag shifts time in proportion to the filter's span. The listener hears when the drag starts
 * and ends, and releasing reports the final time. moveTo moves the position from outside without
 * telling the listener.
 */
package com.milevo.toastcamui.player.view.timeline

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.milevo.toastcamcore.net.API
import com.milevo.toastcamcore.net.cameraApi
import com.milevo.toastcamcore.net.model.Camera
import com.milevo.toastcamcore.net.model.Cvr
import com.milevo.toastcamcore.net.model.EventGroups
import com.milevo.toastcamui.player.view.timeline.filter.TimelineFilter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.TimeZone

/**
 * A camera's timeline: the events of the scale's span drawn as bars, with the play position in the
 * middle. Dragging moves the position; letting go reports the time to the listener.
 */
class TimelineView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var timeZone: TimeZone = TimeZone.getDefault()
    var onTimelineListener: TimelineListener? = null

    /** A different camera loads its events. */
    var camera: Camera? = null
        set(value) {
            // Only a change of id reloads. Setting the same camera again does not, nor does
            // another object with the same id, nor null after null.
            val changed = value?.id != field?.id
            field = value
            if (changed) load()
        }

    /** A new scale loads the events of its span. */
    var filter: TimelineFilter = TimelineFilter.AllFilter()
        set(value) {
            // Any assignment reloads and notifies the listener, even when the scale is the same.
            // The events are fetched for the new filter's fixed range.
            field = value
            load()
            onTimelineListener?.onFilterChanged(value)
            invalidate()
        }

    /**
     * Replaced as a whole by each accepted response and never merged.
     */
    var events: List<EventGroups.Item> = emptyList()
        private set

    /** The play position, ms since the epoch. */
    var time: Long = System.currentTimeMillis()
        private set

    /**
     * The newest request. A response from any other call is dropped, so a slow earlier load cannot
     * overwrite a later one.
     */
    private var loading: Call<EventGroups>? = null
    /**
     * dragX and dragTime hold the touch x and the play time at ACTION_DOWN. Each move is measured
     * from them, not from the previous move.
     */
    private var dragX = 0f
    private var dragTime = 0L
    private val barPaint = Paint().apply { color = 0xFFFF8F00.toInt() }
    private val cursorPaint = Paint().apply { color = 0xFFE53935.toInt(); strokeWidth = 2 * resources.displayMetrics.density }

    private fun load() {
        // Without a camera nothing loads, and the old events stay.
        val camera = camera ?: return
        val range = filter.getRange()
        // Cancels the previous request before issuing the next one. The identity check in
        // onResponse covers a reply that is already on its way.
        loading?.cancel()
        // The camera must have an id. The range ends at the time the filter was made, not at the
        // current time.
        val call = cameraApi(API.instance).getEventGroupList(
            camera.id!!, "timeline", filter.scale, range.first.toString(), range.last.toString(), camera.shopId
        )
        loading = call
        call.enqueue(object : Callback<EventGroups> {
            override fun onResponse(call: Call<EventGroups>, response: Response<EventGroups>) {
                // The call is compared by identity with loading.
                if (call !== loading) return
                // An empty or error body clears the events.
                events = response.body()?.items ?: emptyList()
                invalidate()
            }

            // On failure the previously loaded events stay on screen.
            override fun onFailure(call: Call<EventGroups>, t: Throwable) {
            }
        })
    }

    /**
     * Only moves and redraws. Neither the listener nor a load is triggered.
     */
    fun moveTo(time: Long, animate: Boolean) {
        this.time = time
        if (animate) postInvalidateOnAnimation() else invalidate()
    }

    /** The time nearest to [time] that has a recording, or null when the camera has none before it. */
    fun findNearestRecord(time: Long, callback: (Long?) -> Unit) {
        // Without a camera the callback runs at once with null.
        val id = camera?.id ?: return callback(null)
        cameraApi(API.instance).getCvr(id, time.toString(), "prev").enqueue(object : Callback<Cvr> {
            override fun onResponse(call: Call<Cvr>, response: Response<Cvr>) {
                // The server returns the record at or before time. If time falls inside that
                // record, time itself is returned; otherwise the record's end is. For example, a
                // record from 1000 to 5000 gives 3000 for time 3000 and 5000 for time 9000. A null
                // body gives null.
                callback(response.body()?.let { if (time in it.startTime..it.endTime) time else it.endTime })
            }

            override fun onFailure(call: Call<Cvr>, t: Throwable) {
                callback(null)
            }
        })
    }

    /** True when an event of the loaded span covers [time]. */
    fun hasRecordAt(time: Long): Boolean = events.any { time in it.startTime..it.endTime }

    override fun onDraw(canvas: Canvas) {
        // The view spans filter.span milliseconds centred on time. For example, with a 600000 ms
        // span and a width of 600 px, an event starting 60000 ms after the left edge is drawn at x
        // = 60.
        val span = filter.span.toFloat()
        val left = time - filter.span / 2
        for (event in events) {
            val x1 = (event.startTime - left) / span * width
            // Every bar is at least 2 px wide, so short events stay visible.
            val x2 = maxOf((event.endTime - left) / span * width, x1 + 2)
            canvas.drawRect(x1, height / 4f, x2, height * 3 / 4f, barPaint)
        }
        canvas.drawLine(width / 2f, 0f, width / 2f, height.toFloat(), cursorPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Stops a scrolling parent from taking the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                dragX = event.x
                dragTime = time
                onTimelineListener?.onTimelineDragStart()
            }
            // Dragging right moves time backwards. With a width of 600 px and a span of 600000 ms,
            // a drag of 60 px takes time back by 60000 ms. maxOf avoids dividing by zero before
            // layout.
            MotionEvent.ACTION_MOVE -> moveTo(dragTime - ((event.x - dragX) / maxOf(width, 1) * filter.span).toLong(), false)
            MotionEvent.ACTION_UP -> {
                onTimelineListener?.onTimelineDragEnd()
                // A time is reported only when the finger is lifted. A cancelled drag ends without
                // reporting a time.
                onTimelineListener?.onTimelineTimestamp(time)
            }
            MotionEvent.ACTION_CANCEL -> onTimelineListener?.onTimelineDragEnd()
        }
        // Consuming every event is what keeps the later MOVE and UP events coming to this view.
        return true
    }
}
