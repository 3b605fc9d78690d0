/*
 * Hosts a camera video player inside a frame layout and keeps it in step with an optional timeline
 * view, an error panel and a double-tap seek panel. Playback begins in start: it checks the Wi-Fi
 * rule, stores the uri, asks ToastCamStore to resolve a playable uri, then runs the secure-mode
 * check before starting the player that PlayerFactory created. Player callbacks (onChangeState,
 * onPlayTime, onError) are reposted to the view thread, where they update the panels, the timeline
 * and the outer listener. Timeline seeks go through a 250 ms debounce that stops the player and
 * restarts it at the chosen time. The state these paths share is lastPlayState, uri and the player
 * reference.
 */
package com.milevo.toastcamui.player.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.nhn.toastcamplayer.AbstractPlayer
import com.nhn.toastcamplayer.OnPlayerListener
import com.nhn.toastcamplayer.Player
import com.nhn.toastcamplayer.PlayerContainer
import com.nhn.toastcamplayer.PlayerFactory
import com.nhn.toastcamplayer.ToastCamUri
import com.nhn.toastcamplayer.rtmps.render.scaler.ScaleTouchListener
import com.milevo.toastcamcore.net.model.CameraError
import com.milevo.toastcamui.LayoutIds
import com.milevo.toastcamui.StringIds
import com.milevo.toastcamui.ViewIds
import com.milevo.toastcamui.image.ToastCamImageLoader
import com.milevo.toastcamui.player.util.ToastCamStore
import com.milevo.toastcamui.player.view.timeline.TimelineListener
import com.milevo.toastcamui.player.view.timeline.TimelineView
import com.milevo.toastcamui.player.view.timeline.filter.TimelineFilter
import com.milevo.toastcamui.util.DpConverter

import androidx.transition.TransitionManager

import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * One instance plays several roles at once. It is the Player that callers drive, and the
 * PlayerContainer and OnPlayerListener that the created player reports into. It is also the
 * listener its timeline reports to.
 */
class ToastCamVideoView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0), Player, PlayerContainer, TimelineListener, OnPlayerListener {

    companion object {
        private const val TAG = "IJK"
    }

    /**
     * security check를 해야하는 CVR 영상을 재생할때의 콜백.
     * True이면 영상 재생이 가능한 상태.
     * True가 아닌경우 영상 재생을 하면 안되며 타임라인 업데이트만 일어난다.
     */
    var cvrSecureModeCallback: (((Boolean) -> Unit) -> Unit)? = null

    /**
     * One listener instance is shared by the prev and next seek buttons wired in initView.
     */
    private val clickListener = SeekButtonClickListener(this)

    /**
     * This handler is cancelled whenever a seek is scheduled or the state changes. It is sent at
     * once on PLAY, on timeline drag start, on the error panel, and when a timeline time lands
     * near the current position.
     */
    @SuppressLint("HandlerLeak")
    private val playTimeHandler = PlayTimeHandler(this)

    /**
     * Debounces seek requests. Each scheduleTimestamp replaces the pending time and restarts the
     * delay, so only the last of several quick changes is acted on. For example, requests at 0,
     * 100 and 200 ms give one message at 450 ms that carries the last time.
     */
    @SuppressLint("HandlerLeak")
    private val timestampChangedHandler = object : Handler() {

        /**
         * 타임스탬프 변경을 반영하기 전까지의 지연 시간.
         */
        private val delayMillis = 250L

        // Only this one message code is used, and both removeMessages and hasMessages depend on
        // it.
        private val messageWhat = 0

        // Null is stored when the chosen time is within 2 s of now. The restart then builds its
        // uri with no timestamp.
        private var pendingTimestamp: Long? = null

        fun cancelTimestampUpdate() {
            removeMessages(messageWhat)
        }

        // Lets onPlayTime drop player times while a seek waits, so the timeline is not pulled back
        // to the old position.
        fun hasPendingUpdate() = hasMessages(messageWhat)

        // Cancelling playTimeHandler first keeps it from reporting the old position during the
        // delay.
        fun scheduleTimestamp(timestamp: Long?) {
            pendingTimestamp = timestamp
            playTimeHandler.cancel()
            cancelTimestampUpdate()
            sendEmptyMessageDelayed(messageWhat, delayMillis)
        }

        // 정지 상태면 새 위치로 바로 재생하고, 아니면 정지한 뒤 다시 예약한다.
        override fun handleMessage(m: Message) {
            // If the state is not STOP, stop runs and its callback reschedules the same time. The
            // actual start then happens on a later message, once the state reads STOP.
            val lastState = lastPlayState.get()
            if (lastState == OnPlayerListener.State.STOP) {
                cancelTimestampUpdate()
                // This goes through the full start path, including the Wi-Fi check, uri resolution
                // and the secure-mode check.
                start(ToastCamUri(uri, pendingTimestamp))
            } else {
                stop {
                    scheduleTimestamp(pendingTimestamp)
                }
            }
        }
    }

