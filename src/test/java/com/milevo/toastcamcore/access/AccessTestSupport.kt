/*
 * Helpers shared by the access tests. startServer starts StandIns and points NetworkConfig at its
 * API, and waitFor pumps the main looper while real threads finish. runReportingJob does the job
 * scheduler's part for ReportingService, and the rest build geofence broadcasts, read the log and
 * move the phone.
 */
package com.milevo.toastcamcore.access

import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.core.app.JobIntentService
import com.google.android.gms.location.Geofence
import com.milevo.toastcamcore.access.recever.GeofenceReceiver
import com.milevo.toastcamcore.access.service.ReportingService
import com.milevo.toastcamcore.net.config.NetworkConfig
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import standin.ShadowLocationServices
import standin.StandIns
import java.time.Duration

/** Starts the stand-in API server and points the app at it. */
fun startServer() {
    StandIns.start()
    NetworkConfig.baseUrl = StandIns.api.url()
}

/** Runs the main looper until [done] or 10 s pass; other threads (OkHttp, report thread) run meanwhile. */
fun waitFor(what: String, done: () -> Boolean) {
    // The deadline is on the wall clock because the awaited work runs on real threads; with 20 ms
    // sleeps, a condition that never holds fails after at most about 500 rounds.
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        // idle runs only tasks already due on the looper's clock and does not advance it, so
        // delayed main-thread work has to wait for an idleFor.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** The engine's log lines so far. */
fun accessLogLines(): List<String> = ShadowLog.getLogsForTag("toastcam").map { it.msg }

/**
 * Plays the job scheduler, which Robolectric does not run: hands the work enqueued for the
 * ReportingService to a new instance of it, and lets its 1 s debounce pass (or [wait]).
 */
fun runReportingJob() = runReportingJob(Duration.ofSeconds(1))

fun runReportingJob(wait: Duration) {
    val service = Robolectric.setupService(ReportingService::class.java)
    // onHandleWork is protected on JobIntentService, hence the reflective call; it runs on the
    // test thread with an empty Intent.
    JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
        .apply { isAccessible = true }.invoke(service, Intent())
    // Moves the looper's clock forward by wait and fires the debounce only if wait reaches it; the
    // 600 ms passes in ReportingServiceTest rely on that.
    shadowOf(Looper.getMainLooper()).idleFor(wait)
}

/** The broadcast Play services sends when the phone crosses the geofence of [shopId]. */
fun geofenceEvent(context: Context, shopId: String, transition: Int): Intent {
    // Callers vary only the request id, which is the shop id, and the transition; the centre and
    // the 100 m radius stay fixed.
    val geofence = Geofence.Builder().setRequestId(shopId).setCircularRegion(37.5665, 126.978, 100f)
        .setExpirationDuration(Geofence.NEVER_EXPIRE)
        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT).build()
    return Intent(context, GeofenceReceiver::class.java).putExtras(ShadowLocationServices.event(geofence, transition, null))
}

/** Whether the beacon library is ranging the region of [shopId]. */
fun ranging(shopId: String) =
    org.altbeacon.beacon.BeaconManager.getInstanceForApplication(RuntimeEnvironment.getApplication()).rangedRegions.any { it.uniqueId == shopId }

/** The phone's fix from [provider] (Play services' stand-in follows it). */
fun phoneAt(latitude: Double, longitude: Double, provider: String = LocationManager.GPS_PROVIDER) =
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)).simulateLocation(
        Location(provider).apply { this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis() })
