package com.milevo.tosatcam_member.common

import java.text.SimpleDateFormat

object DateFormats {
    /**
     * There are two spaces between the date and the time.
     */
    val dateTime = SimpleDateFormat("yyyy.MM.dd  HH:mm")
    val dateWithWeekday = SimpleDateFormat("yyyy.MM.dd EEEE")
    val date = SimpleDateFormat("yyyy.MM.dd")
    val timeWithSeconds = SimpleDateFormat("HH':'mm':'ss")
    val monthDay = SimpleDateFormat("MM.dd")
    val yearMonth = SimpleDateFormat("yyyy.MM")
    /**
     * Having no separators, these strings sort in date order.
     */
    val compactDate = SimpleDateFormat("yyyyMMdd")
    val monthDayWeekday = SimpleDateFormat("MM.dd E")
    val time = SimpleDateFormat("HH':'mm")
}
