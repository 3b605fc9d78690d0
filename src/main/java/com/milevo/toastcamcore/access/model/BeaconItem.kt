/*
 * Carries one shop trigger's presence data; toBeaconItem builds it from an AccessPoint trigger.
 */
package com.milevo.toastcamcore.access.model

import com.milevo.toastcamcore.net.model.AccessPoint

/** A shop's presence check data: its beacon ([uuid], [major], [minor]) and the camera on its network. */
data class BeaconItem(
    val targetId: String,
    val cameraId: String?,
    val uuid: String,
    val major: String,
    val minor: String
)

/**
 * Arguments map by position: beaconId becomes uuid, and targetId, cameraId, major and minor keep
 * their names.
 */
fun AccessPoint.Trigger.toBeaconItem(): BeaconItem = BeaconItem(targetId, cameraId, beaconId, major, minor)
