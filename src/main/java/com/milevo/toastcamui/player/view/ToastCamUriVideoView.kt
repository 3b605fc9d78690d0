/*
 * Wraps a player around a single stream address so that a screen can show a bare video.
 * startPlayback builds a ToastCamUri from the address. It creates a player through PlayerFactory
 * on the first call and reuses it on later calls. The player always reports to a fixed forwarder,
 * which passes each callback on to whatever listener is set at that moment. The mute flag is
 * stored in the view, so a player created later still gets it.
 */
package com.milevo.toastcamui.player.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import com.nhn.toastcamplayer.AbstractPlayer
import com.nhn.toastcamplayer.OnPlayerListener
import com.nhn.toastcamplayer.PlayerContainer
import com.nhn.toastcamplayer.PlayerFactory
import com.nhn.toastcamplayer.ToastCamUri
import com.nhn.toastcamplayer.rtmps.render.scaler.ScaleTouchListener

/** A video view that plays a stream URL as it is: no camera, timeline or error panel. */
class ToastCamUriVideoView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), PlayerContainer {
    /**
     * A no-op listener until setOnPlayerListener is called, so the forwarder never needs a null
     * check.
     */
    private var listener: OnPlayerListener = object : OnPlayerListener {}
    private var player: AbstractPlayer? = null
    private var mute = false
    /**
     * Handed to the player once, when it is created. Because the forwarder reads listener on every
     * call, a listener set after playback started still gets the callbacks.
     */
    private val forward = object : OnPlayerListener {
        override fun onChangeState(state: OnPlayerListener.State) = listener.onChangeState(state)
        override fun onError(error: OnPlayerListener.Error) = listener.onError(error)
        override fun onPlayTime(timestamp: Long, isLive: Boolean) = listener.onPlayTime(timestamp, isLive)
    }

    init {
        tag = "render"
        // Pinch zoom is on from the start, and setPinchZoom(false) turns it off.
        setPinchZoom(true)
    }

    fun setMute(mute: Boolean) {
        this.mute = mute
        player?.setMute(mute)
    }

    fun setPinchZoom(enabled: Boolean) {
        // The scaler's callbacks do nothing. Disabling removes the touch listener entirely.
        setOnTouchListener(if (enabled) ScaleTouchListener(this, { _, _, _ -> }, { _, _ -> }, { _ -> }) else null)
    }

    fun setOnPlayerListener(listener: OnPlayerListener) {
        this.listener = listener
    }

    fun startPlayback(uri: Uri) {
        val live = ToastCamUri(null, null, null, uri)
        // The player is created only on the first successful call and reused afterwards. If the
        // factory returns null, this call plays nothing and the next call tries the factory again.
        val player = player ?: PlayerFactory.createPlayer(live, this, forward)?.also { player = it }
        // The stored mute flag is applied before every start, so it holds for each new stream.
        player?.setMute(mute)
        player?.start(live)
    }

    fun stop() {
        // Stopping keeps the player, so the next startPlayback reuses it.
        player?.stop(null)
    }

    /**
     * Lets the player run work on this view's UI thread through View.post.
     */
    override fun postToView(runnable: () -> Unit) {
        post(runnable)
    }

    /**
     * Ignored, because this view has no timeline.
     */
    override fun updateTimeline(time: Long) {
    }
}
