/*
 * Writes access events to the error log as key/value maps. Each map combines the device model and
 * SDK with the log's own fields. Also stores and reads a UUID in private SharedPreferences named
 * after ReportingService.
 */
package com.milevo.toastcamcore.access

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import androidx.annotation.Keep
import com.milevo.toastcamcore.access.service.ReportingService
import com.milevo.toastcamcore.util.AppLogger
import java.text.SimpleDateFormat
import java.util.Date

private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS")

/**
 * The receiver Context is unused. Every event goes to AppLogger.error as the map built by toMap.
 */
internal fun Context?.logAccess(item: FirestoreLog) {
    AppLogger.error("ACCESS :: ${item.toMap()}")
}


// Keeps the UUID in the preferences named after ReportingService.
private fun storeUuid(context: Context?, uuid: String) {
    val pref = context?.getSharedPreferences(ReportingService::class.simpleName, Context.MODE_PRIVATE)
    // When the context is null, nothing is stored. commit writes to disk synchronously.
    pref?.edit()?.putString("UUID", uuid)?.commit()
}

/**
 * Public entry point for code outside this module. It requires a non-null Context, unlike
 * storeUuid.
 */
fun saveUuid(context: Context, uuid: String) {
    storeUuid(context, uuid)
}

/** The UUID saveUuid kept, "" before the first sign-in. */
internal fun loadUuid(context: Context): String =
    context.getSharedPreferences(ReportingService::class.simpleName, Context.MODE_PRIVATE).getString("UUID", null) ?: ""

/**
 * eventName has the form yyyy-MM-dd_HH-mm-ss-SSS_<action>_<event>, with the time taken from date
 * as epoch milliseconds.
 */
@Keep
@SuppressLint("HardwareIds", "SimpleDateFormat")
private fun FirestoreLog.toMap() = mapOf(
    Pair("deviceModel", Build.MODEL),
    Pair("deviceVersion", Build.VERSION.SDK),
    Pair("action", action),
    Pair("cameraId", cameraId),
    Pair("groupId", groupId),
    Pair("date", date.toString()),
    Pair("eventName", "${DATE_FORMAT.format(Date(date))}_${action}_${event}"),
    Pair("custom", custom),
    Pair("platform", platform),
    Pair("timestamp", timestamp.toString())
)
