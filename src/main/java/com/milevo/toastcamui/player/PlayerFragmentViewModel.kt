/*
 * Holds the player screen's state as LiveData for a fragment to observe, and uses Unit-valued
 * LiveData as one-shot signals such as play, mute, share and close. `fetchCameraInfo` loads the
 * camera and its config, rebuilds `cameraInfo` and moves both formatters to the camera's time
 * zone. `fetchTimelineInfo` returns early until `camera` is set, so it needs a completed fetch
 * first. Firmware status polling re-launches itself until the upgrade completes, then fetches
 * camera info again with the stored `shopId`. Playback positions reported through
 * `onPositionChanged` drive `withinCloudLimit`, `paused` and resuming the session.
 */
package com.milevo.toastcamui.player

import android.app.Application
import androidx.annotation.IdRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.viewModelScope
import com.milevo.toastcambiz.activity.ai.setting.zone.edit.widget.AreaView
import com.milevo.toastcambiz.activity.ai.setting.zone.list.AIZoneType
import com.milevo.toastcamcore.net.model.Camera
import com.milevo.toastcamcore.net.model.CameraConfig
import com.milevo.toastcamui.StringIds
import com.milevo.toastcamui.ViewIds
import com.milevo.toastcamui.component.livedata.EventLiveData
import com.milevo.toastcamui.component.livedata.Result
import com.milevo.toastcamui.event.filter.EventFilterPrefs
import com.milevo.toastcamui.player.model.CameraInfo
import com.milevo.toastcamui.player.model.CameraMapper
import com.milevo.toastcamui.player.util.PlayerPrefs
import com.milevo.toastcamui.player.view.timeline.filter.TimelineFilter
import com.milevo.toastcamui.player.view.timeline.util.EventTypeHelper
import external.core.app.common.util.ConfigChecker
import java.text.SimpleDateFormat
import java.util.TimeZone
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Each action method here only writes LiveData or starts repository calls whose callbacks write
 * it, so the view learns of every result by observing fields rather than from return values.
 */
class PlayerFragmentViewModel(app: Application) : AndroidViewModel(app), LifecycleObserver {
    val loading = MutableLiveData<Boolean>().apply { value = false }
    val cameraInfo = MutableLiveData<CameraInfo?>().apply { value = null }
    val camera = MutableLiveData<Camera?>().apply { value = null }
    val cameraConfig = MutableLiveData<CameraConfig?>().apply { value = null }
    val eventCounts = MutableLiveData<Map<String, Int>>().apply { value = emptyMap() }

    /**
     * 사용자가 선택한 이벤트 목록
     */
    val selectedEventTypes = MutableLiveData<Set<String>>().apply { value = emptySet() }

    /**
     * 선택된 이벤트 목록으로 필터된 이벤트 목록.
     */
    val filteredEventTypes = MutableLiveData<Set<String>>().apply { value = emptySet() }
    val hasEvents = MutableLiveData<Boolean>().apply { value = true }
    /**
     * Has no initial value, so `startSession` and the session branch of `onPositionChanged` do
     * nothing until something else first sets it.
     */
    val sessionActive = DistinctLiveData<Boolean>()
    val expanded = DistinctLiveData<Boolean>().apply { value = false }

    val toggleEvent = MutableLiveData<Unit>()
    val cameraUpdate = MutableLiveData<Camera?>()
    /**
     * Both formats use the device's default locale and time zone until `fetchCameraInfo` assigns
     * the camera's zone.
     */
    val dateFormat = SimpleDateFormat("MM.dd E")
    val timeFormat = SimpleDateFormat("HH:mm:ss")
    val position = MutableLiveData<Long>()
    val withinCloudLimit = DistinctLiveData<Boolean>().apply { value = true }
    val paused = DistinctLiveData<Boolean>().apply { value = false }
    val seekTime = MutableLiveData<Long>().apply { value = 0 }
    /**
     * Maps the saved range to a radio id; "10m" and any unknown value both select the all-range
     * option, while `timelineScale` below is built from the same preference separately.
     */
    val timelineRange = MutableLiveData<Int>().apply {
        value = when (PlayerPrefs.getTimeRange(getApplication())) {
            "1h" -> ViewIds.TIMELINE_1H
            "6h" -> ViewIds.TIMELINE_6H
            "10m" -> ViewIds.TIMELINE_ALL
            "24h" -> ViewIds.TIMELINE_24H
            else -> ViewIds.TIMELINE_ALL
        }
    }
    val timelineScale = MutableLiveData<TimelineFilter>().apply {
        value = TimelineFilter.fromTimeRange(PlayerPrefs.getTimeRange(getApplication()))
    }
    val speed = MutableLiveData<Int>().apply { value = 1 }
    val refreshEvent = MutableLiveData<Unit>()
    val statusText = MutableLiveData<String>()

