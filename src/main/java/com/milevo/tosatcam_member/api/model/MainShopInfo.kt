/*
 * Holds a response with status fields, one day's shop access record with its entries, and a list
 * of past days with worked time and span. Every property is nullable, so readers must handle any
 * missing value.
 */
package com.milevo.tosatcam_member.api.model

import androidx.annotation.Keep

@Keep
data class MainShopInfo(
    private val code: String?,
    val errorCode: String?,
    val type: String?,
    val msg: String?,
    val todayShopAccess: TodayData?,
    val historyShopAccess: List<HistoryData>?
) {

    @Keep
    data class TodayData(
        val date: Long?,
        val shopId: String?,
        val shopName: String?,
        val duty: String?,
        val button: String?,
        val enterStatus: String?,
        val access: List<AccessData>?,
    ) {
        @Keep
        data class AccessData(
            val userId: String?,
            val enterDate: Long?,
            val exitDate: Long?,
            val uuid: String?,
            val onDuty: Boolean?,
            val offDuty: Boolean?,
            val onDutyDisplayDate: Long?,
            val offDutyDisplayDate: Long?,
            val enterDateCheck: Boolean?,
            val enterDisplayDate: Long?,
            val exitDateCheck: Boolean?,
            val exitDisplayDate: Long?,
        )
    }

    @Keep
    data class HistoryData(
        val date: Long?,
        val workTime: WorkTimeData?,
        val workDuration: WorkDurationData?,
    ) {
        /**
         * No field is derived from another, so workTimeInMin is stored as given rather than
         * computed from workHour and workMin.
         */
        @Keep
        data class WorkTimeData(
            val workHour: Int?,
            val workMin: Int?,
            val workTimeInMin: Int?,
        )

        @Keep
        data class WorkDurationData(
            val enterDate: Long?,
            val exitDate: Long?,
            val enterBeforeDay: Boolean?,
            val exitNextDay: Boolean?,
            val offDuty: Boolean?,
        )
    }
}
