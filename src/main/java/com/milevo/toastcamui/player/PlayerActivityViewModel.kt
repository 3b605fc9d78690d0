/*
 * Holds the player activity's camera list and selection, which every camera page shares through
 * the activity-scoped provider. initialize loads the cameras once through CameraRepository and
 * then selects the current position. selectPosition keeps selectedCamera and title in step. The
 * remaining methods set LiveData values that the screen observes to open the settings sheet, start
 * calls or clips, or finish.
 */
package com.milevo.toastcamui.player

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import com.milevo.toastcamui.component.livedata.Event
import com.milevo.toastcamui.player.model.CameraInfo

/**
 * The player screen's state: the camera pages, the selected one, and the requests its pages and
 * toolbar make of the screen (settings sheet, emergency calls, clips, closing).
 */
class PlayerActivityViewModel(app: Application) : AndroidViewModel(app), LifecycleObserver {
    val cameraList = MutableLiveData<List<CameraInfo>?>()
    val selectedCamera = MutableLiveData<CameraInfo?>()
    var currentPosition = 0
        private set

    /** When the selected page last played (ms since the epoch). */
    val playbackTimestamp = MutableLiveData<Long?>()
    val isLandscape = MutableLiveData<Boolean>()
    val keepPaused = MutableLiveData<Boolean>().apply { value = false }

    /** The toolbar's title: the one the screen was opened with, else the selected camera's name. */
    val title = MutableLiveData<String?>()
    private var givenTitle: String? = null

    val closeWithMessageEvent = MutableLiveData<Unit?>()
    val clipCreateEvent = MutableLiveData<Unit>()
    val finishEvent = MutableLiveData<Unit>()
    val emergencyCallEvent = MutableLiveData<Unit>()
    val settingAlertEvent = MutableLiveData<Event<Pair<CameraInfo.Info?, Boolean>>?>()
    val errorMessage = MutableLiveData<String?>()

    /** Loads the cameras; with none to show, the screen closes with a message. */
    fun initialize(
        isLandScape: Boolean,
        deepLinkCameraId: String?,
        isShared: Boolean,
        isDemo: Boolean,
        isSecurity: Boolean,
        timestamp: Long?,
        title: String?,
        availableCameraIds: ArrayList<String>?,
        availableCameraInfos: ArrayList<CameraInfo>?
    ) {
        isLandscape.value = isLandScape
        givenTitle = title
        // Orientation and the given title are refreshed on every call, but the cameras load only
        // once for each model.
        if (cameraList.value != null) return
        CameraRepository.loadCameras(deepLinkCameraId, availableCameraIds, availableCameraInfos, isShared, isDemo, timestamp) { list ->
            if (list.isNullOrEmpty()) {
                closeWithMessageEvent.value = Unit
            } else {
                cameraList.value = list
                // Reselects the stored position, which is 0 unless a page was selected earlier, so
                // the title can fall back to that camera's label.
                selectPosition(currentPosition)
            }
        }
    }

    fun selectPosition(position: Int) {
        currentPosition = position
        // An index outside the list leaves selectedCamera null and, if no title was given, leaves
        // the title null too.
        selectedCamera.value = cameraList.value?.getOrNull(position)
        title.value = givenTitle ?: selectedCamera.value?.info?.labelName
    }

    fun setKeepPaused(value: Boolean) {
        keepPaused.value = value
    }

    /** A page asks for the settings sheet of its camera, which needs the camera's power state. */
    fun requestSettings(info: CameraInfo.Info) {
        // The sheet event is posted only from the repository's callback, paired with the camera's
        // info.
        CameraRepository.checkStreamOn(info) { isOn ->
            settingAlertEvent.value = Event(info to isOn)
        }
    }

    fun requestEmergencyCall() {
        emergencyCallEvent.value = Unit
    }

    fun requestClipCreate() {
        clipCreateEvent.value = Unit
    }

    fun close() {
        finishEvent.value = Unit
    }
}
