/*
 * Controls the access-detection engine through a module-wide AccessApi and a GPS broadcast
 * receiver. initAccessManager must run before anything that calls getAccessApi. It installs the
 * API, reschedules background jobs and registers the receiver. It then fetches access points and
 * registers their geofences. stopAccessManager only halts the receiver and beacon scanning.
 * disposeAccessManager also cancels both job schedulers and removes the geofences.
 */
package com.milevo.toastcamcore.access

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Build
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.milevo.toastcamcore.access.model.BeaconItem
import com.milevo.toastcamcore.access.scheduler.AccessJobScheduler
import com.milevo.toastcamcore.access.scheduler.BeaconJobScheduler
import com.milevo.toastcamcore.access.service.enqueueReportingWork
import com.milevo.toastcamcore.access.store.AccessLog
import com.milevo.toastcamcore.access.trigger.registerGeofences
import com.milevo.toastcamcore.access.trigger.removeGeofences
import com.milevo.toastcamcore.net.model.AccessPoint
import com.milevo.toastcamcore.net.model.CompareIp
import com.milevo.toastcamcore.net.model.StaffAccess
import com.milevo.tosatcam_member.api.access.StaffAccessApiImpl
import org.altbeacon.beacon.service.ScanJobScheduler
import retrofit2.Call

/**
 * Default placeholder: every call throws NotImplementedError until initAccessManager installs an
 * implementation.
 */
private var accessApi: AccessApi = object : AccessApi {
    override fun reportAccess(log: AccessLog): Call<StaffAccess> {
        TODO("need to initAccessManager()")
    }

    override fun compareIp(item: BeaconItem): Call<CompareIp> {
        TODO("need to initAccessManager()")
    }

    override fun fetchAccessPoint(onSuccess: (AccessPoint) -> Unit, onFailure: (Throwable) -> Unit) {
        TODO("need to initAccessManager()")
    }
}

/**
 * Starts as a no-op. getOnAccessReportListener hands out whatever value it currently holds.
 */
private var onAccessReportListener: (AccessLog) -> Unit = { }

// Restarts the access checks once GPS gets switched on.
private val gpsReceiver = object : BroadcastReceiver() {
    // The receiver unregisters itself before restarting checks, so one registration restarts
    // checks at most once. It only restarts when GPS is on after a provider change.
    override fun onReceive(context: Context?, intent: Intent?) {
        context?.let { c ->
            val manager = c.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                c.applicationContext.unregisterReceiver(this)
                c.onGpsEnabled()
            }
        }
    }
}

/**
 * Access points without triggers register nothing. A failed fetch is only logged.
 */
private fun Context.startAccessChecks() {
    getAccessApi().fetchAccessPoint({
        it.triggers?.let { triggers ->
            registerGeofences(this, triggers)
        }
    }, { e ->
        logAccess(FirestoreLog("AccessManager", "onFailure", message = "${e.localizedMessage}"))
    })
}

private fun Context.onGpsEnabled() {
    startAccessChecks()
}

/**
 * 측위 초기화
 * @param accessApi the access server the engine calls, the program's own unless a caller hands in another
 */
fun Context.initAccessManager(accessApi: AccessApi = StaffAccessApiImpl) {
    // Installs the API before startAccessChecks reads it; otherwise the placeholder would throw
    // NotImplementedError.
    setAccessApi(accessApi)
    logAccess(
        FirestoreLog("AccessManager", "init")
    )
    // Cancels beacon jobs and, on Lollipop and later, the AltBeacon scan schedule. It schedules
    // the periodic access job and enqueues reporting work.
    BeaconJobScheduler.cancel(this)
    enqueueReportingWork()
    AccessJobScheduler.schedule(this)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        ScanJobScheduler.getInstance().cancelSchedule(this)
    }

    // Unregisters first so that repeated init calls leave a single registration.
    // unregisterReceiver throws when the receiver is absent.
    try {
        applicationContext.unregisterReceiver(gpsReceiver)
    } catch (exception: Exception) {
        // the receiver was not registered yet
    }
    // PROVIDERS_CHANGED fires when location providers are switched. This lets the receiver restart
    // checks once GPS comes on.
    applicationContext.registerReceiver(gpsReceiver, IntentFilter("android.location.PROVIDERS_CHANGED"))
    startAccessChecks()
}

