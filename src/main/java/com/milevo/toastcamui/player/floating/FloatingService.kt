/*
 * Shows a draggable floating video overlay for one camera above other apps, driven by "start" and
 * "stop" intents. onStartCommand sends "start" to showFloatingView, which removes any earlier
 * overlay, builds a new one with createFloatingView and adds it to the window manager. After its
 * first layout pass the view animates in and playVideo runs. playVideo fetches a stream URL and a
 * token off the main thread, then either starts playback or shows the retry cover. floatingView,
 * playJob and the shared layoutParams carry state between these calls; dismissFloating animates
 * out and stops the service, and onDestroy releases the receiver, job and view.
 */
package com.milevo.toastcamui.player.floating

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager

import com.nhn.toastcamplayer.OnPlayerListener
import com.milevo.toastcamcore.net.API
import com.milevo.toastcamcore.net.cameraApi
import com.milevo.toastcamui.LayoutIds
import com.milevo.toastcamui.ViewIds
import com.milevo.toastcamui.util.DpConverter
import com.milevo.toastcamui.player.PlayerActivity
import com.milevo.toastcamui.player.view.ToastCamUriVideoView

import java.io.IOException

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class FloatingService : Service() {

    /**
     * The overlay currently attached to the window manager; null before the first start and after
     * onDestroy, and replaced by each showFloatingView.
     */
    private var floatingView: View? = null
    /**
     * The coroutine setting up playback; each playVideo cancels the previous one, so a stale fetch
     * can't start playback over a newer one.
     */
    private var playJob: Job? = null
    /**
     * One params object shared by every overlay this service builds: createFloatingView rewrites x
     * and y to centre the view, and the drag handler moves them. The overlay type is
     * TYPE_APPLICATION_OVERLAY from O onward and TYPE_SYSTEM_ERROR before. FLAG_NOT_FOCUSABLE
     * leaves key input with the app beneath.
     */
    private val layoutParams = WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT
    ).apply {
        // Top-left gravity makes x and y absolute offsets from the screen's top-left corner, which
        // the centring and drag arithmetic rely on.
        gravity = Gravity.TOP or Gravity.LEFT
    }

    /**
     * Builds the overlay without attaching it; showFloatingView adds it to the window.
     */
    private fun createFloatingView(cameraId: String, cameraIdList: ArrayList<String>): View {
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val floatingView = inflater.inflate(LayoutIds.view_floating_player, null)
        val videoView = floatingView.findViewById<ToastCamUriVideoView>(ViewIds.videoView)
        val retryButton = floatingView.findViewById<View>(ViewIds.bt_retry)
        val background = floatingView.findViewById<View>(ViewIds.cover)

        val closeButton = floatingView.findViewById<View>(ViewIds.bt_close)
        closeButton.setOnClickListener {
            dismissFloating()
        }

        background.visibility = View.GONE
        retryButton.visibility = View.GONE

        retryButton.setOnClickListener {
            // Retry passes -1 as timestamp and reuses the same views, repeating the whole URL and
            // token fetch.
            playVideo(-1, cameraId, videoView, retryButton, background)
        }

        // Centres a 240 by 135 dp box: if dpToPx gives 720 px on a 1080 px wide screen, x = (1080
        // - 720) / 2 = 180.
        layoutParams.x = ((resources.displayMetrics.widthPixels.toFloat() - DpConverter.dpToPx(240.0f, resources)) / 2.0f).toInt()
        layoutParams.y = ((resources.displayMetrics.heightPixels.toFloat() - DpConverter.dpToPx(135.0f, resources)) / 2.0f).toInt()
        floatingView.setOnTouchListener(object : View.OnTouchListener {
            // Window position and raw pointer position captured at ACTION_DOWN; each move is
            // applied as an offset from these.
            private var downEventX = 0f
            private var downEventY = 0f
            private var initX = 0
            private var initY = 0

            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                with(event) {
                    when (action) {
                        // Returning true on DOWN is what lets this listener receive the following
                        // MOVE and UP events.
                        MotionEvent.ACTION_DOWN -> {
                            initX = layoutParams.x
                            initY = layoutParams.y
                            downEventX = rawX
                            downEventY = rawY
                            return true
                        }
                        MotionEvent.ACTION_MOVE -> {
                            // Raw screen coordinates are used because the view itself moves under
                            // the finger. Example: window at x 180, finger down at rawX 500 and
                            // moved to 560 gives x = 240.
                            layoutParams.x = initX + (rawX - downEventX).toInt()
                            layoutParams.y = initY + (rawY - downEventY).toInt()
                            windowManager.updateViewLayout(floatingView, layoutParams)
                            return true
                        }
                        MotionEvent.ACTION_UP -> {
                            // A short tap without movement opens the full player
                            if (eventTime - downTime < 250 && abs(rawX - downEventX) + abs(rawY - downEventY) < DpConverter.dpToPx(10f, resources)) {
                                val intent = PlayerActivity.createIntent(
                                    applicationContext,
                                    cameraId,
                                    false,
                                    false,
                                    cameraIdList = cameraIdList
                                )
                                // NEW_TASK is needed to start an activity from a service context;
                                // SINGLE_TOP reuses a PlayerActivity already on top instead of
                                // stacking another.
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intent)
                            }
                        }
                    }
                    // UP, including the tap case, and any other action return false.
                    return false
                }
            }
        })
        return floatingView
    }

    @Suppress("DEPRECATION")
    private fun isNetworkConnected(): Boolean {
        // A missing ConnectivityManager or no active network counts as disconnected.
        val connectivity = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val networkInfo = connectivity?.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    private fun playVideo(
        timestamp: Long,
        cameraId: String,
        videoView: ToastCamUriVideoView,
        retryButton: View,
        background: View
    ) {
        playJob?.cancel()
        // Runs on Main so the view changes happen on the UI thread; the job is stored so
        // showRetryState, showFloatingView and onDestroy can cancel it.
        playJob = GlobalScope.launch(Dispatchers.Main) {
            videoView.setMute(false)
            videoView.setPinchZoom(false)
            background.visibility = View.GONE
            retryButton.visibility = View.GONE
            // Clears any earlier listener with an implementation that overrides nothing.
            videoView.setOnPlayerListener(object : OnPlayerListener {})
            if (!isNetworkConnected()) {
                showRetryState(retryButton, background)
            } else {

                // The blocking execute() calls run on IO so the main thread isn't held. Either
                // failed step, or an I/O failure of either request, yields null.
                val deferred = async(Dispatchers.IO) {
                    // 1. Get the media stream URL from the server.
                    val camera = try { cameraApi(API.instance).getCamera(cameraId).execute() } catch (e: IOException) { return@async null }
                    // A successful response whose body or mediaStreamURL is null counts as a
                    // failure.
                    if (camera.isSuccessful && camera.body()?.mediaStreamURL != null) {
                        // 2. Get auth token from the server.
                        val cameraToken = try { cameraApi(API.instance).getCameraToken(cameraId).execute() } catch (e: IOException) { return@async null }
                        if (cameraToken.isSuccessful && cameraToken.body()?.token != null) {
                            "${camera.body()!!.mediaStreamURL}?token=${cameraToken.body()!!.token}"
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                }
                val videoUrl: String? = deferred.await()
                // A blank URL is treated like a failed fetch.
                if (videoUrl.isNullOrBlank()) {
                    showRetryState(retryButton, background)
                } else {
                    videoView.startPlayback(Uri.parse(videoUrl))
                }
            }

        }
    }

    private fun showRetryState(
        retryButton: View,
        background: View
    ) {
        // When called from inside playJob itself, the visibility changes below still run, because
        // they don't suspend.
        playJob?.cancel()
        background.visibility = View.VISIBLE
        retryButton.visibility = View.VISIBLE
    }

    private fun showFloatingView(timestamp: Long, cameraId: String, cameraIdList: ArrayList<String>){
        // An overlay already shown is stopped and removed before the new one takes its place.
        floatingView?.let {
            playJob?.cancel()
            // The old player is stopped rather than only detached along with its view.
            it.findViewById<ToastCamUriVideoView>(ViewIds.videoView)?.stop()
            (getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(it)
        }
        floatingView = createFloatingView(cameraId, cameraIdList)
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Fires once the view has been laid out in the window; it removes itself at the end, so
        // playback starts only once per overlay.
        floatingView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                floatingView?.apply {
                    // Starts transparent at 75% size, then animates to full size and opacity after
                    // a 100 ms delay, using a hardware layer during the animation.
                    alpha = 0f
                    scaleX = 0.75f
                    scaleY = 0.75f
                }
                // The !! relies on floatingView having been set just before addView.
                val videoView = floatingView!!.findViewById<ToastCamUriVideoView>(ViewIds.videoView)
                val retryButton = floatingView!!.findViewById<View>(ViewIds.bt_retry)
                val background = floatingView!!.findViewById<View>(ViewIds.cover)
                playVideo(timestamp, cameraId, videoView, retryButton, background)
                floatingView?.animate()?.scaleX(1.0f)?.scaleY(1.0f)?.alpha(1.0f)
                    ?.setStartDelay(100L)?.withLayer()
                floatingView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        })
        // Adding the view triggers the layout pass that runs the listener above.
        windowManager.addView(floatingView, layoutParams)
    }

    /**
     * Animates out, then stops the service, whose onDestroy removes the view; with no view it
     * stops at once.
     */
    private fun dismissFloating() {
        val view = floatingView
        if (view == null) {
            stopSelf()
        } else {
            view.animate().scaleX(0.75f).scaleY(0.75f).alpha(0f).withEndAction {
                stopSelf()
            }.withLayer()
        }
    }

    /**
     * On screen off only the video is stopped; the overlay stays attached.
     */
    private val stopReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val videoView = floatingView?.findViewById<ToastCamUriVideoView>(ViewIds.videoView)
            videoView?.stop()
        }
    }

    /** The video stops when the screen goes off. */
    override fun onCreate() {
        super.onCreate()
        registerReceiver(stopReceiver, IntentFilter(Intent.ACTION_SCREEN_OFF))
    }

    override fun onDestroy() {
        super.onDestroy()
        // unregisterReceiver throws if the receiver isn't registered (it is, from onCreate), and
        // that exception is swallowed here.
        try {
            unregisterReceiver(stopReceiver)
        } catch (e: Exception) {
            /* ignore */
        }
        // Teardown order: cancel the fetch, stop the video, remove the window, then clear the
        // field.
        playJob?.cancel()
        floatingView?.findViewById<ToastCamUriVideoView>(ViewIds.videoView)?.stop()
        floatingView?.let { (getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(it) }
        floatingView = null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // "start" needs a non-blank cameraId plus a cameraIdList extra; "stop" dismisses with the
        // animation; any other action, including a null intent, stops the service.
        when (intent?.action) {
            "start" -> {
                // timestamp is -1 when the extra is missing.
                val timestamp = intent.getLongExtra("timestamp", -1)
                val cameraId = intent.getStringExtra("cameraId")
                val cameraIdList = intent.getStringArrayListExtra("cameraIdList")
                if (cameraId.isNullOrBlank()) {
                    stopSelf()
                } else {
                    showFloatingView(timestamp, cameraId, cameraIdList!!)
                }
            }
            "stop" -> {
                dismissFloating()
            }
            else -> {
                stopSelf()
            }
        }


        // If the process is killed, the service isn't recreated until a new intent arrives.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        // The service is only started, never bound.
        return null
    }

    companion object {
        fun createStartIntent(context: Context, timestamp: Long, cameraId: String, cameraIdList: List<String>): Intent {
            return Intent(context, FloatingService::class.java).apply {
                action = "start"
                putExtra("timestamp", timestamp)
                putExtra("cameraId", cameraId)
                // The list is copied into an ArrayList because putStringArrayListExtra takes one.
                putStringArrayListExtra("cameraIdList", ArrayList(cameraIdList))
            }
        }

        fun createStopIntent(context: Context): Intent {
            return Intent(context, FloatingService::class.java).apply {
                // Carries no extras; onStartCommand reads only the action.
                action = "stop"
            }
        }
    }
}
