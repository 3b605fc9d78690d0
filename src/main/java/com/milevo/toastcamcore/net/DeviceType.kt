/*
 * toString gives the lowercase path segment, so CAMERA fills {deviceType} as "camera".
 */
package com.milevo.toastcamcore.net

/** The kind of device in the devices/{deviceType}/... paths. */
enum class DeviceType(private val path: String) {
    CAMERA("camera");

    override fun toString() = path
}
