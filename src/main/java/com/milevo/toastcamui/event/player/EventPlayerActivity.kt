/*
 * Plays one camera event clip in a data-bound screen, taking the camera, event item, sound flag
 * and shop id from the launching intent. onCreate builds the binding and video view, then
 * registers view model observers and finally initializes the view model, whose LiveData values
 * drive playback: a current event starts play at its start time, a seek stops play and replays
 * after a 500 ms debounce, and play/pause acts on the last player state. One handler debounces
 * seek replays and another hides the landscape controls after 3 s. A rotate request forces the
 * opposite orientation, and updateOrientationLock later returns it to UNSPECIFIED once system
 * auto-rotate is on and the device agrees with the forced orientation.
 */
package com.milevo.toastcamui.event.player

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.provider.Settings
import android.view.OrientationEventListener
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import com.nhn.toastcamplayer.OnPlayerListener
import com.nhn.toastcamplayer.ToastCamUri
import com.milevo.toastcamcore.net.interceptor.CookieStore
import com.milevo.toastcamcore.net.model.Camera
import com.milevo.toastcamui.R
import com.milevo.toastcamui.auth.AuthManager
import com.milevo.toastcamui.databinding.ActivityEventPlayerBinding
import com.milevo.toastcamui.event.list.model.EventItem
import com.milevo.toastcamui.orientation.OrientationSettingHelper
import com.milevo.toastcamui.player.PlayerFragment
import com.milevo.toastcamui.player.util.CVRSecureManager
import com.milevo.toastcamui.player.view.ToastCamVideoView
import com.milevo.toastcamui.util.AppInfo
import com.milevo.toastcamui.util.MessageHelper

import ui.anim.PanelAnimator

import app.core.rtc.config.RtcConfig

import java.util.TimeZone

class EventPlayerActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate after the observers are set up; both finish and onDestroy unregister
     * it.
     */
    private lateinit var orientationSettingObserver: ContentObserver
    /**
     * Replaced on each landscape pass of updateOrientationLock, which disables the previous
     * listener first.
     */
    private var orientationListener: OrientationEventListener? = null
    private val viewModel by viewModels<EventPlayerViewModel>()
    /**
     * Read from the intent on first use; if the extra is missing, the cast to the non-null Camera
     * type throws.
     */
    private val camera by lazy {
        intent.getParcelableExtra<Parcelable>(EXTRA_CAMERA) as Camera
    }

    /**
     * Debounces seeks: each seek restarts the 500 ms delay, so seeks at 0, 200 and 400 ms give one
     * replay at 900 ms.
     */
    private val timeUpdateHandler = object : Handler() {
        private val UpdateMessage = 1
        private val UpdateIntervalMillis: Long = 500

        fun cancelUpdate() {
            removeMessages(UpdateMessage)
        }

        fun scheduleUpdate() {
            // Removing the pending message first keeps an older request from firing before the new
            // delay has passed.
            cancelUpdate()
            sendEmptyMessageDelayed(UpdateMessage, UpdateIntervalMillis)
        }

        override fun handleMessage(msg: Message) {
            cancelUpdate()

            // The time is read when the message fires, not when it was scheduled, so the latest
            // seek wins.
            val goTime = viewModel.seekTime.value

            if (goTime != null) {
                findViewById<ToastCamVideoView>(R.id.video_view)
                    .playUri(createToastCamUri(goTime))
            }
        }
    }

    /**
     * DVR cameras also get RTC details: the enable flag and server from RtcConfig, the "toastcam"
     * cookie, which must exist because of !!, and client info; other cameras get only the camera
     * and time, which may be null.
     */
    private fun createToastCamUri(goTime: Long?): ToastCamUri {
        return if (camera.isDvr) {
            ToastCamUri(
                camera,
                goTime,
                ToastCamUri.AppRTCInfo(
                    RtcConfig.isRtcEnabled(this),
                    RtcConfig.getRtcServer(this),
                    CookieStore.getCookieValue("toastcam")!!,
                    AppInfo.getClientInfo(applicationContext),
                    false
                )
            )
        } else {
            ToastCamUri(
                camera,
                goTime
            )
        }
    }

    /**
     * A pending HideMessage means the controls are shown with the timer running, and
     * toggleControls uses this as its state.
     */
    private val landscapeControlsHandler = object : Handler() {
        private val HideMessage = 1
        private val HideTimeoutMillis: Long = 3000

        fun cancelHide() {
            removeMessages(HideMessage)
        }

        // updateControlsVisibility cancels any pending hide, so repeated calls restart the full 3
        // s timer.
        fun scheduleHide() {
            // show the controls now and hide them after the timeout
            updateControlsVisibility(false)

            sendEmptyMessageDelayed(HideMessage, HideTimeoutMillis)
        }

        // The pending hide is cancelled before the early returns, so no hide fires once the
        // activity is finishing, destroyed or has no orientation yet.
        fun updateControlsVisibility(hide: Boolean) {
            cancelHide()
            if (isFinishing || isDestroyed) {
                return
            }

            val isLandscape = viewModel.isLandscape.value ?: return

            // Portrait always hides these landscape-only controls, whatever hide says.
            val visibility = if (!hide && isLandscape) View.VISIBLE else View.GONE

            val motionLayout = findViewById<ConstraintLayout>(R.id.motion_layout)
            PanelAnimator.beginTransition(motionLayout)

            findViewById<TextView>(R.id.tv_landscape_current_time).visibility = visibility
            findViewById<ImageButton>(R.id.bt_landscape_scale).visibility = visibility

            findViewById<View>(R.id.seekbar_landscape_bg).visibility = visibility
            findViewById<SeekBar>(R.id.seekbar_landscape).visibility = visibility

            findViewById<ImageButton>(R.id.bt_landscape_controll).visibility = visibility
            findViewById<TextView>(R.id.tv_landscape_duration).visibility = visibility
            findViewById<TextView>(R.id.tv_landscape_time).visibility = visibility
            findViewById<ImageButton>(R.id.bt_landscape_prev).visibility = visibility
            findViewById<ImageButton>(R.id.bt_landscape_next).visibility = visibility
        }

        override fun handleMessage(msg: Message) {
            updateControlsVisibility(true)
        }

        // A tap on the video hides the controls if the timer is running; otherwise it shows them
        // and starts the timer.
        fun toggleControls() {
            if (hasMessages(HideMessage)) {
                updateControlsVisibility(true)
            } else {
                scheduleHide()
            }
        }
    }

    companion object IntentFactory {
        private const val EXTRA_CAMERA = "camera"
        private const val EXTRA_HAS_SOUND = "hasSound"
        private const val EXTRA_EVENT_ITEM = "eventItem"
        private const val EXTRA_SHOP_ID = "shpoId"

        /**
         * The extra keys are private, so only this method writes what observeViewModel and the
         * camera property read back.
         */
        fun createIntent(context: Context, camera: Camera, eventItem: EventItem?, hasSound: Boolean, shopId: String?): Intent {
            return Intent(context, EventPlayerActivity::class.java).apply {
                putExtra(EXTRA_CAMERA, camera)
                putExtra(EXTRA_EVENT_ITEM, eventItem)
                putExtra(EXTRA_HAS_SOUND, hasSound)
                putExtra(EXTRA_SHOP_ID, shopId)
            }
        }
    }

    private fun initDataBinding() {
        DataBindingUtil.setContentView<ActivityEventPlayerBinding>(this, R.layout.activity_event_player)
            .apply {
                this.viewModel = this@EventPlayerActivity.viewModel
                this.lifecycleOwner = this@EventPlayerActivity
                // Adding the view model as a lifecycle observer lets it receive this activity's
                // lifecycle events; the lifecycle owner is what lets binding expressions follow
                // LiveData.
                lifecycleOwner!!.lifecycle.addObserver(this@EventPlayerActivity.viewModel)
            }
    }

    private fun initVideoView() {
        findViewById<ToastCamVideoView>(R.id.video_view).apply {
            timeZone = TimeZone.getTimeZone(camera.timezone)
            seekPanelStep = 0
            // An empty object relies on the interface's default implementations.
            onPlayerListener = object : OnPlayerListener {}
            setOnClickListener {
                landscapeControlsHandler.toggleControls()
            }
            cvrSecureModeCallback = { onAllowPlay ->
                CVRSecureManager.checkCvrSecure(
                    this@EventPlayerActivity,
                    camera,
                    PlayerFragment.REQUEST_CVR_SECURE,
                    onAllowPlay
                )
            }
        }
    }

    private fun observeViewModel() {
        // Each non-null event replays the video from its own start time.
        viewModel.currentEvent.observe(this, Observer { item ->
            if (item == null) {
                return@Observer
            }
            findViewById<ToastCamVideoView>(R.id.video_view)
                .playUri(createToastCamUri(item.startTime))
        })

        viewModel.closeEvent.observe(this, Observer {
            finish()
        })

        viewModel.progress.observe(this, Observer { progress ->
            if (progress == 100) {
                findViewById<ToastCamVideoView>(R.id.video_view).stop()
            }
        })

        viewModel.playPauseClickEvent.observe(this, Observer {
            if (it == null) {
                return@Observer
            }
            // The action depends on the last player state: PLAY or LOADING pauses, PAUSE resumes,
            // and any other state except STOP does nothing.
            when (findViewById<ToastCamVideoView>(R.id.video_view).getLastPlayState()) {
                OnPlayerListener.State.PLAY, OnPlayerListener.State.LOADING -> {
                    findViewById<ToastCamVideoView>(R.id.video_view).pause()
                }
                OnPlayerListener.State.PAUSE -> findViewById<ToastCamVideoView>(R.id.video_view).start()
                OnPlayerListener.State.STOP -> {
                    // Setting the same value again makes the currentEvent observer fire again,
                    // which replays the event from its start after a stop.
                    viewModel.currentEvent.value = viewModel.currentEvent.value
                }
                else -> {

                }
            }
        })

        viewModel.seekTime.observe(this, Observer { time ->
            if (time == null) {
                return@Observer
            }

            // Active playback stops right away, and the replay at the new time follows after the
            // debounce delay.
            if (findViewById<ToastCamVideoView>(R.id.video_view).getLastPlayState() == OnPlayerListener.State.LOADING ||
                    findViewById<ToastCamVideoView>(R.id.video_view).getLastPlayState() == OnPlayerListener.State.PLAY) {
                findViewById<ToastCamVideoView>(R.id.video_view).stop()
            }

            timeUpdateHandler.scheduleUpdate()
        })

        viewModel.goToTimelineEvent.observe(this, Observer {
            if (it == null) return@Observer
            Intent().apply {
                // The caller gets the current event's start time, or -1 when there is no event,
                // together with the camera.
                putExtra("go_time", viewModel.currentEvent.value?.startTime ?: -1L)
                putExtra("camera", camera)
            }.let {
                setResult(RESULT_OK, it)
            }
            finish()
        })

        viewModel.isLandscape.observe(this, Observer { isLandscape ->
            findViewById<ToastCamVideoView>(R.id.video_view).clearScreenZoom()

            if (isLandscape) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                // Landscape shows the controls at once and hides them after 3 s.
                landscapeControlsHandler.scheduleHide()
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }

            updateOrientationLock()
        })

        viewModel.rotateEvent.observe(this, Observer {
            try {
                // 현재 방향의 반대 방향으로 전환
                requestedOrientation = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                }
            } catch (e: Exception) {
            }
        })

        viewModel.toastMessage.observe(this, Observer {
            if (it == null) return@Observer
            MessageHelper.showMessage(this, it)
        })

        // Runs after all observers are registered, and the event item extra must be present for
        // the non-null cast.
        viewModel.initialize(
            camera = camera,
            eventItem = intent.getParcelableExtra<Parcelable>(EXTRA_EVENT_ITEM) as EventItem,
            hasSound = intent.getBooleanExtra(EXTRA_HAS_SOUND, true),
            shopId = intent.getStringExtra(EXTRA_SHOP_ID)
        )
    }

    private fun isAutoRotateEnabled(): Boolean {
        // A setting value of 1 means auto-rotate is on; a missing setting counts as 0, which is
        // off.
        return Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1
    }

    /**
     * Called on each isLandscape change and each change of the auto-rotate setting; with
     * auto-rotate off, a forced orientation is kept.
     */
    private fun updateOrientationLock() {
        // The old sensor listener is stopped before any new one, so no two are ever enabled at
        // once.
        orientationListener?.disable()

        if (!isAutoRotateEnabled()) {
            return
        }

        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            return
        }

        // A forced landscape is released only when the sensor reads within 9 degrees of 90 or 270,
        // for example the phone tilted to 90 degrees, so it does not flip back while still held
        // upright; a forced portrait is released at once.
        if (viewModel.isLandscape.value == true) {
            orientationListener = object : OrientationEventListener(this) {
                override fun onOrientationChanged(degrees: Int) {
                    // 가로 방향 각도를 감지하면 회전 고정 해제
                    if (degrees in 81..99 || degrees in 261..279) {
                        disable()
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    }
                }
            }
            orientationListener?.enable()
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    /**
     * The settings observer is removed here and again in onDestroy.
     */
    override fun finish() {
        OrientationSettingHelper.unregister(this, orientationSettingObserver)
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // AuthManager handles its own request codes, and a true return means the result is
        // consumed and super is skipped.
        if (AuthManager.handleActivityResult(requestCode, resultCode, data)) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // This runs only for configuration changes the activity is declared to handle, and it
        // feeds the isLandscape observer.
        viewModel.isLandscape.value = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding must come first because the later steps look up views in the inflated layout.
        initDataBinding()
        initVideoView()
        observeViewModel()
        orientationSettingObserver = OrientationSettingHelper.register(this) {
            updateOrientationLock()
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback is stopped whenever the activity leaves the foreground.
        findViewById<ToastCamVideoView>(R.id.video_view).stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The orientation sensor, a pending seek and the settings observer end with the activity,
        // also when it is destroyed without finish().
        orientationListener?.disable()
        timeUpdateHandler.cancelUpdate()
        OrientationSettingHelper.unregister(this, orientationSettingObserver)
    }
}
