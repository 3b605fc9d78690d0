/*
 * Shows a single camera's page in the player pager. It loads its camera through its own
 * PlayerFragmentViewModel and shares the activity-scoped player and extra-stream models with the
 * other pages. onViewCreated wires the video view, timeline and buttons, then observes the page
 * model. A loaded camera configures the timeline and time zone and, on the current page, starts
 * play. startPlayback and pausePlayback set isCurrent, which decides whether this page may play,
 * report its playback time or react to the activity-wide pause.
 */
package com.milevo.toastcamui.player

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.milevo.toastcamcore.net.API
import com.milevo.toastcamcore.net.model.Empty
import com.milevo.toastcamcore.net.service.ClipService
import com.milevo.toastcamui.LayoutIds
import com.milevo.toastcamui.StringIds
import com.milevo.toastcamui.ViewIds
import com.milevo.toastcamui.player.extrastream.ExtraStreamViewModel
import com.milevo.toastcamui.player.model.CameraInfo
import com.milevo.toastcamui.player.util.CVRSecureManager
import com.milevo.toastcamui.player.view.ToastCamVideoView
import com.milevo.toastcamui.player.view.timeline.TimelineView
import com.milevo.toastcamui.util.MessageHelper
import com.nhn.toastcamplayer.OnPlayerListener
import com.nhn.toastcamplayer.ToastCamUri
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.TimeZone

/**
 * One camera's page of the player: its video, timeline and scale, and the page's buttons. It plays
 * only while it is the selected page.
 */
class PlayerFragment : Fragment() {
    /**
     * Scoped to this fragment, so each page keeps its own camera, timeline and position.
     */
    private val viewModel by lazy { ViewModelProvider(this)[PlayerFragmentViewModel::class.java] }
    /**
     * Scoped to the activity, so every page gets the same instance.
     */
    private val activityViewModel by lazy { ViewModelProvider(requireActivity())[PlayerActivityViewModel::class.java] }
    private val extraStreamViewModel by lazy { ViewModelProvider(requireActivity())[ExtraStreamViewModel::class.java] }
    private var isCurrent = false
    /**
     * Becomes true after the first play call that acts on the video; from then on the opening
     * timestamp is no longer used.
     */
    private var started = false

    private val cameraInfo: CameraInfo
        get() = requireArguments().getParcelable(ARG_CAMERA)!!
    private val shopId: String?
        get() = requireArguments().getString(ARG_SHOP_ID)
    private val hasSound: Boolean
        get() = requireArguments().getBoolean(ARG_HAS_SOUND, true)
    private val videoView: ToastCamVideoView?
        get() = view?.findViewById(ViewIds.video_view)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutIds.fragment_player, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val video = view.findViewById<ToastCamVideoView>(ViewIds.video_view)
        val timeline = view.findViewById<TimelineView>(ViewIds.timeline)
        video.timeline = timeline
        // Before playback the video asks for permission. With no camera loaded yet it gets false;
        // otherwise CVRSecureManager decides, using REQUEST_CVR_SECURE as its request code.
        video.cvrSecureModeCallback = { onAllowPlay ->
            val camera = viewModel.camera.value
            if (camera == null) onAllowPlay(false)
            else CVRSecureManager.checkCvrSecure(requireActivity(), camera, REQUEST_CVR_SECURE, onAllowPlay)
        }
        video.onPlayerListener = object : OnPlayerListener {
            override fun onPlayTime(timestamp: Long, isLive: Boolean) {
                viewModel.onPositionChanged(timestamp)
                // Every page tracks its own position, but only the current page reports it to the
                // activity.
                if (isCurrent) activityViewModel.playbackTimestamp.value = timestamp
            }
        }

        view.findViewById<RadioGroup>(ViewIds.timeline_scale).apply {
            // The page model must already hold a range here, because the non-null assertion throws
            // on null.
            check(viewModel.timelineRange.value!!)
            // The checked id is both stored and used to pick the timeline scale.
            setOnCheckedChangeListener { _, checkedId ->
                viewModel.timelineRange.value = checkedId
                viewModel.selectTimelineScale(checkedId)
            }
        }
        view.findViewById<View>(ViewIds.bt_settings).setOnClickListener { viewModel.fireSettingsEvent() }
        view.findViewById<View>(ViewIds.bt_clip).setOnClickListener { activityViewModel.requestClipCreate() }

