/*
 * Stand-in for the video player library (com.nhn.toastcamplayer, not served anywhere): the player
 * and player-host interfaces the app implements.
 */
package com.nhn.toastcamplayer

import android.graphics.Bitmap

/** A video player: start a stream or recording, pause, stop, and its sound, speed and brightness. */
interface Player {
    fun start(uri: ToastCamUri? = null)

    fun stop(onStopped: (() -> Unit)? = null)

    fun pause()

    fun destroy()

    fun isMute(): Boolean

    fun setMute(mute: Boolean)

    fun getSpeed(): Float

    fun setSpeed(speed: Float)

    fun getBrightness(): Float

    fun setBrightness(brightness: Float)

    fun getHasBrightness(): Boolean

    fun getBitmap(): Bitmap?

    fun getCurrentPosition(): Long

    fun getDuration(): Long
}

/** The view a player renders into. */
interface PlayerContainer {
    fun postToView(runnable: () -> Unit)

    fun updateTimeline(time: Long)
}