    /**
     * This detector is fed from onInterceptTouchEvent only while the render frame has children and
     * no error panel shows.
     */
    private val scrollGestureDetector = GestureDetector(context, ScrollGestureListener(this))

    /**
     * A constant that is reported through getHasBrightness.
     */
    private val hasBrightness = true

    /**
     * Cached so that setBrightness only reaches the player when the value actually changes.
     */
    private var brightness = 1.0f

    /**
     * Counts IO errors in a row. It is reset when PLAY is reached in updateLoadingState, and again
     * when the limit is hit in onError.
     */
    private var errorRetryCount = 0

    /**
     * With 3, the first two IO errors each restart playback, and the third falls through to the
     * error panel.
     */
    private val maxRetryCount = 3

    var onPlayerListener: OnPlayerListener? = null

    /**
     * Set when a start request goes out to resolvePlayUri, and cleared by stop, destroy and a
     * finished secure check. This means a uri that resolves after a stop does not start the
     * player.
     */
    private val startPending = AtomicBoolean(false)

    /**
     * The last state passed to onChangeState, read from any thread. Starting at STOP lets the
     * first debounced seek start at once.
     */
    private val lastPlayState = AtomicReference(OnPlayerListener.State.STOP)

    private var mute = false

    private var paused = false

    /**
     * Created lazily in setToastCamUri. It is set to null by destroy, and by stop when it was
     * playing, so the next start creates a new player.
     */
    private var player: AbstractPlayer? = null

    private var scaleListener: ScaleTouchListener? = null

    /**
     * Both formats fill the last-record and last-event labels of the error panel, and both follow
     * timeZone.
     */
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd (E)")
    private val timeFormat = SimpleDateFormat("HH:mm:ss")

    /**
     * Keeps both formats and the timeline in the same zone, so the error panel times match the
     * timeline.
     */
    var timeZone: TimeZone = TimeZone.getDefault()
        set(value) {
            field = value
            dateFormat.timeZone = value
            timeFormat.timeZone = value
            timeline?.timeZone = value
        }

    /**
     * The player position at the last play-time report, or 0 for live. It is added to the uri time
     * when looking up the nearest event record.
     */
    private var timeOffset: Long? = null

    /**
     * Detaches this view from the old timeline before attaching the new one, so only one timeline
     * reports back. The new timeline receives the current zone and camera.
     */
    var timeline: TimelineView? = null
        set(value) {
            field?.onTimelineListener = null
            field = value
            value?.timeZone = timeZone
            field?.camera = uri.camera
            field?.onTimelineListener = this
            field?.invalidate()
        }

    /**
     * A value of zero or less turns off the double-tap seek panel; in this view the value is used
     * for nothing else.
     */
    var seekPanelStep = 10
        set(value) {
            field = value
            updateSeekLabels()
        }

    var seekPanelStepLabel = 10
        set(value) {
            field = value
            updateSeekLabels()
        }

