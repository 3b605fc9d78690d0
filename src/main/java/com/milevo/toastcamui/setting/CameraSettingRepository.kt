/*
 * A singleton that sends camera-settings requests through Retrofit's asynchronous enqueue and
 * reports each outcome to a caller-supplied lambda instead of returning a value; getTabs is the
 * one method that returns directly. getData chains up to four requests in a fixed order: camera
 * info, config, then geofence and notify-config in B2C builds only. Each step hands its partial
 * results to the next, so the caller's lambda runs once. Most setters go through enqueueUnitCall,
 * which reports null whatever happens. setCameraOnOff sends the stream change and then polls
 * getData until the camera shows the requested state.
 */
package com.milevo.toastcamui.setting

import app.common.core.config.ConfigChecker
import com.milevo.toastcamcore.net.API
import com.milevo.toastcamcore.net.OkNok
import com.milevo.toastcamcore.net.OnOff
import com.milevo.toastcamcore.net.cameraApi
import com.milevo.toastcamcore.net.prefixCameraService
import com.milevo.toastcamcore.net.configApi
import com.milevo.toastcamcore.net.notifyApi
import com.milevo.toastcamcore.net.getUserService
import com.milevo.toastcamcore.net.model.Camera
import com.milevo.toastcamcore.net.model.CameraConfig
import com.milevo.toastcamcore.net.model.CameraGeofence
import com.milevo.toastcamcore.net.model.CameraNotify
import com.milevo.toastcamcore.net.model.Empty
import com.milevo.toastcamcore.net.service.PrefixCameraService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object CameraSettingRepository {

    /**
     * As initialised it calls back at once with null and makes no request; requestDoorlockHubMode
     * runs whatever this holds.
     */
    private var doorlockHubMode: (callback: (Empty?) -> Unit) -> Unit = { callback -> callback(null) }

    // Re-reads the camera every second until its stream status matches onOff, or for at most 60
    // reads, then reports once and stops.
    private fun cameraOnOffPolling(cameraId: String, isShared: Boolean, onOff: OnOff, callback: (Unit?) -> Unit) {
        // Launched in GlobalScope on the main dispatcher, so the loop belongs to no caller's scope
        // and stops only through the cancel below.
        GlobalScope.launch(Dispatchers.Main) {
            var reads = 0
            while (isActive) {
                // The delay comes before each read, so the first check happens one second after
                // the change was accepted.
                delay(1000)
                // The counter rises when a read is sent, not when it is answered, so last is true
                // only for the read sent on the 60th pass.
                val last = ++reads == 60
                // Each poll runs the whole getData chain of two to four requests. A failed read
                // passes camera as null, and the comparison then treats the stream as not on.
                getData(cameraId, isShared) { camera, _, _, _ ->
                    // Replies that arrive after the one that reported are ignored.
                    if (isActive && (last || onOff.value == camera?.streamStatus.equals("on", true))) {
                        callback(null)
                        // Cancels the launched coroutine, since this runs with the launch scope as
                        // receiver; a match or the 60th read ends the loop.
                        cancel()
                    }
                }
            }
        }
    }

    // Reports completion with null whether the call succeeds or fails; the response body is ignored.
    private class UnitCallback<T>(private val callback: (Unit?) -> Unit) : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) = callback(null)
        override fun onFailure(call: Call<T>, t: Throwable) = callback(null)
    }

    /**
     * Collapses any call's outcome into a single null report; the plain setters below all use it.
     */
    private fun <T> enqueueUnitCall(call: Call<T>, callback: (Unit?) -> Unit) {
        call.enqueue(UnitCallback(callback))
    }

    /**
     * Retrofit gives a null body for non-2xx responses, so callers see null both for HTTP errors
     * and for transport failures.
     */
    fun deleteCamera(cameraId: String, isShared: Boolean, callback: (result: Empty?) -> Unit) {
        cameraApi(API.instance).deleteCamera(cameraId).enqueue(object : Callback<Empty> {
            override fun onResponse(call: Call<Empty>, response: Response<Empty>) {
                callback(response.body())
            }

            override fun onFailure(call: Call<Empty>, t: Throwable) {
                callback(null)
            }
        })
    }

    /**
     * Reports only the HTTP status. setCameraOnOff checks the body's own isSuccessful flag instead
     * and then polls.
     */
    fun setOnOff(cameraId: String, isOn: Boolean, callback: (result: Boolean) -> Unit) {
        val value = OnOff.fromBoolean(isOn)
        configApi(API.instance).setStreamStatus(cameraId, value).enqueue(object : Callback<Empty> {
            override fun onResponse(call: Call<Empty>, response: Response<Empty>) {
                callback(response.isSuccessful)
            }

            override fun onFailure(call: Call<Empty>, t: Throwable) {
                callback(false)
            }
        })
    }

    /**
     * Fills camera, config, geofence and notify in that order. If the camera or config request
     * fails, every argument is null. If geofence or notify fails, only that field is null.
     */
    fun getData(
        cameraId: String,
        isShared: Boolean,
        callback: (camera: Camera?, cameraConfig: CameraConfig?, cameraGeofence: CameraGeofence?, cameraNotify: CameraNotify?) -> Unit,
    ) {
        // Built once from isShared and reused by both prefixed requests, camera info and config.
        val prefix = PrefixCameraService.Options(isShared, false)

        // Final step of the chain; it invokes the caller's lambda exactly once, with notify null
        // on a non-2xx response, an empty body or a failure.
        val getNotify = { camera: Camera, config: CameraConfig, cameraGeofence: CameraGeofence? ->
            notifyApi(API.instance).getNotifyConfig(cameraId).enqueue(object : Callback<CameraNotify> {
                override fun onResponse(call: Call<CameraNotify>, response: Response<CameraNotify>) {
                    if (response.isSuccessful && response.body() != null) {
                        callback(camera, config, cameraGeofence, response.body())
                    } else {
                        callback(camera, config, cameraGeofence, null)
                    }
                }
                override fun onFailure(call: Call<CameraNotify>, t: Throwable) {
                    callback(camera, config, cameraGeofence, null)
                }
            })
        }

        // A geofence failure does not end the chain; it still moves on to getNotify, passing null.
        val getGeofence = { camera: Camera, config: CameraConfig ->
            cameraApi(API.instance).getGeofence(cameraId).enqueue(object : Callback<CameraGeofence> {
                override fun onResponse(call: Call<CameraGeofence>, response: Response<CameraGeofence>) {
                    if (response.isSuccessful && response.body() != null) {
                        getNotify(camera, config, response.body()!!)
                    } else {
                        getNotify(camera, config, null)
                    }
                }
                override fun onFailure(call: Call<CameraGeofence>, t: Throwable) {
                    getNotify(camera, config, null)
                }
            })
        }

        val getConfig = { camera: Camera ->
            prefixCameraService(API.instance).getCameraConfigInfo(prefix, cameraId)
                .enqueue(object : Callback<CameraConfig> {
                    override fun onResponse(call: Call<CameraConfig>, response: Response<CameraConfig>) {
                        if (response.isSuccessful && response.body() != null) {
                            // B2C builds go on to fetch geofence and notify. Other builds report
                            // at once with both of those null.
                            if (ConfigChecker.isB2c()) {
                                getGeofence(Camera(camera, response.body()!!), response.body()!!)
                            } else {
                                callback(Camera(camera, response.body()!!), response.body()!!, null, null)
                            }
                        } else {
                            callback(null, null, null, null)
                        }
                    }
                    override fun onFailure(call: Call<CameraConfig>, t: Throwable) {
                        callback(null, null, null, null)
                    }
                })
        }

        // Starts the chain. The lambdas above run only as each earlier response arrives, so the
        // requests never overlap.
        prefixCameraService(API.instance).getCameraInfo(prefix, cameraId)
            .enqueue(object : Callback<Camera> {
                override fun onResponse(call: Call<Camera>, response: Response<Camera>) {
                    // Three checks must all pass: the HTTP status, a non-null body and the body's
                    // own isSuccessful flag. Failing any one of them gives four nulls.
                    if (!response.isSuccessful || response.body() == null || !response.body()!!.isSuccessful) {
                        callback(null, null, null, null)
                    } else {
                        val camera = response.body()!!
                        // Stamps the caller's isShared onto the parsed camera; getTabs branches on
                        // this flag.
                        camera.isShared = isShared
                        camera.isDemo = camera.isDemo
                        getConfig(camera)
                    }
                }
                override fun onFailure(call: Call<Camera>, t: Throwable) {
                    callback(null, null, null, null)
                }
            })
    }

    /**
     * Runs the doorlockHubMode lambda with the caller's callback.
     */
    fun requestDoorlockHubMode(callback: (result: Empty?) -> Unit) {
        doorlockHubMode(callback)
    }

    /**
     * isShared is checked first. A shared DVR camera gets only GENERAL, while an unshared non-DVR
     * camera in a B2C build gets GENERAL, NETWORK and ACTION_B2C.
     */
    fun getTabs(camera: Camera): List<SettingTab> {
        return if (camera.isShared) {
            listOf(SettingTab.GENERAL)
        } else if (camera.isDvr) {
            listOf(SettingTab.GENERAL, if (ConfigChecker.isB2c()) SettingTab.ACTION_B2C else SettingTab.ACTION_B2B)
        } else {
            listOf(SettingTab.GENERAL, SettingTab.NETWORK, if (ConfigChecker.isB2c()) SettingTab.ACTION_B2C else SettingTab.ACTION_B2B)
        }
    }

    /**
     * Sends both detection flags in one request, so they change together.
     */
    fun setMotionAndAudioDetect(cameraId: String, motion: OnOff, audio: OnOff, callback: (result: Unit?) -> Unit) {
        val call = configApi(API.instance).setMotionAndAudioDetect(cameraId, motion, audio)
        enqueueUnitCall(call, callback)
    }

    fun setCameraOnOff(
        cameraId: String,
        isShared: Boolean,
        onOff: OnOff,
        callback: (result: Unit?) -> Unit,
    ) {
        val call = configApi(API.instance).setStreamStatus(cameraId, onOff)
        call.enqueue(object : Callback<Empty> {
            override fun onResponse(call: Call<Empty>, response: Response<Empty>) {
                // An accepted change starts polling. A refusal, like a transport failure, reports
                // at once, and that report is also null, so callers can't tell the outcomes apart.
                if (response.body()?.isSuccessful == true) {
                    // The caller's lambda is handed to the poller, so it runs only after the
                    // camera shows the new state or the 60th read answers.
                    cameraOnOffPolling(cameraId, isShared, onOff, callback)
                } else {
                    callback(null)
                }
            }

            override fun onFailure(call: Call<Empty>, t: Throwable) {
                callback(null)
            }
        })
    }

    fun setLedLight(cameraId: String, isShared: Boolean, value: String, callback: (result: Unit?) -> Unit) {
        enqueueUnitCall(configApi(API.instance).setLedLight(cameraId, value), callback)
    }

    /**
     * Always sends agreement as true. The result is the body's isSuccessful flag, and false when
     * the body is missing or the call fails.
     */
    fun sendOkNok(callback: (result: Boolean) -> Unit) {
        val call = getUserService(API.instance).updateAgreement(OkNok.fromBoolean(true))
        call.enqueue(object : Callback<Empty> {
            override fun onResponse(call: Call<Empty>, response: Response<Empty>) {
                callback((response.body()?.isSuccessful ?: false))
            }

            override fun onFailure(call: Call<Empty>, t: Throwable) {
                callback(false)
            }
        })
    }

    fun setMic(cameraId: String, isShared: Boolean, value: String, callback: (result: Unit?) -> Unit) {
        enqueueUnitCall(configApi(API.instance).setMic(cameraId, value), callback)
    }

    fun setMicVolume(cameraId: String, isShared: Boolean, value: String, callback: (result: Unit?) -> Unit) {
        enqueueUnitCall(configApi(API.instance).setMicVolume(cameraId, value), callback)
    }

    fun setRotation(cameraId: String, isShared: Boolean, value: String, callback: (result: Unit?) -> Unit) {
        enqueueUnitCall(configApi(API.instance).setRotation(cameraId, value), callback)
    }

    fun setMotionDetect(cameraId: String, isShared: Boolean, value: String, callback: (result: Unit?) -> Unit) {
        // Compares case-insensitively: "on" or "ON" becomes true, and any other text, including an
        // empty string, becomes false.
        enqueueUnitCall(configApi(API.instance).setMotionDetect(cameraId, OnOff.fromBoolean(value.equals("on", true))), callback)
    }

    fun setName(cameraId: String, isShared: Boolean, value: String, callback: (result: Unit?) -> Unit) {
        enqueueUnitCall(configApi(API.instance).setName(cameraId, value), callback)
    }

    fun setNightVision(cameraId: String, isShared: Boolean, value: String, callback: (result: Unit?) -> Unit) {
        enqueueUnitCall(configApi(API.instance).setNightVision(cameraId, value), callback)
    }

    fun setNotifyOn(cameraId: String, isShared: Boolean, value: String, callback: (result: Unit?) -> Unit) {
        enqueueUnitCall(notifyApi(API.instance).setNotifyOn(cameraId, value), callback)
    }

    fun setExposureMode(cameraId: String, isShared: Boolean, value: String, callback: (result: Unit?) -> Unit) {
        enqueueUnitCall(configApi(API.instance).setExposureMode(cameraId, value), callback)
    }

    /**
     * Passes the resolution text to the request unchanged.
     */
    fun setResolution(cameraId: String, text: String, callback: (result: Unit?) -> Unit) {
        enqueueUnitCall(configApi(API.instance).setResolution(cameraId, text), callback)
    }

    /**
     * Takes an OnOff value directly, unlike the string-based setters.
     */
    fun setRecStopInHome(cameraId: String, onOff: OnOff, callback: (result: Unit?) -> Unit) {
        enqueueUnitCall(configApi(API.instance).setRecStopInHome(cameraId, onOff), callback)
    }

    fun setTimezone(cameraId: String, isShared: Boolean, value: String, callback: (result: Unit?) -> Unit) {
        enqueueUnitCall(configApi(API.instance).setTimezone(cameraId, value), callback)
    }
}