/**
 * 측위 해제
 */
internal fun Context.disposeAccessManager(callback: (List<AccessPoint.Trigger>?) -> Unit) {
    // Unlike stopAccessManager, disposal also cancels both job schedulers.
    AccessJobScheduler.cancel(this)
    BeaconJobScheduler.cancel(this)

    try {
        applicationContext.unregisterReceiver(gpsReceiver)
    } catch (exception: Exception) {
        // the receiver was not registered
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        ScanJobScheduler.getInstance().cancelSchedule(this)
    }

    // The callback gets the triggers whose geofences were removed. It gets null when there are no
    // triggers or the fetch fails, and in that case no geofences are removed.
    getAccessApi().fetchAccessPoint({
        it.triggers?.let { triggers ->
            removeGeofences(this, triggers)
            callback(triggers)
        } ?: callback(null)
    }, {
        callback(null)
    })
}

/**
 * 측위 Stop. (일정 시간동안 계속 스캔하고 있는 작업만 stop / 일정 시간 마다 하는 job은 유지)
 */
fun Context.stopAccessManager() {
    // Only the receiver and the continuous scan schedule are stopped; the periodic
    // AccessJobScheduler job stays scheduled.
    try {
        applicationContext.unregisterReceiver(gpsReceiver)
    } catch (e: Exception) {
        // the receiver was not registered
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        ScanJobScheduler.getInstance().cancelSchedule(this)
    }

}

/**
 * Before initAccessManager or setAccessApi runs, this returns the placeholder, whose calls throw.
 */
internal fun getAccessApi(): AccessApi = accessApi

/**
 * Access Manager 에서 사용될 AccessApi를 전달해 주어야 한다.
 * @param api AccessApi 구현체
 */
internal fun setAccessApi(api: AccessApi) {
    accessApi = api
}

internal fun getOnAccessReportListener(): (AccessLog) -> Unit = onAccessReportListener

/**
 * Asks Play services whether the location settings allow high-accuracy location with BLE. If they
 * do not, the system dialog is shown so the user can change them.
 */
@SuppressLint("CheckResult", "RestrictedApi")
internal fun requestHighAccuracyLocation(
    activity: Activity,
    onCompleteListener: (Boolean) -> Unit
) {
    activity.logAccess(
        FirestoreLog(
            "AccessManager", "requestHighAccuracyLocation"
        )
    )

    LocationRequest.create().apply {
        setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
    }.also { locationRequest ->
        LocationSettingsRequest.Builder().apply {
            addLocationRequest(locationRequest)
            // setAlwaysShow shows the dialog without a "never" option, and setNeedBle also asks
            // for Bluetooth scanning.
            setAlwaysShow(true)
            setNeedBle(true)
        }.also {
            LocationServices.getSettingsClient(activity).checkLocationSettings(it.build()).also {
                it.addOnCompleteListener { task ->
                    try {
                        // getResult throws ApiException when the settings do not satisfy the
                        // request.
                        task.getResult(ApiException::class.java)
                        onCompleteListener.invoke(true)
                    } catch (exception: ApiException) {
                        // false is reported before any dialog opens, so the listener never learns
                        // the user's choice. That result goes to the activity's onActivityResult
                        // with request code 1024.
                        onCompleteListener.invoke(false)
                        // ask the user to change the location settings
                        when (exception.statusCode) {
                            // Other status codes get no dialog, and an error while launching it is
                            // swallowed.
                            LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                                (exception as ResolvableApiException).startResolutionForResult(
                                    activity,
                                    1024
                                )
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }
        }
    }
}
