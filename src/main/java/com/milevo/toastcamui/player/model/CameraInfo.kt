/*
 * Carries one player page's camera between screens. It implements Parcelable only by writing and
 * reading the whole object through Java serialization. Info and every type it holds, such as
 * CameraError, must therefore be Serializable themselves. Info is the fixed description of the
 * camera, while thumbnail is the one field that can change after creation.
 */
package com.milevo.toastcamui.player.model

import android.os.Parcel
import android.os.Parcelable
import com.milevo.toastcamcore.net.model.CameraError
import java.io.Serializable

/**
 * One page of the player: the camera, whether it was the one asked for, the time to play it from
 * (null: live) and its thumbnail. Parcelled as its serialized form.
 */
class CameraInfo(
    val info: Info,
    val selected: Boolean,
    val timestamp: Long?,
    var thumbnail: String? = null
) : Parcelable, Serializable {

    val timeZone: String?
        get() = info.timeZone

    /** What the player needs of a camera: its ids, state and capabilities. */
    data class Info(
        val id: String,
        val cameraId: String,
        val shopId: String?,
        val labelName: String?,
        val thumbnailPath: String?,
        val timeZone: String?,
        val isShared: Boolean,
        val isDemo: Boolean,
        val error: CameraError,
        val hasFirmwareUpdate: Boolean,
        val isEventZoneSupported: Boolean?,
        val isAudioChatSupported: Boolean,
        val isFloatingSupported: Boolean,
        val peopleSupported: Boolean?,
        val aiUnsupported: Boolean,
        val ptSupported: Boolean?
    ) : Serializable

    /**
     * No file descriptors are written, so the flags are 0.
     */
    override fun describeContents() = 0

    /**
     * The whole object, Info included, goes in as one serialized value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CameraInfo> {
            // The cast relies on the parcel holding a CameraInfo written by writeToParcel above.
            override fun createFromParcel(source: Parcel) = source.readSerializable() as CameraInfo
            override fun newArray(size: Int) = arrayOfNulls<CameraInfo>(size)
        }
    }
}
