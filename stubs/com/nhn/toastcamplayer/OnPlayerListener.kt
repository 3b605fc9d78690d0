/*
 * Stand-in for the video player library (com.nhn.toastcamplayer, not served anywhere): a renderer,
 * so only a plain one that goes through the player states and positions the app listens to.
 */
package com.nhn.toastcamplayer

import android.graphics.Matrix

/** What a player reports to its host; every call has an empty default. */
interface OnPlayerListener {
    enum class State { STOP, PLAY, PAUSE, LOADING }

    enum class Error(val message: String) {
        ERROR_IO("the stream could not be read"),
        ERROR_WIFI_ONLY("playback is allowed on Wi-Fi only"),
        ERROR_CAMERA_ERROR("the camera reports an error")
    }

    fun onChangeState(state: State) {}

    fun onError(error: Error) {}

    /** The time of the frame on screen (ms since the epoch); [isLive] for a live stream. */
    fun onPlayTime(timestamp: Long, isLive: Boolean) {}

    fun onScreenClick() {}

    fun onScreenDoubleClick() {}

    fun onFitChancedListener(scaled: Boolean, matrix: Matrix) {}

    fun onZoomListener(scale: Float) {}
}
