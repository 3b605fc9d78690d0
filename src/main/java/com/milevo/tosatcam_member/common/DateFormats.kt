/*
 * Shares fixed date and time patterns as single SimpleDateFormat instances that are created once,
 * using the device's default locale and time zone at creation.
 */
package com.milevo.tosatcam_member.common

import java.text.SimpleDateFormat

object DateFormats {
    @JvmStatic val dateTime = SimpleDateFormat("yyyy.MM.dd  HH:mm")
    @JvmStatic val dateWithWeekday = SimpleDateFormat("yyyy.MM.dd EEEE")
    @JvmStatic val date = SimpleDateFormat("yyyy.MM.dd")
    /**
     * Colons are quoted literals, so output looks like 09:05:30.
     */
    @JvmStatic val timeWithSeconds = SimpleDateFormat("HH':'mm':'ss")
    @JvmStatic val monthDay = SimpleDateFormat("MM.dd")
    @JvmStatic val yearMonth = SimpleDateFormat("yyyy.MM")
    @JvmStatic val compactDate = SimpleDateFormat("yyyyMMdd")
    @JvmStatic val monthDayWeekday = SimpleDateFormat("MM.dd E")
    @JvmStatic val time = SimpleDateFormat("HH':'mm")
}