        viewModel.timelineScale.observe(viewLifecycleOwner) {
            timeline.filter = it
            // The status text depends on the scale, so it is recomputed after the filter changes.
            viewModel.updateStatusText()
        }
        viewModel.statusText.observe(viewLifecycleOwner) { view.findViewById<TextView>(ViewIds.tv_status).text = it }
        viewModel.settingsEvent.observe(viewLifecycleOwner) {
            // The page model fires the event, but the request goes through the activity model,
            // which first checks the camera's power state.
            viewModel.cameraInfo.value?.let { activityViewModel.requestSettings(it.info) }
        }
        viewModel.camera.observe(viewLifecycleOwner) { camera ->
            camera ?: return@observe
            timeline.camera = camera
            video.timeZone = camera.timezone?.let { TimeZone.getTimeZone(it) } ?: TimeZone.getDefault()
            viewModel.fetchTimelineInfo(hasSound)
            if (isCurrent) play(restart = true)
        }
        viewModel.firmwareResult.observe(viewLifecycleOwner) {
            // Only a true result starts polling the upgrade for this page's camera.
            if (it.data == true) viewModel.pollFirmwareUpgrade(cameraInfo.info.id)
        }
        viewModel.firmwareDone.observe(viewLifecycleOwner) {
            MessageHelper.showToast(requireContext(), StringIds.tcui_message_upgrade_done)
            // Lifts the activity-wide pause that the firmware dialog's OK button leaves in place.
            activityViewModel.setKeepPaused(false)
        }
        activityViewModel.keepPaused.observe(viewLifecycleOwner) { keepPaused ->
            if (!isCurrent) return@observe
            if (keepPaused) video.pause() else play(restart = false)
        }
        // The page model outlives a recreated view, so the camera is fetched only when none is
        // loaded yet.
        if (viewModel.camera.value == null) viewModel.fetchCameraInfo(cameraInfo, shopId)
    }

    /**
     * Plays the camera: from the time the page was opened with the first time, live after that.
     * Without [restart] a paused video resumes and a playing one goes on.
     */
    private fun play(restart: Boolean) {
        val video = videoView ?: return
        val camera = viewModel.camera.value ?: return
        // Points the shared extra stream model at this camera before playing.
        extraStreamViewModel.camera.value = camera
        val uri = ToastCamUri(camera, if (started) null else cameraInfo.timestamp)
        // Any other state, such as already playing, leaves the video alone and keeps started
        // unchanged.
        when {
            restart -> video.playUri(uri)
            video.getLastPlayState() == OnPlayerListener.State.PAUSE -> video.start()
            video.getLastPlayState() == OnPlayerListener.State.STOP -> video.start(uri)
            else -> return
        }
        started = true
    }

    fun startPlayback() {
        // Set before play so that a camera still loading starts playing when it arrives through
        // the camera observer.
        isCurrent = true
        play(restart = false)
    }

    /** A page that is still loading stops, so that it doesn't start playing off screen. */
    fun pausePlayback(finishing: Boolean) {
        // Cleared first, so later camera loads or pause changes will not start this page.
        isCurrent = false
        val video = videoView ?: return
        // A finishing page always stops; a paused one keeps its position so startPlayback can
        // resume it.
        if (finishing || video.getLastPlayState() == OnPlayerListener.State.LOADING) video.stop() else video.pause()
    }

    /** Fetches the camera again; the selected page then plays it anew. */
    fun reload(fromAlert: Boolean) {
        // The camera observer in onViewCreated takes the result and fetches the timeline again.
        viewModel.fetchCameraInfo(null, shopId)
    }

    fun showFirmwareUpgradeDialog(cameraId: String) {
        // OK starts the upgrade and leaves the activity paused until firmwareDone lifts the pause;
        // Cancel lifts it at once.
        AlertDialog.Builder(requireContext())
            .setTitle(StringIds.tcui_lable_dialog_upgrade)
            .setMessage(StringIds.tcui_dialog_upgrade_message)
            .setPositiveButton(android.R.string.ok) { _, _ -> viewModel.firmwareUpgrade(cameraId, false) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> activityViewModel.setKeepPaused(false) }
            .show()
    }

    /** The camera settings screen of the settings library, with the extras it is started with. */
    fun openSettings() {
        // The class is named by a string, so the settings screen is resolved at run time within
        // this app's package.
        startActivity(
            Intent().setClassName(requireContext(), SETTINGS_SCREEN)
                .putExtra("cameraId", cameraInfo.info.id)
                .putExtra("isShared", cameraInfo.info.isShared)
        )
    }

    /** The event zone editor is a screen of the zone library, which this build doesn't hold. */
    fun openEventAlarmZone() {
    }

    /** Audio chat is a screen of the talk library, which this build doesn't hold. */
    fun openAudioChat(isMobileNetwork: Boolean) {
    }

    /** Asks for a name, then has the server make a clip of the last 30 seconds played. */
    fun openClipCreate() {
        val context = requireContext()
        // Taken when the dialog opens, so the clip ends where playback stood at that moment; with
        // no position yet, the current clock time is used.
        val end = viewModel.position.value ?: System.currentTimeMillis()
        val input = EditText(context).apply { setHint(StringIds.tcui_clip_label_hint) }
        AlertDialog.Builder(context)
            .setTitle(StringIds.tcui_action_clip)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val service = API.createService(ClipService::class) as ClipService
                // The start is the end minus CLIP_LENGTH: an end of 90,000 gives a start of
                // 60,000.
                service.uploadClip(cameraInfo.info.id, input.text.toString(), end - CLIP_LENGTH, end, 0, "off", "1")
                    .enqueue(object : Callback<Empty> {
                        override fun onResponse(call: Call<Empty>, response: Response<Empty>) {
                            // A missing body counts as failure, the same as isSuccessful being
                            // false.
                            val ok = response.body()?.isSuccessful == true
                            MessageHelper.showToast(context, if (ok) StringIds.tcui_message_clip_created else StringIds.tcui_message_clip_failed)
                        }

                        override fun onFailure(call: Call<Empty>, t: Throwable) {
                            MessageHelper.showToast(context, StringIds.tcui_message_clip_failed)
                        }
                    })
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    companion object {
        private const val ARG_CAMERA = "camera"
        private const val ARG_SHOP_ID = "shopId"
        private const val ARG_HAS_SOUND = "hasSound"
        /**
         * Request code handed to CVRSecureManager when playback needs its check.
         */
        internal const val REQUEST_CVR_SECURE = 10254
        private const val CLIP_LENGTH = 30_000L
        private const val SETTINGS_SCREEN = "com.milevo.toastcamui.setting.CameraSettingActivity"

        /**
         * Sets the arguments that the cameraInfo, shopId and hasSound getters read back.
         */
        fun newInstance(camera: CameraInfo, shopId: String?, hasSound: Boolean): PlayerFragment =
            PlayerFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_CAMERA, camera)
                    putString(ARG_SHOP_ID, shopId)
                    putBoolean(ARG_HAS_SOUND, hasSound)
                }
            }
    }
}
