/*
 * Holds the camera settings state as LiveData and sends loads, changes and deletes through
 * CameraSettingRepository callbacks. init stores the camera id and shared flag that every later
 * call reuses, then publishes camera, config, geofence and notify, and finally the tab list. If
 * that first load fails, it posts an error and finishEvent instead. Each setting change in
 * setValue reloads all the data through fetchData, which reports either fetchedEvent or the tab to
 * show. editMode, loading and fetching are flags for the UI, and the doorlock request turns the
 * repository's reply into a mode string.
 */
package com.milevo.toastcamui.setting

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import com.milevo.toastcamcore.net.OnOff
import com.milevo.toastcamcore.net.model.Camera
import com.milevo.toastcamcore.net.model.CameraConfig
import com.milevo.toastcamcore.net.model.CameraGeofence
import com.milevo.toastcamcore.net.model.CameraNotify
import com.milevo.toastcamui.StringIds
import com.milevo.toastcamui.setting.model.SettingItemType

class CameraSettingActivityViewModel(app: Application) : AndroidViewModel(app), LifecycleObserver {

    val tabs = MutableLiveData<List<SettingTab>>()
    val resultEvent = MutableLiveData<Unit>()
    val camera = MutableLiveData<Camera>()
    val config = MutableLiveData<CameraConfig>()
    val geofence = MutableLiveData<CameraGeofence>()
    val notify = MutableLiveData<CameraNotify>()
    val loading = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<String?>()
    val finishEvent = MutableLiveData<Unit>()

    val editMode = MutableLiveData<Boolean>()
    val fetching = MutableLiveData<Boolean>()
    val fetchedEvent = MutableLiveData<Unit>()

    /**
     * After a setting change, this receives that setting type's target so the screen can move to
     * that tab.
     */
    val targetTab = MutableLiveData<Int>()
    val deletedEvent = MutableLiveData<Unit>()
    val locationAgreed = MutableLiveData<Boolean>()
    val doorlockMode = MutableLiveData<String?>()

    /**
     * Empty until init runs; a null id is stored as the empty string.
     */
    private var cameraId: String = ""
    private var shared: Boolean = false

    /**
     * The start values matter to the activity: an empty tab list is ignored, and editMode false
     * makes the status bar color be captured at once.
     */
    init {
        tabs.setValue(emptyList())
        editMode.setValue(false)
        fetching.setValue(false)
    }

    /**
     * A failed load here also ends the screen through finishEvent; a failed fetchData later only
     * shows an error.
     */
    fun init(cameraId: String?, isShared: Boolean) {
        this.cameraId = cameraId ?: ""
        this.shared = isShared
        CameraSettingRepository.getData(this.cameraId, isShared) { result, config, geofence, notify ->
            if (result == null) {
                errorMessage.setValue(getApplication<Application>().getString(StringIds.commonError))
                finishEvent.setValue(Unit)
                return@getData
            }
            camera.setValue(result)
            this.config.setValue(config)
            this.geofence.setValue(geofence)
            this.notify.setValue(notify)
            // Set last, so camera, config, geofence and notify are already in place when the pager
            // is built.
            tabs.setValue(CameraSettingRepository.getTabs(result))
        }
    }

    fun exitEditMode() {
        editMode.setValue(false)
    }

    fun setLocationAuthorityAgreed() {
        CameraSettingRepository.sendOkNok {
            locationAgreed.setValue(it)
        }
    }

