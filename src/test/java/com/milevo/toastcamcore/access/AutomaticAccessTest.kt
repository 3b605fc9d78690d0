/*
 * End-to-end Robolectric tests of automatic access. Moving the phone crosses shop geofences, the
 * records wait in AccessLogStore, and ReportingService sends them, with AccessJobService retrying
 * failures. Other tests count target fetches across GPS switches and feed GeofenceReceiver events
 * it must ignore. Each test acts and then polls the queue, the API's requests,
 * ApiData.accessRecords or the log.
 */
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
import com.milevo.tosatcam_member.IntroTestSupport
import com.milevo.tosatcam_member.activity.main.MainActivity
import org.junit.After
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

    @After
    fun tearDown() = IntroTestSupport.endScreens()

    /**
     * Returns what the callback has delivered by the time getAll returns; callers poll it inside
     * waitFor, so a callback that is still pending only reads as not yet.
     */
    private fun queued(): List<AccessLog> {
        var logs: List<AccessLog> = emptyList()
        AccessLogStore.getAll(context) { logs = it }
        return logs
    }

    /**
     * Once the main screen started the engine, the phone moving into a shop's geofence (registered with Play services' stand-in)
     * queues an enter, kept in the local log and sent by ReportingService; moving out, an exit, whose
     * failed send is retried; the second shop's geofence the same.
     */
    @Test
    fun geofenceEnterIsQueuedAndReportedAndAFailedSendIsRetried() {
        IntroTestSupport.freshStart()
        IntroTestSupport.storeSignedInUser()
        saveUuid(context, "U3001")
        IntroTestSupport.start(MainActivity::class.java)
        // The phone moves only after the targetCameras request has reached the server, that is,
        // once the engine has asked for the shops' triggers.
        waitFor("the shops' triggers") { StandIns.api.received.any { it.startsWith("GET /staff/access/targetCameras") } }

        phoneAt(37.5665, 126.9780)
        waitFor("the queued enter") { queued().size == 1 }
        val enter = queued().single()
        // The time is taken from the queued record itself, since it is set at queuing; everything
        // else must match exactly, including the uuid saved above.
        assertEquals(AccessLog(true, enter.time, "S1001", "geofence", "U3001"), enter)
        val jobs = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // Queuing also left work pending under job id 1024 in JobScheduler, which Robolectric does
        // not run, hence runReportingJob.
        assertNotNull("reporting work enqueued", jobs.getPendingJob(1024))

        runReportingJob()
        waitFor("the report") { queued().isEmpty() }
        assertEquals(listOf(ApiData.AccessRecord("S1001", "staff1001", true, enter.time, "geofence")), ApiData.accessRecords)

        // The server is away: the exit stays queued and goes out on the periodic access job.
        StandIns.stop()
        phoneAt(37.5765, 126.9780) // 1.1 km north
        // From 37.5665 to 37.5765 is 0.01 degrees of latitude; the enter was already sent, so the
        // exit is the only record queued.
        waitFor("the queued exit") { queued().size == 1 }
        runReportingJob()
        // Only the log shows the failed send, since the exit stays queued whether or not a send
        // was tried.
        waitFor("the failed send") { accessLogLines().any { "onFailure" in it && "ReportingService" in it } }
        val exit = queued().single()
        assertEquals(false, exit.isEnter)

        // Restarting also begins ApiData.accessRecords afresh, which is why the check below lists
        // the exit alone.
        startServer()
        // Calls the periodic job's onStartJob by hand with null parameters, as Robolectric does
        // not fire it; runReportingJob then plays the reporting work.
        Robolectric.setupService(AccessJobService::class.java).onStartJob(null)
        runReportingJob()
        waitFor("the retried report") { queued().isEmpty() }
        assertEquals(listOf(ApiData.AccessRecord("S1001", "U3001", false, exit.time, "geofence")), ApiData.accessRecords)

        // The second shop's geofence: in, then 1.1 km out.
        phoneAt(37.4979, 127.0276)
        phoneAt(37.5079, 127.0276)
        // Both moves happen before any pass, so the enter and the exit sit in the queue together
        // and one pass sends both.
        waitFor("the second shop's enter and exit") { queued().size == 2 }
        runReportingJob()
        waitFor("their reports") { queued().isEmpty() }
        assertEquals(listOf("S1001" to false, "S1002" to true, "S1002" to false), ApiData.accessRecords.map { it.shopId to it.enter })
    }

    /** Switching GPS on restarts the checks once; after stopAccessManager nothing listens. */
    @Test
    fun gpsSwitchedOnRestartsTheChecksOnce() {
        startServer()
        val location = shadowOf(context.getSystemService(LocationManager::class.java))
        // GPS is off when the engine starts, so switching it on later is a change the engine can
        // see.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        context.initAccessManager()
        val fetches = { StandIns.api.received.count { it.startsWith("GET /staff/access/targetCameras") } }
        waitFor("the first fetch") { fetches() == 1 }
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        waitFor("the fetch after GPS came on") { fetches() == 2 }
        // This second off-and-on must add no fetch; if it did, the final count would be above 3.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true)

        context.initAccessManager()
        waitFor("the fetch of the second start") { fetches() == 3 }
        context.stopAccessManager()
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // A real sleep followed by idle gives any fetch the last toggle might start time to reach
        // the server before the count is checked.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, fetches())
    }

    /** A geofence error or a dwell is not an enter or exit. */
    @Test
    fun geofenceErrorsAndDwellsQueueNothing() {
        // Sent straight to GeofenceReceiver through geofenceEvent's explicit Intent; no engine is
        // started in this test.
        context.sendBroadcast(geofenceEvent(context, "S1001", Geofence.GEOFENCE_TRANSITION_DWELL))
        // An enter carrying gms_error_code counts as an error event, and the code appears in the
        // log as custom=1000.
        context.sendBroadcast(geofenceEvent(context, "S1001", Geofence.GEOFENCE_TRANSITION_ENTER).putExtra("gms_error_code", 1000))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<AccessLog>(), queued())
        assertTrue(accessLogLines().any { "GeofenceReceiver" in it && "custom=1000" in it })
    }
}
