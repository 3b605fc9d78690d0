/*
 * Checks a staff member's presence at one shop on demand and reports it. handleDirectAccess and
 * triggerDirectly stop the access manager and find the shop's trigger. They confirm entry by
 * Wi-Fi, or else by ranging the shop's beacon, and then send a single report. notifyResult ends
 * every path, restarting the manager and giving the caller success and direction. observeBleStatus
 * only ranges, without stopping the manager or reporting.
 */
@file:JvmName("DirectlyTriggerKt")

package com.milevo.toastcamcore.access.trigger

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.milevo.toastcamcore.access.FirestoreLog
import com.milevo.toastcamcore.access.disposeAccessManager
import com.milevo.toastcamcore.access.getAccessApi
import com.milevo.toastcamcore.access.initAccessManager
import com.milevo.toastcamcore.access.logAccess
import com.milevo.toastcamcore.access.model.toBeaconItem
import com.milevo.toastcamcore.access.recever.setAccessState
import com.milevo.toastcamcore.access.service.saveReportTime
import com.milevo.toastcamcore.access.store.AccessLog
import com.milevo.toastcamcore.net.AccessType
import com.milevo.toastcamcore.net.model.AccessPoint
import com.milevo.toastcamcore.net.model.StaffAccess
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.Identifier
import org.altbeacon.beacon.RangeNotifier
import org.altbeacon.beacon.Region
import org.altbeacon.beacon.service.ScanJobScheduler
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Only one ranging session is tracked. stopBeaconRanging unbinds whichever one is current.
 */
private var activeSession: BeaconRangingSession? = null

/**
 * Posts one report and answers through notifyResult; state and report time are saved only when
 * both the HTTP status and the body's isSuccessful flag succeed.
 */
private fun Context.sendAccessReport(
	shopId: String,
	uuid: String,
	time: Long,
	isEnter: Boolean,
	result: (Boolean, Boolean) -> Unit
) {
	// Direct reports are not stored in AccessLogStore, so a failed call is not retried by
	// ReportingService.
	getAccessApi().reportAccess(AccessLog(isEnter, time, shopId, AccessType.DIRECTLY.value, uuid))
		.enqueue(object : Callback<StaffAccess> {
			override fun onResponse(call: Call<StaffAccess>, response: Response<StaffAccess>) {
				// A 2xx response with a null body, or a body whose isSuccessful is false, counts
				// as a failure.
				if (response.isSuccessful && response.body()?.isSuccessful == true) {
					// 1 marks enter and 2 marks exit, the same as in ReportingService.
					setAccessState(shopId, if (isEnter) 1 else 2)
					saveReportTime(shopId, time)
					logAccess(
						FirestoreLog(
							"DirectlyTrigger",
							"report",
							accessLog = "enter : $isEnter, success : true"
						)
					)
					notifyResult(true, isEnter, result)
				} else {
					logAccess(
						FirestoreLog(
							"DirectlyTrigger",
							"report",
							accessLog = "enter : $isEnter, success : false"
						)
					)
					notifyResult(false, isEnter, result)
				}
			}

			override fun onFailure(call: Call<StaffAccess>, t: Throwable) {
				logAccess(
					FirestoreLog(
						"DirectlyTrigger",
						"report : onFailure",
						accessLog =  "enter : $isEnter, success : false"
					)
				)
				notifyResult(false, isEnter, result)
			}
		})
}

/**
 * Builds a region from the trigger's beacon ids, arms a one-minute timeout and binds a new
 * session; result gets true on the first non-empty range or false on timeout.
 */
private fun Context.startBeaconRanging(
	trigger: AccessPoint.Trigger,
	result: (Boolean) -> Unit
) {
   	// The region id is the shop's targetId, and its three identifiers are parsed from the
   	// trigger's strings.
   	val region = Region(
		trigger.targetId,
		Identifier.parse(trigger.beaconId),
		Identifier.parse(trigger.major),
		Identifier.parse(trigger.minor)
	)
	val beaconManager = getBeaconManager()
	// Main-looper handler whose message 0 is the timeout. It stops ranging and reports false.
	val timeoutHandler = object : Handler(Looper.getMainLooper()) {
		override fun handleMessage(msg: Message) {
			stopBeaconRanging(beaconManager, region)
			result.invoke(false)
		}
	}
	val notifier = object : RangeNotifier {
		override fun didRangeBeaconsInRegion(
			beacons: MutableCollection<Beacon>,
			region: Region
		) {
			if (beacons.isNotEmpty()) {
				// The timeout is cancelled first so result fires once. Empty range callbacks are
				// ignored and ranging continues.
				timeoutHandler.removeMessages(0)
				this@startBeaconRanging.stopBeaconRanging(beaconManager, region)
				result.invoke(true)
			}
		}
	}
	// Gives up when no beacon is ranged within a minute
	timeoutHandler.sendEmptyMessageDelayed(0, 1000L * 60)
	activeSession = BeaconRangingSession(this, beaconManager, notifier, region)
	// Ranging itself starts in onBeaconServiceConnect once the bind connects.
	beaconManager.bind(activeSession!!)
}