    fun setValue(type: SettingItemType, vararg values: String) {
        // The callback ignores the reply, so success and failure both trigger a full reload that
        // ends by selecting type.target.
        val callback = { _: Unit? -> fetchData(type.target) }
        // Types not listed below do nothing and trigger no reload.
        when (type) {
            SettingItemType.CAMERA_ON_OFF -> {
                // Only the camera on/off change shows the loading flag.
                loading.setValue(true)
                // Matches "on" ignoring case, so "ON" turns the camera on and any other text turns
                // it off.
                CameraSettingRepository.setCameraOnOff(cameraId, shared, OnOff.fromBoolean(values[0].equals("on", true))) {
                    loading.setValue(false)
                    callback(it)
                }
            }
            SettingItemType.NAME -> CameraSettingRepository.setName(cameraId, shared, values[0], callback)
            SettingItemType.PUSH -> CameraSettingRepository.setNotifyOn(cameraId, shared, values[0], callback)
            SettingItemType.MOTION -> CameraSettingRepository.setMotionDetect(cameraId, shared, values[0], callback)
            SettingItemType.LED -> CameraSettingRepository.setLedLight(cameraId, shared, values[0], callback)
            SettingItemType.NIGHT_VISITON -> CameraSettingRepository.setNightVision(cameraId, shared, values[0], callback)
            SettingItemType.MIRROR -> CameraSettingRepository.setRotation(cameraId, shared, values[0], callback)
            // Resolution, return-to-home and detect-type are sent without the shared flag.
            SettingItemType.RESOLUTION -> CameraSettingRepository.setResolution(cameraId, values[0], callback)
            SettingItemType.MIC -> CameraSettingRepository.setMic(cameraId, shared, values[0], callback)
            SettingItemType.TIMEZONE -> CameraSettingRepository.setTimezone(cameraId, shared, values[0], callback)
            SettingItemType.RATE -> CameraSettingRepository.setExposureMode(cameraId, shared, values[0], callback)
            SettingItemType.RETURN_TO_HOME -> CameraSettingRepository.setRecStopInHome(cameraId, OnOff.fromBoolean(values[0].equals("on", true)), callback)
            // Needs two values, motion first and audio second, each matched against "true"
            // ignoring case; for example ("TRUE", "no") gives motion on and audio off.
            SettingItemType.DETECT_TYPE -> CameraSettingRepository.setMotionAndAudioDetect(cameraId, OnOff.fromBoolean(values[0].equals("true", true)), OnOff.fromBoolean(values[1].equals("true", true)), callback)
            SettingItemType.MIC_VOLUME -> CameraSettingRepository.setMicVolume(cameraId, shared, values[0], callback)
            else -> {
            }
        }
    }

    fun enterEditMode() {
        editMode.setValue(true)
    }

    fun deleteCamera() {
        // A null reply shows the generic error, a successful one posts deletedEvent, and any other
        // reply shows its own message or the generic error if it has none.
        CameraSettingRepository.deleteCamera(cameraId, shared) {
            if (it == null) {
                errorMessage.setValue(getApplication<Application>().getString(StringIds.commonError))
                return@deleteCamera
            }
            if (it.isSuccessful()) {
                deletedEvent.setValue(Unit)
                return@deleteCamera
            }
            errorMessage.setValue(it.msg ?: getApplication<Application>().getString(StringIds.commonError))
        }
    }

    fun refresh() {
        // A null target makes fetchData report fetchedEvent instead of a tab.
        fetchData(null)
    }

    fun fetchData(target: Int?) {
        // Cleared as soon as the reply arrives, whether or not it succeeded.
        fetching.setValue(true)
        CameraSettingRepository.getData(cameraId, shared) { result, config, geofence, notify ->
            fetching.setValue(false)
            if (result == null) {
                errorMessage.setValue(getApplication<Application>().getString(StringIds.commonError))
                return@getData
            }
            camera.setValue(result)
            this.config.setValue(config)
            this.geofence.setValue(geofence)
            this.notify.setValue(notify)
            // Exactly one of the two events fires on each successful fetch.
            if (target == null) {
                fetchedEvent.setValue(Unit)
            } else {
                targetTab.setValue(target)
            }
        }
    }

    /**
     * Success sets the mode to "0", and error codes "-6001" and "-6002" are passed on unchanged as
     * the mode. "-6000" shows the generic error, while any other error code only clears loading.
     */
    fun getDoorlockHubMode() {
        loading.setValue(true)
        CameraSettingRepository.requestDoorlockHubMode {
            loading.setValue(false)
            if (it == null) {
                errorMessage.setValue(getApplication<Application>().getString(StringIds.commonError))
                return@requestDoorlockHubMode
            }
            if (it.isSuccessful()) {
                doorlockMode.setValue("0")
                return@requestDoorlockHubMode
            }
            if ("-6001".equals(it.errorCode)) {
                doorlockMode.setValue("-6001")
                return@requestDoorlockHubMode
            }
            if ("-6002".equals(it.errorCode)) {
                doorlockMode.setValue("-6002")
                return@requestDoorlockHubMode
            }
            if ("-6000".equals(it.errorCode)) {
                errorMessage.setValue(getApplication<Application>().getString(StringIds.commonError))
            }
        }
    }
}
