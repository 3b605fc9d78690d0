/*
 * Converts a server Camera into the CameraInfo.Info the player pages use, copying the fields one
 * to one.
 */
package com.milevo.toastcamui.player.model

import com.milevo.toastcamcore.net.model.Camera

/** The player's view of a server camera. */
object CameraMapper {
    fun map(camera: Camera): CameraInfo.Info = CameraInfo.Info(
        id = camera.id!!,
        cameraId = camera.id!!,
        shopId = camera.shopId,
        labelName = camera.labelName,
        thumbnailPath = camera.thumbnailPath,
        timeZone = camera.timezone,
        isShared = camera.isShared,
        isDemo = camera.isDemo,
        error = camera.cameraError,
        hasFirmwareUpdate = camera.hasFirmwareUpdate,
        isEventZoneSupported = camera.eventZoneSupported,
        isAudioChatSupported = camera.audioChatSupported,
        isFloatingSupported = camera.floatingSupported,
        peopleSupported = camera.peopleSupported,
        aiUnsupported = camera.aiUnsupported,
        ptSupported = camera.isPTSupport() == 1
    )
}
