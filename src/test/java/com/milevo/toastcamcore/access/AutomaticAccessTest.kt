package com.milevo.toastcamcore.access

import android.app.Application
import android.app.job.JobScheduler
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.location.Geofence
import com.milevo.toastcamcore.access.scheduler.AccessJobService
import com.milevo.toastcamcore.access.store.AccessLog
import com.milevo.toastcamcore.access.store.AccessLogStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ApiData
import standin.StandIns

@RunWith(RobolectricTestRunner::class)
class AutomaticAccessTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    private fun queued(): List<AccessLog> {
        var logs: List<AccessLog> = emptyList()
        AccessLogStore.getAll(context) { logs = it }
        return logs
    }

    /** Issue 6 job 4: a geofence enter is queued, kept in the local log, and sent by ReportingService; a failed send is retried. */
    @Test
    fun geofenceEnterIsQueuedAndReportedAndAFailedSendIsRetried() {
        startServer()
        saveUuid(context, "U3001")
        context.initAccessManager()
        waitFor("the shops' triggers") { StandIns.api.received.any { it.startsWith("GET /staff/access/targetCameras") } }

        context.sendBroadcast(geofenceEvent(context, "S1001", Geofence.GEOFENCE_TRANSITION_ENTER))
        waitFor("the queued enter") { queued().size == 1 }
        val enter = queued().single()
        assertEquals(AccessLog(true, enter.time, "S1001", "geofence", "U3001"), enter)
        val jobs = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        assertNotNull("reporting work enqueued", jobs.getPendingJob(1024))

        runReportingJob()
        waitFor("the report") { queued().isEmpty() }
        assertEquals(listOf(ApiData.AccessRecord("S1001", "U3001", true, enter.time, "geofence")), ApiData.accessRecords)

        // The server is away: the exit stays queued and goes out on the periodic access job.
        StandIns.stop()
        context.sendBroadcast(geofenceEvent(context, "S1001", Geofence.GEOFENCE_TRANSITION_EXIT))
        runReportingJob()
        waitFor("the failed send") { accessLogLines().any { "onFailure" in it && "ReportingService" in it } }
        val exit = queued().single()
        assertEquals(false, exit.isEnter)

        startServer()
        Robolectric.setupService(AccessJobService::class.java).onStartJob(null)
        runReportingJob()
        waitFor("the retried report") { queued().isEmpty() }
        assertEquals(listOf(ApiData.AccessRecord("S1001", "U3001", false, exit.time, "geofence")), ApiData.accessRecords)
    }

    /** Switching GPS on restarts the checks once; after stopAccessManager nothing listens. */
    @Test
    fun gpsSwitchedOnRestartsTheChecksOnce() {
        startServer()
        val location = shadowOf(context.getSystemService(LocationManager::class.java))
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        context.initAccessManager()
        val fetches = { StandIns.api.received.count { it.startsWith("GET /staff/access/targetCameras") } }
        waitFor("the first fetch") { fetches() == 1 }
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        waitFor("the fetch after GPS came on") { fetches() == 2 }
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true)

        context.initAccessManager()
        waitFor("the fetch of the second start") { fetches() == 3 }
        context.stopAccessManager()
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, fetches())
    }

    /** A geofence error or a dwell is not an enter or exit. */
    @Test
    fun geofenceErrorsAndDwellsQueueNothing() {
        context.sendBroadcast(geofenceEvent(context, "S1001", Geofence.GEOFENCE_TRANSITION_DWELL))
        context.sendBroadcast(geofenceEvent(context, "S1001", Geofence.GEOFENCE_TRANSITION_ENTER).putExtra("gms_error_code", 1000))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<AccessLog>(), queued())
        assertTrue(accessLogLines().any { "GeofenceReceiver" in it && "custom=1000" in it })
    }
}
