/*
 * Stores each access event as an AccessLog and enqueues reporting work from the insert callback;
 * report times are saved per shop.
 */
@file:JvmName("ReportingServiceKt")

package com.milevo.toastcamcore.access.service

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.milevo.toastcamcore.access.store.AccessLog
import com.milevo.toastcamcore.access.store.AccessLogStore
import com.milevo.toastcamcore.net.AccessType

/**
 * Keyed by shopId, so each shop keeps only its latest reported time.
 */
internal fun Context.saveReportTime(shopId: String, time: Long) {
	getSharedPreferences(ReportingService::class.simpleName, Context.MODE_PRIVATE).edit().putLong(shopId, time).apply()
}

internal fun Context.enqueueReportingWork() {
	JobIntentService.enqueueWork(this, ReportingService::class.java, 1024, Intent())
}

internal fun Context.applyReportingService(shopId: String, uuid: String, time: Long, isEnter: Boolean, accessType: AccessType) {
	AccessLogStore.insert(
		this,
		AccessLog(isEnter, time, shopId, accessType.value, uuid)
	) {
		// Runs from the insert callback, so the enqueued work comes after the log is stored.
		enqueueReportingWork()
	}
}