    val closeEvent = MutableLiveData<Unit>()
    val direction = MutableLiveData<Boolean>()
    val nextEvent = MutableLiveData<Unit>()
    val shareEvent = MutableLiveData<Unit>()
    val settingsEvent = MutableLiveData<Unit>()

    val muteEvent = MutableLiveData<Unit>()
    val playEvent = MutableLiveData<Unit>()
    val rewindEvent = MutableLiveData<Unit>()
    val soundEnabled = MutableLiveData<Boolean>().apply { value = false }
    val zoomEvent = MutableLiveData<Unit>()
    var brightness = MutableLiveData<Float>().apply { value = 0.5f }
        private set

    fun setDirection(direction: Boolean) {
        if (isPtSupported()) {
            this.direction.value = direction
        }
    }

    fun fireZoomEvent() {
        zoomEvent.value = Unit
    }

    fun toggleExpanded() {
        // The `!!` holds because `expanded` starts as false; the toggle signal fires after the new
        // value is set.
        expanded.value = !expanded.value!!
        toggleEvent.value = Unit
    }

    fun firePlayEvent() {
        playEvent.value = Unit
    }

    fun fireRewindEvent() {
        rewindEvent.value = Unit
    }

    fun fireMuteEvent() {
        muteEvent.value = Unit
    }

    /**
     * Seeks relative to the last reported position, e.g. position 60000 and seekBy(-10000) gives
     * seekTime 50000; a zero delta or no position yet leaves seekTime unchanged.
     */
    fun seekBy(value: Long) {
        if (value == 0L) return
        this@PlayerFragmentViewModel.position.value?.let {
            seekTime.value = it + value
        }
    }

    fun fireRefreshEvent() {
        refreshEvent.value = Unit
    }

    /**
     * Saves the brightness before publishing it, so the stored preference and the observed value
     * stay equal.
     */
    val onBrightnessBarListener: (Float) -> Unit = {
        PlayerPrefs.setBrightness(getApplication(), it)
        brightness.value = it
    }

    val hasPeople = MutableLiveData<Boolean>().apply { value = false }
    val peopleOverlay = MutableLiveData<Boolean>().apply { value = false }
    val tableOverlay = MutableLiveData<Boolean>().apply { value = false }
    val aiEnabled = MutableLiveData<Boolean>().apply { value = false }

    /**
     * Each zone callback adds its entry to the same map and sets it again, so observers are
     * notified of every type that arrives.
     */
    private val _areaMap = MutableLiveData<MutableMap<AIZoneType, List<AreaView.Item>>>()
    fun getZoneMapLiveData(): LiveData<MutableMap<AIZoneType, List<AreaView.Item>>> = _areaMap

    fun togglePeopleOverlay() {
        val value = peopleOverlay.value ?: false
        peopleOverlay.value = !value
    }

    fun toggleTableOverlay() {
        val value = tableOverlay.value ?: false
        tableOverlay.value = !value
    }

    fun refreshTimelineScale() {
        if (isPtSupported()) {
            timelineScale.value = timelineScale.value!!.refreshed()
        }
    }

    /**
     * Ids other than the four timeline options leave the current scale unchanged.
     */
    fun selectTimelineScale(@IdRes checkedId: Int) {
        when (checkedId) {
            ViewIds.TIMELINE_ALL -> timelineScale.value = TimelineFilter.AllFilter()
            ViewIds.TIMELINE_1H -> timelineScale.value = TimelineFilter.OneHourFilter()
            ViewIds.TIMELINE_6H -> timelineScale.value = TimelineFilter.SixHourFilter()
            ViewIds.TIMELINE_24H -> timelineScale.value = TimelineFilter.TwentyFourHourFilter()
        }
    }

