/*
 * Registers and removes the Play services geofences of shops. All fences deliver to one broadcast
 * intent, so GeofenceReceiver tells shops apart only by request id. Failures are logged, and
 * success has no callback.
 */
package com.milevo.toastcamcore.access.trigger

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.milevo.toastcamcore.access.FirestoreLog
import com.milevo.toastcamcore.access.logAccess
import com.milevo.toastcamcore.access.recever.GeofenceReceiver
import com.milevo.toastcamcore.net.model.AccessPoint

/** The one PendingIntent every shop geofence reports its transitions to (GeofenceReceiver). */
private fun geofencePendingIntent(context: Context): PendingIntent = PendingIntent.getBroadcast(
    context, 0, Intent(context, GeofenceReceiver::class.java),
    PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)
)

/**
 * Registers with Play services a geofence per shop that has a position (request id = shop id),
 * reporting enter and exit. A failure
 * (no location permission, no Play services) is logged.
 */
@SuppressLint("MissingPermission")
fun registerGeofences(context: Context, triggers: List<AccessPoint.Trigger>) {
    // Shops without latitude or longitude are left out; of three shops where one lacks a
    // longitude, two geofences are registered.
    val geofences = triggers.mapNotNull { trigger ->
        val latitude = trigger.latitude ?: return@mapNotNull null
        val longitude = trigger.longitude ?: return@mapNotNull null
        // The radius, in metres, defaults to 100 when the trigger gives none, and the fence never
        // expires.
        Geofence.Builder()
            .setRequestId(trigger.targetId)
            .setCircularRegion(latitude, longitude, trigger.radius ?: 100f)
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT)
            .build()
    }
    // With no positioned shop, no request is sent.
    if (geofences.isEmpty()) return
    // INITIAL_TRIGGER_ENTER makes a device already inside a fence get an enter event right after
    // registration.
    val request = GeofencingRequest.Builder()
        .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
        .addGeofences(geofences)
        .build()
    // Adding a geofence whose request id is already registered replaces the old one.
    LocationServices.getGeofencingClient(context)
        .addGeofences(request, geofencePendingIntent(context))
        .addOnFailureListener { context.logAccess(FirestoreLog("Geofence", "register", message = it.toString())) }
}

/** Removes the geofences of these shops. */
fun removeGeofences(context: Context, triggers: List<AccessPoint.Trigger>) {
    // Removal goes by request id, so only the shop ids are used; with no triggers, nothing is
    // sent.
    if (triggers.isEmpty()) return
    LocationServices.getGeofencingClient(context)
        .removeGeofences(triggers.map { it.targetId })
        .addOnFailureListener { context.logAccess(FirestoreLog("Geofence", "remove", message = it.toString())) }
}