/**
 * Both outcomes end in sendAccessReport or notifyResult, so the access manager is restarted either
 * way.
 */
private fun Context.checkDirectlyEnterWifi(
	trigger: AccessPoint.Trigger,
	targetId: String,
	time: Long,
	result: (Boolean, Boolean) -> Unit
) {
	// A Wi-Fi match reports entry at once. Otherwise beacon ranging, for up to a minute, decides.
	WifiEntryChecker.check(
		trigger.toBeaconItem(),
		{
			// time is when the check began, so an entry confirmed after a minute of ranging is
			// still reported at that earlier time.
			sendAccessReport(
				targetId,
				trigger.toBeaconItem().uuid,
				time,
				true,
				result
			)
		},
		{ startBeaconRanging(trigger) { found -> if (found) sendAccessReport(targetId, trigger.toBeaconItem().uuid, time, true, result) else notifyResult(false, true, result) }
		})
}

/**
 * Stops ranging, drops the notifiers, then unbinds and clears the tracked session, so a later
 * start begins fresh.
 */
private fun Context.stopBeaconRanging(beaconManager: BeaconManager, region: Region) {
	beaconManager.stopRangingBeaconsInRegion(region)
	// Removes every notifier on this manager, not only this session's.
	beaconManager.removeAllRangeNotifiers()
	// Only the tracked session is unbound; with none tracked, unbind is skipped.
	activeSession?.let { beaconManager.unbind(it) }
	activeSession = null
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		// Cancels scan jobs scheduled by the beacon library on Lollipop and later.
		ScanJobScheduler.getInstance().cancelSchedule(this)
	}
}

fun handleDirectAccess(
	context: Context,
	targetId: String,
	beaconUUID: String,
	isEnter: Boolean,
	result: (Boolean, Boolean) -> Unit
) = with(context) {
	logAccess(FirestoreLog("DirectlyTrigger", "set", targetId =  targetId, accessLog = if (isEnter) "ENTER" else "EXIT"))
	// Every branch after disposeAccessManager ends in notifyResult, which calls initAccessManager
	// again.
	disposeAccessManager { triggers ->
		if (isEnter) {
			// triggers may be null, and a null list matches nothing; a targetId not among the
			// triggers ends as notifyResult(false, true).
			val trigger = triggers?.firstOrNull { it.targetId == targetId }
			if (trigger == null) {
				notifyResult(false, isEnter, result)
			} else {
				checkDirectlyEnterWifi(
					trigger,
					targetId,
					System.currentTimeMillis(),
					result
				)
			}
		} else {
			// Exit needs no trigger lookup or presence check and reports beaconUUID as given.
			// Entry uses the trigger's uuid instead.
			sendAccessReport(targetId, beaconUUID, System.currentTimeMillis(), false, result)
		}
	}
}

/**
 * Works like handleDirectAccess on entry but takes no beacon uuid; it always checks for entry.
 */
fun Context.triggerDirectly(
	targetId: String,
	result: (Boolean, Boolean) -> Unit
) {
	logAccess(FirestoreLog("DirectlyTrigger", "auto", targetId = targetId))
	disposeAccessManager { triggers ->
		val trigger = triggers?.firstOrNull { it.targetId == targetId }
		if (trigger == null) {
			// Only entry is checked here, yet a missing trigger reports isEnter as false.
			notifyResult(false, false, result)
		} else {
			checkDirectlyEnterWifi(
				trigger,
				targetId,
				System.currentTimeMillis(),
				result
			)
		}
	}
}

fun Context.observeBleStatus(
	targetId: String,
	result: (Boolean) -> Unit
) {
	// Fetches access points afresh and leaves the access manager untouched. A fetch failure or an
	// unmatched target yields false.
	getAccessApi().fetchAccessPoint({
		// The inner it shadows the access point; the lambda compares each trigger's targetId.
		val trigger = it?.triggers?.firstOrNull { it.targetId == targetId }
		if (trigger == null) {
			result.invoke(false)
		} else {
			// result passes through unchanged: true on the first ranged beacon, false after the
			// one-minute timeout.
			startBeaconRanging(trigger, result)
		}
	}, {
		result.invoke(false)
	})
}

private fun Context.notifyResult(
	success: Boolean,
	isEnter: Boolean,
	result: (Boolean, Boolean) -> Unit
) {
	// The outcome is logged before the manager restarts.
	logAccess(FirestoreLog("DirectlyTrigger", "result :: $success", accessLog = if (isEnter) "ENTER" else "EXIT"))
	// Restores what disposeAccessManager stopped before the caller sees the result.
	initAccessManager()
	result.invoke(success, isEnter)
}