    val firmwareResult = EventLiveData<Result<Boolean>>()
    val firmwareDone = EventLiveData<Unit>()
    private var fetchJob: Job? = null
    private var pollJob: Job? = null

    /**
     * Waits 3 seconds per round; the callback clears `pollJob` before recursing so the `isPolling`
     * guard does not block the next round, and a null status ends polling with no retry.
     */
    fun pollFirmwareUpgrade(cameraId: String) {
        if (isPolling()) return
        pollJob = viewModelScope.launch {
            delay(3000)
            PlayerFragmentRepository.fetchFirmwareStatus(cameraId, false, false) {
                pollJob = null
                it?.let { cam ->
                    if (cam.isFirmwareUpdateComplete()) {
                        firmwareDone.value = Unit
                        // Passing null makes `fetchCameraInfo` reuse the current camera info; if a
                        // fetch is already running this refresh is skipped.
                        fetchCameraInfo(null, shopId)
                    } else {
                        pollFirmwareUpgrade(cameraId)
                    }
                }
            }
        }
    }

    fun resetOverlays() {
        peopleOverlay.value = false
        tableOverlay.value = false
    }

    /**
     * A position counts as within the cloud limit when it is no older than `cloudLimitTime` ms
     * before now, e.g. limit 86400000 and a position 90000000 ms old gives false.
     */
    fun onPositionChanged(value: Long) {
        position.value = value
        camera.value?.let {
            withinCloudLimit.value = value >= System.currentTimeMillis() - it.cloudLimitTime
        }
        sessionActive.value?.let {
            paused.value = !it
            // An inactive session resumes once playback is within 5 s plus `speed` seconds of now
            // (speed 2 means 7000 ms); `paused` was set first, so it stays true until the next
            // position update.
            if (!it && value >= System.currentTimeMillis() - 5000 - (speed.value
                    ?: 1) * 1000
            ) {
                sessionActive.value = true
            }
        }
    }

    /**
     * AI is enabled only when people detection is supported and the AI flag does not mark it
     * unsupported.
     */
    fun loadZones(cameraInfo: CameraInfo) {
        val info = cameraInfo.info
        (info.peopleSupported ?: false).let { supported ->
            hasPeople.value = supported
            aiEnabled.value = (supported && !info.aiUnsupported)
        }

        for (type in listOf(
            AIZoneType.PEOPLE,
            AIZoneType.TABLE
        )) {
            // Both zone types load independently; a null result leaves that type's earlier entry
            // in the map as it was.
            PlayerFragmentRepository.loadZones(type, info.id) {
                if (it != null) {
                    val map = _areaMap.value ?: mutableMapOf()
                    map[type] = it
                    _areaMap.value = map
                }
            }
        }
    }

    /**
     * Returns true while no camera info is loaded, so direction, next-event and scale refresh are
     * allowed before the first fetch finishes.
     */
    fun isPtSupported(): Boolean =
        cameraInfo.value == null || cameraInfo.value?.info?.ptSupported == true

    fun isPtOrZoomSupported(): Boolean {
        return camera.value?.isPTSupport() == 1 || camera.value?.isZoomSupport() == 1
    }

    fun peekHasPeople(): Boolean? {
        return hasPeople.value
    }

    /**
     * Compares the current range against fresh filters in order; any range not matching all, 1 h
     * or 6 h gets the 24 h label.
     */
    fun updateStatusText() {
        statusText.value = timelineScale.value!!.let {
            if (TimelineFilter.AllFilter().matches(it.getRange()))
                getApplication<Application>().getString(StringIds.TIMELINE_ALL)
            else if (TimelineFilter.OneHourFilter().matches(it.getRange()))
                getApplication<Application>().getString(StringIds.TIMELINE_1H)
            else if (TimelineFilter.SixHourFilter().matches(it.getRange()))
                getApplication<Application>().getString(StringIds.TIMELINE_6H)
            else
                getApplication<Application>().getString(StringIds.TIMELINE_24H)
        }
    }

    /**
     * `pollJob` is cleared inside the status callback, not when the coroutine ends, so this stays
     * true during the repository call.
     */
    fun isPolling(): Boolean {
        return pollJob != null
    }

    fun peekPeopleOverlay(): Boolean? {
        return peopleOverlay.value
    }

