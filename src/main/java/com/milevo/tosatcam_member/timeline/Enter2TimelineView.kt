/*
 * Draws a day's timeline: a gray bar over the middle half of the height, blue spans for stays, and
 * red vertical lines at duty times. setRange, setDrawData and setAccessDatas only store state and
 * call invalidate. onDraw maps each time in epoch milliseconds to an x position and draws.
 */
package com.milevo.tosatcam_member.timeline

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.milevo.tosatcam_member.api.model.MainShopInfo
import com.milevo.tosatcam_member.data.TimingInfo
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * One day's time bar: each stay at the shop (enter to exit, or to now while still inside) is a
 * filled span over the range, on/off duty times are marks. Without a range set, the range is
 * 06:00 to 24:00 of today.
 */
class Enter2TimelineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var rangeStart = 0L
    private var rangeEnd = 0L
    private var stays: List<TimingInfo> = emptyList()

    private val barPaint = Paint().apply { color = Color.rgb(0xE0, 0xE0, 0xE0) }
    private val stayPaint = Paint().apply { color = Color.rgb(0x1E, 0x6F, 0xE8) }
    private val dutyPaint = Paint().apply { color = Color.rgb(0xE5, 0x39, 0x35); strokeWidth = 3f }

    fun setRange(start: Long, end: Long) {
        rangeStart = start
        rangeEnd = end
        invalidate()
    }

    fun setDrawData(list: ArrayList<TimingInfo>?) {
        // A copy is kept, so later changes to the caller's list don't show until the next call;
        // null clears the timeline.
        stays = list?.toList() ?: emptyList()
        invalidate()
    }

    fun setAccessDatas(list: List<MainShopInfo.TodayData.AccessData>?) {
        stays = list.orEmpty().map {
            // Null flags become false and null times become 0, which onDraw treats as not set.
            TimingInfo(it.userId, it.onDuty == true, it.onDutyDisplayDate ?: 0L, it.offDuty == true,
                it.offDutyDisplayDate ?: 0L, it.enterDate ?: 0L, it.exitDate ?: 0L)
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var start = rangeStart
        var end = rangeEnd
        // Also keeps end minus start positive, which the division in x needs.
        if (end <= start) {
            val day = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            }.timeInMillis
            start = day + TimeUnit.HOURS.toMillis(6)
            end = day + TimeUnit.HOURS.toMillis(24)
        }
        val w = width.toFloat()
        val h = height.toFloat()
        canvas.drawRect(0f, h / 4, w, h * 3 / 4, barPaint)
        // Linear and clamped to the range. With 06:00 to 24:00 on a 1080-pixel view, 15:00 is 9 of
        // 18 hours, so x is 540; earlier times pin to 0.
        fun x(time: Long) = ((time.coerceIn(start, end) - start).toFloat() / (end - start)) * w
        for (stay in stays) {
            if (stay.enterTime <= 0) continue
            // A stay with no exit yet runs to the current time, so it grows on each redraw.
            val exit = if (stay.exitTime > 0) stay.exitTime else System.currentTimeMillis()
            // Stays wholly outside the range are skipped; partial ones are clipped by x.
            if (exit < start || stay.enterTime > end) continue
            canvas.drawRect(x(stay.enterTime), h / 4, x(exit), h * 3 / 4, stayPaint)
            if (stay.isOnDuty && stay.onDutyTime > 0) canvas.drawLine(x(stay.onDutyTime), 0f, x(stay.onDutyTime), h, dutyPaint)
            if (stay.isOffDuty && stay.offDutyTime > 0) canvas.drawLine(x(stay.offDutyTime), 0f, x(stay.offDutyTime), h, dutyPaint)
        }
    }
}