    /**
     * Button text is the label followed by the postfix. For example, 10 and "s" give "10s" on both
     * buttons.
     */
    var seekPanelStepPostfix = "s"
        set(value) {
            field = value
            updateSeekLabels()
        }

    /**
     * Stays EMPTY until the first start. Comparing against EMPTY tells whether anything has been
     * loaded.
     */
    private var uri: ToastCamUri = ToastCamUri.EMPTY

    /**
     * Applied to the player only for non-live uris; live always plays at 1.0.
     */
    private var speed: Float = 1.0f


    /**
     * A uri without a timestamp falls back to createTime. Player positions are added to this base
     * to get absolute times.
     */
    private fun getUriTimestamp(uri: ToastCamUri): Long {
        return uri.timestamp ?: uri.createTime
    }

    private var wifiOnly = false

    fun setWifiOnly(wifiOnly: Boolean) {
        this.wifiOnly = wifiOnly
    }

    /**
     * True only for a live, non-demo camera whose error flag is set. A null camera gives false.
     */
    private fun hasCameraError(uri: ToastCamUri): Boolean {
        return uri.camera?.isDemo == false && uri.isLive && uri.camera?.cameraError?.hasError == true
    }

    /**
     * On M and later this checks the active network's transport; earlier versions check the legacy
     * network type. Having no active network counts as not allowed.
     */
    private fun isNetworkAllowed(): Boolean {
        if (!wifiOnly) return true

        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val caps = cm.getNetworkCapabilities(cm.activeNetwork)
            if (caps?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true) return true
        } else {
            val activeNetwork = cm.activeNetworkInfo
            if (activeNetwork?.type == ConnectivityManager.TYPE_WIFI) return true
        }
        return false
    }

    /**
     * The layout must be inflated before the touch listener is built, because ScaleTouchListener
     * takes the render frame found inside it.
     */
    init {
        // A single tap reports onScreenClick only while the seek panel is hidden, so a tap that
        // dismisses the panel does not also reach the outer listener.
        val onClick = { doubleTapped: Boolean, x: Float, y: Float ->
            if (doubleTapped) {
                onPlayerListener?.onScreenDoubleClick()
            } else {
                val panelShown = findViewById<FrameLayout>(ViewIds.ly_seek_panel).visibility != View.GONE
                if (!panelShown) {
                    onPlayerListener?.onScreenClick()
                }
            }

            if (seekPanelStep > 0) {
                if (doubleTapped) {
                    updateSeekLabels()
                    TransitionManager.beginDelayedTransition(findViewById<FrameLayout>(ViewIds.ly_seek_panel))
                    findViewById<FrameLayout>(ViewIds.ly_seek_panel).visibility = View.VISIBLE
                    // A double tap within 200 dp of the left edge hits prev, and within 200 dp of
                    // the render frame's right edge hits next. For example, if 200 dp is 400 px in
                    // a 1000 px frame, x below 400 picks prev, x above 600 picks next, and the
                    // middle hides the panel again.
                    val touchedView = when {
                        x < DpConverter.dpToPx(200f, resources) -> findViewById<TextView>(ViewIds.bt_prev)
                        findViewById<FrameLayout>(ViewIds.ly_render).width - DpConverter.dpToPx(200f, resources) < x -> findViewById<TextView>(ViewIds.bt_next)
                        else -> null
                    }
                    findViewById<FrameLayout>(ViewIds.ly_seek_panel).visibility = if (touchedView == null) View.GONE else View.VISIBLE
                    // The synthetic down and up pair lets the chosen button handle the double tap
                    // as if it had been touched there.
                    touchedView?.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0))
                    touchedView?.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
                    seekPanelHandler.resetHideTimer()
                } else {
                    TransitionManager.beginDelayedTransition(findViewById<FrameLayout>(ViewIds.ly_seek_panel))
                    findViewById<FrameLayout>(ViewIds.ly_seek_panel).visibility = View.GONE
                }
            }
        }
        val onFitChange = { scaled: Boolean, matrix: Matrix ->
            onPlayerListener?.onFitChancedListener(scaled, matrix)
        }
        val onZoom = { scale: Float ->
            onPlayerListener?.onZoomListener(scale)
        }
        initView()
        scaleListener = ScaleTouchListener(findViewById(ViewIds.ly_render), onClick, onFitChange, onZoom)
        setOnTouchListener(scaleListener)
    }

    /**
     * Inflating with attach set to true puts the layout directly under this frame, so the
     * findViewById calls throughout resolve against it.
     */
    private fun initView() {
        LayoutInflater.from(context).inflate(LayoutIds.view_toast_cam_video, this, true)
        findViewById<TextView>(ViewIds.bt_prev).setOnClickListener(clickListener)
        findViewById<TextView>(ViewIds.bt_next).setOnClickListener(clickListener)

    }

    /**
     * Declared after init. The click lambda only reads it on a tap, which happens after
     * construction has finished.
     */
    @SuppressLint("HandlerLeak")
    private val seekPanelHandler = SeekPanelHandler(this)

    private fun isEventRecord(): Boolean {
        return "event" == uri.camera?.recordType
    }

    /**
     * Only for event-recording cameras. It shows the last frame, then moves to the record nearest
     * the uri time plus timeOffset; for example, 1,000,000 plus 5,000 looks up 1,005,000. With no
     * timeline or no record found, it moves to now. updateTimeline then calls onTimelineTimestamp,
     * which may schedule a seek.
     */
    private fun showEventThumbnail() {
        if (isEventRecord()) {

            getBitmap()?.let { bitmap ->
                findViewById<ImageView>(ViewIds.thumbnail).setImageBitmap(bitmap)
            }

            timeline?.run {
                val time = getUriTimestamp(uri) + (timeOffset ?: 0L)
                findNearestRecord(time) {
                    updateTimeline(it ?: System.currentTimeMillis())
                }
            } ?: run {
                updateTimeline(System.currentTimeMillis())
            }
        }
    }



    /**
     * Runs on the view thread after each state change, and a camera error overrides any state.
     * PLAY clears the retry count and fades the render frame in. LOADING sets it to alpha 0 so a
     * stale frame stays hidden until playback resumes.
     */
    private fun updateLoadingState() {
        if (hasCameraError(uri)) {
            showErrorPanel()
            return
        }

        findViewById<LinearLayout>(ViewIds.ly_error).visibility = View.GONE

        when (lastPlayState.get()) {
            OnPlayerListener.State.PLAY -> {
                errorRetryCount = 0
                findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
                findViewById<FrameLayout>(ViewIds.ly_render).animate().alpha(1f).withLayer()
            }
            OnPlayerListener.State.PAUSE -> {
                findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
            }
            OnPlayerListener.State.LOADING -> {
                findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
                findViewById<FrameLayout>(ViewIds.ly_render).animate().cancel()
                findViewById<FrameLayout>(ViewIds.ly_render).alpha = 0f
            }
            OnPlayerListener.State.STOP -> {
                findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
            }
            else -> {
            }
        }
    }

    private fun showErrorPanel() {

        playTimeHandler.sendNow()

        findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE

        findViewById<FrameLayout>(ViewIds.ly_render).alpha = 0f

        // With nothing loaded, only the progress bar and the render frame are hidden, and no
        // message is shown.
        if (uri == ToastCamUri.EMPTY) return

        // Recorded playback of an event camera shows a thumbnail and jumps to a record instead of
        // showing an error.
        if (!uri.isLive && isEventRecord()) {
            showEventThumbnail()
            return
        }

        // A camera error maps its type to a message. Otherwise the message depends only on whether
        // the uri is CVR.
        val msg = if (hasCameraError(uri)) {
            when (uri.camera!!.cameraError.type) {
                CameraError.Type.CAMERA_OFF -> resources.getString(StringIds.error_camera_off)
                CameraError.Type.RECORDING_DELAYED -> resources.getString(StringIds.error_recording_delayed)
                CameraError.Type.DVR_DISCONNECTED -> resources.getString(StringIds.error_dvr_disconnected)
                CameraError.Type.DVR_CAMERA_DISCONNECTED -> resources.getString(StringIds.error_dvr_camera_disconnected)
                CameraError.Type.OVERDUE -> resources.getString(StringIds.error_overdue)
                else -> resources.getString(StringIds.error_camera)
            }
        } else {
            if (uri.isCVR) {
                resources.getString(StringIds.error_cvr_playback)
            } else {
                resources.getString(StringIds.error_playback)
            }
        }

        findViewById<TextView>(ViewIds.tv_error).apply {
            text = msg
        }

        // For cloud cameras, the fetched activity fills the shortcut rows. Each row shows only
        // when its time is above zero, the panel shows if either row does, and the divider shows
        // only when both do.
        if (uri.camera?.cloud == true) {
            ToastCamStore.fetchLastActivity(uri.camera) {
                it?.let {
                    findViewById<LinearLayout>(ViewIds.ly_error_panel).visibility = View.GONE
                    findViewById<LinearLayout>(ViewIds.ly_error_cvr).visibility = View.GONE
                    findViewById<View>(ViewIds.error_divider).visibility = View.GONE

                    findViewById<LinearLayout>(ViewIds.ly_error_event).visibility = View.GONE
                    findViewById<View>(ViewIds.error_divider).visibility = View.GONE

                    if ((it.lastRecordStartTime ?: 0L) > 0) {
                        findViewById<TextView>(ViewIds.tv_error_cvr_date).text = dateFormat.format(it.lastRecordStartTime)
                        findViewById<TextView>(ViewIds.tv_error_cvr_time).text = timeFormat.format(it.lastRecordStartTime)
                        // Tapping moves the timeline and then seeks through the same debounced
                        // path a timeline drag uses.
                        findViewById<Button>(ViewIds.bt_error_cvr).setOnClickListener(object : OnClickListener {
                            override fun onClick(v: View?) {
                                timeline?.moveTo(it.lastRecordStartTime!!, true)
                                onTimelineTimestamp(it.lastRecordStartTime!!)
                            }

                        })
                        findViewById<LinearLayout>(ViewIds.ly_error_cvr).visibility = View.VISIBLE
                        findViewById<LinearLayout>(ViewIds.ly_error_panel).visibility = View.VISIBLE
                    }
                    if ((it.lastEventStartTime ?: 0L) > 0) {
                        findViewById<TextView>(ViewIds.tv_error_event_date).text = dateFormat.format(it.lastEventStartTime)
                        findViewById<TextView>(ViewIds.tv_error_event_time).text = timeFormat.format(it.lastEventStartTime)
                        findViewById<Button>(ViewIds.bt_error_event).setOnClickListener(object : OnClickListener {
                            override fun onClick(v: View?) {
                                timeline?.moveTo(it.lastEventStartTime!!, true)
                                onTimelineTimestamp(it.lastEventStartTime!!)
                            }

                        })
                        findViewById<LinearLayout>(ViewIds.ly_error_event).visibility = View.VISIBLE
                        findViewById<LinearLayout>(ViewIds.ly_error_panel).visibility = View.VISIBLE
                    }

                    if (findViewById<LinearLayout>(ViewIds.ly_error_cvr).visibility == View.VISIBLE && findViewById<LinearLayout>(ViewIds.ly_error_event).visibility == View.VISIBLE) {
                        findViewById<View>(ViewIds.error_divider).visibility = View.VISIBLE
                    }
                }
            }
        } else {
            // Non-cloud cameras get only the message, with every shortcut row hidden.
            findViewById<LinearLayout>(ViewIds.ly_error_panel).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.ly_error_cvr).visibility = View.GONE
            findViewById<View>(ViewIds.error_divider).visibility = View.GONE

            findViewById<LinearLayout>(ViewIds.ly_error_event).visibility = View.GONE
            findViewById<View>(ViewIds.error_divider).visibility = View.GONE
        }

        findViewById<LinearLayout>(ViewIds.ly_error).visibility = View.VISIBLE
    }

    /**
     * The player is created only on the first call. Later calls store the new uri but reuse the
     * same player, which gets this view as both its container and its listener. The thumbnail is
     * loaded only when empty, so a captured frame is not replaced.
     */
    private fun setToastCamUri(value: ToastCamUri) {
        uri = value
        if (player == null) {
            player = PlayerFactory.createPlayer(value, this, this)
            val thumb = findViewById<ImageView>(ViewIds.thumbnail)
            if (thumb.drawable == null) ToastCamImageLoader.loadImage(thumb, value.camera?.thumbnailPath)
        }
        player?.setMute(isMute())
        timeline?.camera = value.camera
        timeline?.invalidate()
    }

    /**
     * A live uri, or isSecureMode equal to false, passes at once. A null isSecureMode on a
     * non-live uri still goes to the callback, and having no callback set counts as allowed.
     */
    private fun checkSecureMode(uri: ToastCamUri, callback: (Boolean) -> Unit) {
        if (uri.isLive || uri.camera?.isSecureMode == false) {
            callback(true)
            return
        }

        cvrSecureModeCallback?.invoke(callback) ?: callback(true)
    }

    fun clearScreenZoom() {
        scaleListener?.clearScreenZoomAndPosition()
    }

    /**
     * Clearing startPending keeps a resolve still in flight from starting a player. The next start
     * creates a new one.
     */
    override fun destroy() {
        startPending.set(false)
        player?.destroy()
        player = null
    }

    override fun isMute(): Boolean {
        return mute
    }

    /**
     * Duplicate states are dropped. The state is stored right away on the caller's thread, so
     * later reads see it before the posted UI work runs.
     */
    override fun onChangeState(state: OnPlayerListener.State) {
        if (lastPlayState.get() == state) {
            return
        }
        lastPlayState.set(state)

        postToView {
            onPlayerListener?.onChangeState(state)


            playTimeHandler.cancel()
            if (state == OnPlayerListener.State.PLAY) {
                playTimeHandler.sendNow()
            }

            updateLoadingState()
        }
    }

    /**
     * Non-IO errors, and the IO error that reaches the limit, stop playback and show the panel.
     */
    override fun onError(error: OnPlayerListener.Error) {
        Log.e(TAG, "========================================")
        Log.e(TAG, error.name + " :: " + error.message)
        Log.e(TAG, "========================================")

        // IO 오류는 정해진 횟수까지 재시도한다.
        if (OnPlayerListener.Error.ERROR_IO == error) {
            errorRetryCount++
            if (errorRetryCount < maxRetryCount) {
                postToView { start(uri) }
                return
            }
            errorRetryCount = 0
        }

        // This is set to STOP before the panel is posted, so a pending debounced seek can start on
        // its next pass.
        onChangeState(OnPlayerListener.State.STOP)

        postToView {
            showErrorPanel()

            onPlayerListener?.onError(error)
        }
    }

    /**
     * The offset is taken from the player position for recorded playback; with no player it reads
     * -1.
     */
    override fun onPlayTime(timestamp: Long, isLive: Boolean) {

        postToView {
            if (!timestampChangedHandler.hasPendingUpdate()) {
                timeOffset = if (uri.isLive) 0L else getCurrentPosition()
                timeline?.moveTo(timestamp, false)
                onPlayerListener?.onPlayTime(timestamp, isLive)
            }
        }
    }

    /**
     * Only acts from PLAY. The current frame is copied into the thumbnail first, so a still image
     * stays when the player pauses.
     */
    override fun pause() {
        if (lastPlayState.get() == OnPlayerListener.State.PLAY) {

            try {
                getBitmap()?.let { bitmap ->
                    findViewById<ImageView>(ViewIds.thumbnail).setImageBitmap(bitmap)
                }
            } catch (ignore: Exception) {
            }

            player?.pause()
            paused = true
        }

    }

    override fun postToView(runnable: () -> Unit) {
        post(runnable)
    }


    /**
     * Snapshots the frame when playing, then moves the timeline and runs the same seek decision a
     * timeline tap triggers.
     */
    override fun updateTimeline(time: Long) {

        if (lastPlayState.get() == OnPlayerListener.State.PLAY) {
            try {
                getBitmap()?.let { bitmap ->
                    findViewById<ImageView>(ViewIds.thumbnail).setImageBitmap(bitmap)
                }
            } catch (ignore: Exception) {
            }
        }

        timeline?.moveTo(time, true)

        onTimelineTimestamp(time)
    }

    override fun start(uri: ToastCamUri?) {
        if (!isNetworkAllowed()) {
            onError(OnPlayerListener.Error.ERROR_WIFI_ONLY)
            return
        }

        // From PAUSE, the call goes only to player.pause, and the uri argument is ignored.
        if (lastPlayState.get() == OnPlayerListener.State.PAUSE) {
            player?.pause()
        } else {
            paused = false


            // With nothing stored and nothing given, there is nothing to play.
            if (this.uri == ToastCamUri.EMPTY && uri == null) return
            // With no uri given, the stored uri is played again.
            val uri = uri ?: this.uri

            if (uri != null) {
                setToastCamUri(uri)

                // Recorded playback of an event camera with no record at that time shows the
                // thumbnail instead of starting.
                if (isEventRecord()) {
                    if (!uri.isLive) {
                        if (timeline?.hasRecordAt(getUriTimestamp(uri)) == false) {
                            showEventThumbnail()
                            return
                        }
                    }
                }

                startPending.set(true)

                // The callback may arrive after a stop or another start. startPending is read
                // again, so a stop made during resolution wins.
                ToastCamStore.resolvePlayUri(this.uri, speed) { result, uri ->
                    Log.w(TAG, "$result : ${uri?.uri?.toString() ?: "..."}")
                    if (!result || uri == null) {
                        setToastCamUri(uri ?: this.uri)
                        // Going to LOADING and then STOP forces a real change even when the state
                        // was already STOP, so the listener and panels update.
                        onChangeState(OnPlayerListener.State.LOADING)
                        onChangeState(OnPlayerListener.State.STOP)
                    } else {
                        setToastCamUri(uri)

                        if (hasCameraError(this.uri)) {
                            onError(OnPlayerListener.Error.ERROR_CAMERA_ERROR)
                        } else if (startPending.get()) {
                            checkSecureMode(this.uri) { ok ->
                                if (ok) {
                                    player?.apply {
                                        setSpeed(if (this@ToastCamVideoView.uri.isLive) 1.0f else this@ToastCamVideoView.speed)
                                        start(this@ToastCamVideoView.uri)
                                    }
                                } else {
                                    // If the secure check fails, only the timeline moves and no
                                    // video plays.
                                    updateTimeline(System.currentTimeMillis())
                                }
                                startPending.set(false)
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Clearing startPending first stops a resolve in flight from starting the player after this
     * call.
     */
    override fun stop(onStopped: (() -> Unit)?) {
        startPending.set(false)
        if (lastPlayState.get() == OnPlayerListener.State.PLAY) {

            try {
                getBitmap()?.let { bitmap ->
                    findViewById<ImageView>(ViewIds.thumbnail).setImageBitmap(bitmap)
                }
            } catch (ignore: Exception) {
            }

        }
        // STOP is set before the player stops, so the debounce handler sees STOP on its next pass
        // and starts the new time.
        onChangeState(OnPlayerListener.State.STOP)

        val stopping = player
        if (stopping?.isPlaying == true) {
            // 재생 중인 플레이어는 별도 스레드에서 정지한다.
            // With player null, the next setToastCamUri creates a fresh player through
            // PlayerFactory. It is cleared here, before the thread runs, so that a start in
            // between neither reuses the player being stopped nor loses its own.
            player = null
            Thread(Runnable {
                stopping.stop(onStopped)
            }).start()
        } else {
            // When nothing is playing, onStopped runs on the caller's thread. Otherwise it runs on
            // the stopping thread.
            onStopped?.invoke()
        }
    }

    fun toggleScreenFit() {
        scaleListener?.toggleScreenFit()
    }

    /**
     * A time within 2 s of the current position causes no restart. A time within 2 s of now
     * restarts with no timestamp, and any other time restarts there. For example, base 1,000,000
     * plus position 30,000 gives 1,030,000: a tap at 1,031,500 is ignored, while a tap at
     * 1,040,000 is scheduled.
     */
    override fun onTimelineTimestamp(timestamp: Long) {
        val currentTimestamp = getUriTimestamp(uri) + getCurrentPosition()
        if (Math.abs(timestamp - currentTimestamp) <= 2000L) {
            paused = false
            playTimeHandler.sendNow()
            return
        }
        if ((System.currentTimeMillis() - timestamp) < 2000L) {

            timestampChangedHandler.scheduleTimestamp(null)
        } else {
            timestampChangedHandler.scheduleTimestamp(timestamp)
        }



    }

    /**
     * Reported while the timeline is being dragged, so play-time updates are flushed at the start
     * of the drag.
     */
    override fun onTimelineDragStart() {
        playTimeHandler.sendNow()
    }

    /**
     * Ending a drag drops any seek still waiting in the debounce.
     */
    override fun onTimelineDragEnd() {
        timestampChangedHandler.cancelTimestampUpdate()
    }

    override fun onFilterChanged(zoomLevel: TimelineFilter) {
    }

    override fun getBitmap() = player?.getBitmap()

    override fun getBrightness() = brightness

    /**
     * Returns -1 with no player, which onTimelineTimestamp and setSpeed add to the uri time as is.
     */
    override fun getCurrentPosition(): Long {
        return player?.getCurrentPosition() ?: -1
    }

    override fun getDuration(): Long {
        return player?.getDuration() ?: -1
    }

    override fun getHasBrightness() = hasBrightness

    fun getLastPlayState(): OnPlayerListener.State = lastPlayState.get()

    /** Stops what plays and starts [uri]. */
    fun playUri(uri: ToastCamUri) {
        // The post moves start back to the view thread, because onStopped may run on the stopping
        // thread.
        stop { post { start(uri) } }
    }

    override fun getSpeed() = speed

    /**
     * While an error shows or nothing renders, the parent may intercept the gesture. Otherwise
     * scroll gestures feed the detector. Either way the default result is returned.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val errorShown = findViewById<LinearLayout>(ViewIds.ly_error).visibility == View.VISIBLE
        if (errorShown || findViewById<FrameLayout>(ViewIds.ly_render).childCount == 0) {
            parent.requestDisallowInterceptTouchEvent(false)
        } else {
            scrollGestureDetector.onTouchEvent(ev)
        }

        return super.onInterceptTouchEvent(ev)
    }

    override fun setBrightness(brightness: Float) {
        if (this.brightness != brightness) {
            this.brightness = brightness
            this.player?.setBrightness(brightness)
        }
    }

    override fun setMute(mute: Boolean) {
        this.mute = mute
        this.player?.setMute(isMute())
    }

    /**
     * For recorded playback, a speed change restarts at the current absolute time through the
     * debounce, because start applies speed only when it starts the player. For example, base
     * 1,000,000 plus position 12,000 restarts at 1,012,000.
     */
    override fun setSpeed(speed: Float) {
        if (this.speed != speed) {
            this.speed = speed
            if (uri != ToastCamUri.EMPTY && !uri.isLive) timestampChangedHandler.scheduleTimestamp(getUriTimestamp(uri) + getCurrentPosition())
        }
    }

    /**
     * Both buttons show the same text. Only the label and postfix appear in it, not seekPanelStep.
     */
    private fun updateSeekLabels() {
        findViewById<TextView>(ViewIds.bt_next).text = "$seekPanelStepLabel$seekPanelStepPostfix"
        findViewById<TextView>(ViewIds.bt_prev).text = "$seekPanelStepLabel$seekPanelStepPostfix"
    }
}
