/*
 * Defines the fixed timeline scales, each with a span in milliseconds and the string name used in
 * settings and API requests. Each instance freezes its end time when it is created, so getRange
 * stays the same for its lifetime. refreshed() builds a new filter of the same scale that ends at
 * the current time.
 */
package com.milevo.toastcamui.player.view.timeline.filter

/**
 * A timeline scale: the span of time the timeline shows and loads events for, ending at the time
 * the filter was made (refreshed() ends it at now). [scale] is its name in settings and requests.
 */
sealed class TimelineFilter(val span: Long, val scale: String) {
    class AllFilter : TimelineFilter(10 * MINUTE, "10m")
    class OneHourFilter : TimelineFilter(60 * MINUTE, "1h")
    class SixHourFilter : TimelineFilter(6 * 60 * MINUTE, "6h")
    class TwentyFourHourFilter : TimelineFilter(24 * 60 * MINUTE, "24h")

    /**
     * Fixed when the filter is created.
     */
    private val end = System.currentTimeMillis()

    /**
     * A one-hour filter made at time T gives T − 3600000 to T.
     */
    fun getRange(): LongRange = (end - span)..end

    /** True when [range] is as long as this scale's span. */
    fun matches(range: LongRange): Boolean = range.last - range.first == span

    /**
     * Goes through the scale name, so the result has the same class and a new end.
     */
    fun refreshed(): TimelineFilter = fromTimeRange(scale)

    companion object {
        private const val MINUTE = 60_000L

        /** "1h", "6h" and "24h" name their scales; anything else is the 10 minute scale. */
        @JvmStatic
        fun fromTimeRange(value: String?): TimelineFilter = when (value) {
            "1h" -> OneHourFilter()
            "6h" -> SixHourFilter()
            "24h" -> TwentyFourHourFilter()
            else -> AllFilter()
        }
    }
}
