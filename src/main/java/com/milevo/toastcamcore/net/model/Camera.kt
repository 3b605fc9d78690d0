/*
 * The copy constructor and the Parcelable round-trip both walk the same reflected list of instance
 * fields. A property added to the class is therefore copied and parcelled with no further code.
 * Writing and reading must visit the fields in the same order, and they do because both use that
 * one list.
 */
package com.milevo.toastcamcore.net.model

import android.os.Parcel
import android.os.Parcelable
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/**
 * A camera as the API server describes it (v2/cameras, cameras/{id}). It travels between screens
 * as a Parcelable: its fields' values in order.
 */
class Camera() : Parcelable {
    var code: String? = null
    var id: String? = null
    var labelName: String? = null
    var shopId: String? = null
    var serialNo: String? = null
    var thumbnailPath: String? = null
    var mediaStreamURL: String? = null
    var timezone: String? = null
    var streamStatus: String? = null
    var recordType: String? = null
    var cloud: Boolean? = null
    var cloudLimitTime: Long = 0
    var isSecureMode: Boolean? = null
    var isDvr: Boolean = false
    var isShared: Boolean = false
    var isDemo: Boolean = false
    var ptSupport: Int = 0
    var zoomSupport: Int = 0
    var hasFirmwareUpdate: Boolean = false
    var eventZoneSupported: Boolean? = null
    var audioChatSupported: Boolean = false
    var floatingSupported: Boolean = false
    var peopleSupported: Boolean? = null
    var aiUnsupported: Boolean = false
    var hasExtraStreamPermission: Boolean = false
    var mediaExtraBroadcastId: String? = null
    var cameraError: CameraError = CameraError()

    /**
     * Case-insensitive, so "OK" succeeds and a null code fails.
     */
    val isSuccessful: Boolean
        get() = "ok".equals(code, true)

    /** The camera with its config attached: the config's stream status is the camera's. */
    constructor(camera: Camera, config: CameraConfig) : this() {
        // A shallow copy of every instance field, so both cameras share the same cameraError
        // object.
        for (field in fields) field.set(this, field.get(camera))
        // A null config status keeps the camera's own.
        streamStatus = config.streamStatus ?: streamStatus
    }

    fun isPTSupport(): Int = ptSupport

    fun isZoomSupport(): Int = zoomSupport

    fun isFirmwareUpdateComplete(): Boolean = !hasFirmwareUpdate

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeValue tags each value with its type: Strings, boxed numbers and booleans directly,
        // cameraError as a Serializable, and null as null.
        for (field in fields) dest.writeValue(field.get(this))
    }

    companion object {
        /**
         * Static members such as CREATOR and this list itself are excluded. isAccessible lets get
         * and set reach the private backing fields of the properties.
         */
        private val fields: List<Field> = Camera::class.java.declaredFields
            .filter { !Modifier.isStatic(it.modifiers) }
            .onEach { it.isAccessible = true }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Camera> {
            override fun createFromParcel(source: Parcel) = Camera().apply {
                // readValue returns the boxed values in written order, and Field.set unboxes them
                // into primitive fields such as cloudLimitTime.
                for (field in fields) field.set(this, source.readValue(Camera::class.java.classLoader))
            }
            override fun newArray(size: Int) = arrayOfNulls<Camera>(size)
        }
    }
}
