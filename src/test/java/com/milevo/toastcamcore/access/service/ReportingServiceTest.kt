/*
 * Tests ReportingService's sending rules. Records go straight into AccessLogStore, runReportingJob
 * plays one or more passes, and the outcome is read from the queue, ApiData.accessRecords, the log
 * and two SharedPreferences files.
 */
package com.milevo.toastcamcore.access.service

import android.app.Application
import android.content.Context
import android.os.Looper
import com.milevo.toastcamcore.access.accessLogLines
import com.milevo.toastcamcore.access.initAccessManager
import com.milevo.toastcamcore.access.runReportingJob
import com.milevo.toastcamcore.access.startServer
import com.milevo.toastcamcore.access.store.AccessLog
import com.milevo.toastcamcore.access.store.AccessLogStore
import com.milevo.toastcamcore.access.waitFor
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ApiData
import standin.StandIns
import java.time.Duration
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class ReportingServiceTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    private fun queued(): List<AccessLog> {
        var logs: List<AccessLog> = emptyList()
        AccessLogStore.getAll(context) { logs = it }
        return logs
    }

    /**
     * Queues one geofence record for uuid U3001 and returns it, so a test can compare it with what
     * stays queued.
     */
    private fun log(shopId: String, isEnter: Boolean, time: Long, sub: Boolean = false) =
        AccessLog(isEnter, time, shopId, "geofence", "U3001", sub).also { AccessLogStore.insert(context, it) {} }

    /**
     * Per shop, each run of same-direction entries is reported once, as its first entry; a sub
     * trigger only ends a run and is never reported. What the server refuses stays queued.
     */
    @Test
    fun eachShopsQueueIsReportedAsAlternatingEntersAndExits() {
        startServer()
        context.initAccessManager()
        // For S1001, enter 100, enter 101, exit 102 and exit 103 go out as enter 100 and exit 102,
        // the first record of each run.
        log("S1001", true, 100)
        log("S1001", true, 101)
        log("S1001", false, 102)
        log("S1001", false, 103)
        // S1002 sends only exit 200: the sub enter 201 is dropped, and exits 202 and 203 repeat
        // the direction last sent.
        log("S1002", false, 200)
        log("S1002", true, 201, sub = true)
        log("S1002", false, 202)
        log("S1002", false, 203, sub = true)
        val refused = log("S9999", true, 300)

        runReportingJob()
        // Four ok or nok lines, one for each record sent or refused: the enter and exit for S1001,
        // the exit for S1002 and the S9999 enter.
        waitFor("the reports") { accessLogLines().count { "action=ok" in it || "action=nok" in it } == 4 }

        assertEquals(listOf(refused), queued())
        val sent = ApiData.accessRecords.groupBy { it.shopId }.mapValues { (_, records) -> records.map { it.enter to it.time } }
        assertEquals(mapOf("S1001" to listOf(true to 100L, false to 102L), "S1002" to listOf(false to 200L)), sent)
        // ReportingService's file keeps, per shop, the time of the last record sent, 102 for
        // S1001; a refused shop gets no entry and reads the default 0.
        val reportTimes = context.getSharedPreferences("ReportingService", Context.MODE_PRIVATE)
        assertEquals(102L, reportTimes.getLong("S1001", 0))
        assertEquals(0L, reportTimes.getLong("S9999", 0))
        val states = context.getSharedPreferences("AccessState", Context.MODE_PRIVATE)
        // AccessState reads 2 once an exit has been sent for a shop, and the refused shop keeps
        // the default 0.
        assertEquals(listOf(2, 2, 0), listOf("S1001", "S1002", "S9999").map { states.getInt(it, 0) })
    }

    @Test
    fun workHandedToANewInstanceWithinTheSecondStillMakesOnePassAfterIt() {
        startServer()
        context.initAccessManager()
        log("S1001", true, 100)
        log("S1001", true, 101)

        // Two hand-offs of 600 ms each make 1200 ms, yet both records stay queued, so the second
        // hand-off restarted the one-second wait; the 400 ms below completes it.
        runReportingJob(Duration.ofMillis(600))
        runReportingJob(Duration.ofMillis(600))
        assertEquals(2, queued().size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        waitFor("the report") { queued().isEmpty() }
        // One pass sent the two enters as a single record.
        assertEquals(1, ApiData.accessRecords.size)
    }

    @Test
    fun aPassWhileTheLastOneIsStillReportingSendsNothingTwice() {
        startServer()
        context.initAccessManager()
        val answered = CountDownLatch(1)
        val routes = StandIns.api.server.dispatcher
        // Wraps the existing dispatcher so that each access/alarm answer, already computed, is
        // held until the latch opens, which keeps the first send outstanding.
        StandIns.api.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                routes.dispatch(request).also { if (request.path!!.contains("access/alarm")) answered.await() }
        }
        log("S1001", true, 100)

        runReportingJob()
        // The server records the access before its answer is released, so the second pass starts
        // while the first is still waiting.
        waitFor("the first report") { ApiData.accessRecords.size == 1 }
        runReportingJob()
        Thread.sleep(500)
        answered.countDown()
        waitFor("the report") { queued().isEmpty() }
        Thread.sleep(500)
        assertEquals(1, ApiData.accessRecords.size)
    }
}
