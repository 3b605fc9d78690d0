/*
 * Stand-in for the video player library (com.nhn.toastcamplayer, not served anywhere): the
 * renderer. It opens the stream URL, goes LOADING -> PLAY (or ERROR_IO when the stream can't be
 * read), reports the play time every second, pauses, resumes and stops, and draws a plain frame.
 */
package com.nhn.toastcamplayer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

abstract class AbstractPlayer {
    abstract val isPlaying: Boolean

    abstract fun start(uri: ToastCamUri)

    abstract fun stop(onStopped: (() -> Unit)?)

    abstract fun pause()

    abstract fun destroy()

    abstract fun setMute(mute: Boolean)

    abstract fun setSpeed(speed: Float)

    abstract fun setBrightness(brightness: Float)

    abstract fun getBitmap(): Bitmap?

    abstract fun getCurrentPosition(): Long

    abstract fun getDuration(): Long
}

object PlayerFactory {
    /** The render target is the container's child tagged "render", when it has one. */
    fun createPlayer(uri: ToastCamUri, container: PlayerContainer, listener: OnPlayerListener): AbstractPlayer? =
        PlainPlayer((container as? View)?.findViewWithTag("render"), listener)
}

private class PlainPlayer(private val target: ViewGroup?, private val listener: OnPlayerListener) : AbstractPlayer() {
    private val handler = Handler(Looper.getMainLooper())
    private var uri: ToastCamUri? = null
    private var played = 0L
    private var resumedAt = 0L
    private var speed = 1f
    private var mute = false
    private val frame = target?.let { FrameView(it) }

    @Volatile
    override var isPlaying = false

    private val tick = object : Runnable {
        override fun run() {
            val uri = uri ?: return
            if (!isPlaying) return
            listener.onPlayTime(if (uri.isLive) System.currentTimeMillis() else uri.timestamp!! + getCurrentPosition(), uri.isLive)
            frame?.invalidate()
            handler.postDelayed(this, 1000)
        }
    }

    override fun start(uri: ToastCamUri) {
        handler.removeCallbacks(tick)
        this.uri = uri
        isPlaying = false
        played = 0
        listener.onChangeState(OnPlayerListener.State.LOADING)
        val url = uri.uri?.toString()
        // This stub decodes no video. It only checks, off the main thread, that the URL answers
        // with a 2xx code within 5 s for connect and 5 s for read, so any such URL reaches PLAY
        // and shows only the plain frame.
        thread {
            val readable = url != null && runCatching {
                (URL(url).openConnection() as HttpURLConnection).run {
                    connectTimeout = 5000
                    readTimeout = 5000
                    try { responseCode in 200..299 } finally { disconnect() }
                }
            }.getOrDefault(false)
            handler.post {
                if (this.uri !== uri) return@post
                if (readable) resume() else listener.onError(OnPlayerListener.Error.ERROR_IO)
            }
        }
    }

    private fun resume() {
        resumedAt = SystemClock.uptimeMillis()
        isPlaying = true
        frame?.show()
        listener.onChangeState(OnPlayerListener.State.PLAY)
        tick.run()
    }

    /** Pauses a playing stream, or resumes a paused one. */
    override fun pause() {
        if (uri == null) return
        if (isPlaying) {
            played = getCurrentPosition()
            isPlaying = false
            handler.removeCallbacks(tick)
            listener.onChangeState(OnPlayerListener.State.PAUSE)
        } else {
            resume()
        }
    }

    override fun stop(onStopped: (() -> Unit)?) {
        isPlaying = false
        uri = null
        handler.removeCallbacks(tick)
        handler.post { frame?.hide() }
        listener.onChangeState(OnPlayerListener.State.STOP)
        onStopped?.invoke()
    }

    override fun destroy() {
        isPlaying = false
        uri = null
        handler.removeCallbacks(tick)
        handler.post { frame?.hide() }
    }

    override fun setMute(mute: Boolean) {
        this.mute = mute
    }

    override fun setSpeed(speed: Float) {
        played = getCurrentPosition()
        resumedAt = SystemClock.uptimeMillis()
        this.speed = speed
    }

    override fun setBrightness(brightness: Float) {
        frame?.alpha = brightness
    }

    /**
     * Gives a blank bitmap in the frame colour, not a picture of the video, at least 16 by 9 while
     * the frame has no size yet.
     */
    override fun getBitmap(): Bitmap? {
        if (uri == null) return null
        return Bitmap.createBitmap(maxOf(frame?.width ?: 0, 16), maxOf(frame?.height ?: 0, 9), Bitmap.Config.ARGB_8888)
            .apply { eraseColor(FRAME_COLOR) }
    }

    override fun getCurrentPosition(): Long =
        if (isPlaying) played + ((SystemClock.uptimeMillis() - resumedAt) * speed).toLong() else played

    override fun getDuration(): Long = 0

    /** The plain frame: one colour, with the camera's name. */
    private inner class FrameView(private val host: ViewGroup) : View(host.context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = 14 * resources.displayMetrics.density
        }

        fun show() {
            if (parent == null) host.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        fun hide() {
            host.removeView(this)
        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawColor(FRAME_COLOR)
            canvas.drawText(uri?.camera?.labelName ?: "", paint.textSize, paint.textSize * 2, paint)
        }
    }

    companion object {
        private const val FRAME_COLOR = 0xFF37474F.toInt()
    }
}