    fun peekAiEnabled(): Boolean? {
        return aiEnabled.value
    }

    fun peekTableOverlay(): Boolean? {
        return tableOverlay.value
    }

    fun fireSettingsEvent() {
        settingsEvent.value = Unit
    }

    fun fireShareEvent() {
        shareEvent.value = Unit
    }

    fun fireCloseEvent() {
        closeEvent.value = Unit
    }

    fun fireNextEvent() {
        if (isPtSupported()) {
            nextEvent.value = Unit
        }
    }

    fun publishCamera() {
        cameraUpdate.value = camera.value
    }

    fun startSession() {
        // Only moves false to true; a session that was never set stays null.
        if (sessionActive.value == false) {
            sessionActive.value = true
        }
    }

    var shopId: String? = null
        private set

    /**
     * Falls back to the current camera info when none is given.
     * Does nothing while a fetch is still running.
     */
    fun fetchCameraInfo(cameraInfo: CameraInfo? = null, shopId: String?) {
        // A running fetch blocks new ones; with no argument and no current info the call returns
        // without storing `shopId`.
        if (fetchJob != null) return
        val cameraInfo = cameraInfo ?: this@PlayerFragmentViewModel.cameraInfo.value ?: return
        if (this@PlayerFragmentViewModel.cameraInfo.value == null)
            this@PlayerFragmentViewModel.cameraInfo.value = cameraInfo

        this@PlayerFragmentViewModel.shopId = shopId
        fetchJob = viewModelScope.launch {
            // The callback clears `fetchJob` first, so a failed fetch still lets the next call
            // start.
            PlayerFragmentRepository.fetchCameraInfo(cameraInfo.info) { cam, config ->
                fetchJob = null
                // A null camera ends the callback and keeps the previous camera, config and info.
                cam ?: return@fetchCameraInfo
                this@PlayerFragmentViewModel.camera.value = cam
                this@PlayerFragmentViewModel.cameraConfig.value = config
                // Builds new info from the fetched camera while keeping the selection, timestamp
                // and thumbnail of the info the fetch started with.
                this@PlayerFragmentViewModel.cameraInfo.value = CameraInfo(
                    CameraMapper.map(cam),
                    cameraInfo.selected,
                    cameraInfo.timestamp,
                    cameraInfo.thumbnail
                )
                // `TimeZone.getTimeZone` falls back to GMT for an unknown id, so both formats
                // always get a zone.
                val tz = TimeZone.getTimeZone(this@PlayerFragmentViewModel.cameraInfo.value!!.timeZone)
                dateFormat.timeZone = tz
                timeFormat.timeZone = tz
            }
        }
    }

    fun fetchTimelineInfo(hasSound: Boolean) {
        val cam = this.camera.value ?: return
        // Reads the saved filter for the camera current at callback time, not the `cam` captured
        // for the request.
        PlayerFragmentRepository.loadTimeline(cam, shopId) {
            val list = EventFilterPrefs.load(getApplication(), camera.value!!.id!!).toMutableSet()
            // the people type also selects type "0"
            if (!ConfigChecker.isEnabled() && list.contains(EventTypeHelper.getPeopleType())) {
                list.add("0")
            }
            selectedEventTypes.value = list

            // filter
            filteredEventTypes.value = PlayerFragmentRepository.filterZones(it, list)
            eventCounts.value = PlayerFragmentRepository.toZoneMap(it)
            // Without sound, sound types are removed before the check, e.g. a selection holding
            // only sound types gives hasEvents false.
            if (hasSound)
                hasEvents.value = list.isNotEmpty()
            else {
                val nonSoundTypes = list.toMutableList()
                for (type in EventTypeHelper.getSoundTypes()) nonSoundTypes.remove(type)
                hasEvents.value = nonSoundTypes.isNotEmpty()
            }
        }
    }

    fun firmwareUpgrade(cameraId: String, silence: Boolean) {
        // A second request is ignored while the first still shows loading; the callback replaces
        // loading with success carrying its value.
        if (firmwareResult.value?.isLoading() == true) {
            return
        }
        firmwareResult.value = Result.loading()
        PlayerFragmentRepository.requestFirmwareUpgrade(cameraId, silence) {
            firmwareResult.value = Result.success(it)
        }
    }
}
