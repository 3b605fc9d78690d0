/*
 * Turns a geofence broadcast into one log entry and one queued report per triggering shop. Errors
 * are logged, and other transition types are dropped.
 */
package com.milevo.toastcamcore.access.recever

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.milevo.toastcamcore.access.FirestoreLog
import com.milevo.toastcamcore.access.loadUuid
import com.milevo.toastcamcore.access.logAccess
import com.milevo.toastcamcore.access.service.applyReportingService
import com.milevo.toastcamcore.net.AccessType

/**
 * Receives the geofence transitions of the shops registered by registerGeofences (request id =
 * shop id) and queues each enter or exit for the ReportingService.
 */
class GeofenceReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // With a null event, the broadcast is ignored and nothing is logged.
        val event = GeofencingEvent.fromIntent(intent) ?: return
        if (event.hasError()) {
            context.logAccess(FirestoreLog("GeofenceReceiver", "error", message = "${event.errorCode}"))
            return
        }
        // Only ENTER and EXIT count; dwell or any other transition returns before anything is
        // logged.
        val isEnter = when (event.geofenceTransition) {
            Geofence.GEOFENCE_TRANSITION_ENTER -> true
            Geofence.GEOFENCE_TRANSITION_EXIT -> false
            else -> return
        }
        // One timestamp for every shop in this event, so shops crossed together are reported with
        // the same time.
        val time = System.currentTimeMillis()
        event.triggeringGeofences?.forEach {
            context.logAccess(FirestoreLog("GeofenceReceiver", if (isEnter) "enter" else "exit", targetId = it.requestId))
            // The uuid comes from loadUuid, not from the geofence, and the access type is
            // GEOFENCE.
            context.applyReportingService(it.requestId, loadUuid(context), time, isEnter, AccessType.GEOFENCE)
        }
    }
}
