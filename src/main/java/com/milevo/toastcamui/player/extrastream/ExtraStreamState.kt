/*
 * Values for ExtraStreamViewModel.state. The view model and the broadcast sheet set them, and the
 * screen observing the state runs the matching step.
 */
package com.milevo.toastcamui.player.extrastream

/** The steps of re-broadcasting a camera to a live video platform, as the player screen handles them. */
enum class ExtraStreamState {
    REQUEST_START,
    BIND_SUCCESS,
    UNBIND_SUCCESS,
    BIND_FAILURE,
    NO_PERMISSION,
    USER_BLOCKED,
    SHOW_INFO,
    LIVE_SUCCESS,
    LIVE_FAILURE,
    BROKEN_BROADCAST_ID,
    CREATE_NEW_ONE,
    CHECK_STREAM_STATUS,
    SHOW_HISTORY,
    STOP_UPLOAD
}
