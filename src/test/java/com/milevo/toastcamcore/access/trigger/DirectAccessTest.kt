/*
 * Tests direct access, where the app itself reports an enter or exit for a shop and hands back
 * success and isEnter through a callback. setUp gives the phone Bluetooth LE and starts StandIns
 * and the engine. Each test then calls handleDirectAccess, awaits the callback and checks the API
 * records, the checkIP requests, AccessState and beacon ranging.
 */
package com.milevo.toastcamcore.access.trigger

import android.app.Application
import android.app.job.JobScheduler
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import com.milevo.toastcamcore.access.accessLogLines
import com.milevo.toastcamcore.access.initAccessManager
import com.milevo.toastcamcore.access.ranging
import com.milevo.toastcamcore.access.scheduler.AccessJobScheduler
import com.milevo.toastcamcore.access.startServer
import com.milevo.toastcamcore.access.waitFor
import org.altbeacon.beacon.BeaconManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AccessRoutes
import standin.ApiData
import standin.StandIns
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DirectAccessTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    /**
     * Holds the last callback pair; awaitResult clears it so that each call waits for a fresh
     * answer.
     */
    private var result: Pair<Boolean?, Boolean?>? = null
    private val callback: (Boolean?, Boolean?) -> Unit = { success, isEnter -> result = success to isEnter }

    /** A phone with Bluetooth LE; the engine started as MainActivity does before any direct access. */
    @Before
    fun setUp() {
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        startServer()
        context.initAccessManager()
    }

    private fun awaitResult(): Pair<Boolean?, Boolean?> {
        waitFor("the access result") { result != null }
        return result!!.also { result = null }
    }

    private fun accessState(shopId: String) =
        context.getSharedPreferences("AccessState", Context.MODE_PRIVATE).getInt(shopId, 0)

    @Test
    fun enterOnTheShopNetworkAndExitAreReportedDirectly() {
        handleDirectAccess(context, "S1001", "S1001", true, callback)
        assertEquals(true to true, awaitResult())
        // AccessState reads 1 after a sent enter and 2 after a sent exit; 0 is the default when
        // nothing has been stored.
        assertEquals(1, accessState("S1001"))
        assertEquals(listOf("S1001" to true), ApiData.accessRecords.map { it.shopId to it.enter })
        assertEquals("directly", ApiData.accessRecords[0].eventType)
        // An enter makes one checkIP request for this shop; the exit below adds none, as the later
        // count of 1 shows.
        assertEquals(listOf("S1001"), StandIns.api.received.filter { "checkIP" in it }.map { it.split('/')[3] })
        assertTrue(accessLogLines().any { "action=set" in it && "cameraId=S1001" in it && "custom=ENTER" in it })
        // The engine is started again: the periodic access job is back.
        assertNotNull((context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).getPendingJob(AccessJobScheduler.JOB_ID))

        // Exit needs no presence check.
        handleDirectAccess(context, "S1001", "S1001", false, callback)
        assertEquals(true to false, awaitResult())
        assertEquals(2, accessState("S1001"))
        assertEquals(listOf(true, false), ApiData.accessRecords.map { it.enter })
        assertEquals(1, StandIns.api.received.count { "checkIP" in it })
    }

    @Test
    fun enterOffTheShopNetworkWaitsAMinuteForTheBeaconThenFails() {
        // Mapping S1001 to another network in AccessRoutes makes the network check fail, so the
        // engine turns to ranging for the shop's beacon.
        AccessRoutes.shopNetworks["S1001"] = "192.0.2.1"
        handleDirectAccess(context, "S1001", "S1001", true, callback)
        val beacons = BeaconManager.getInstanceForApplication(context)
        waitFor("beacon ranging") { ranging("S1001") }
        // 59 s on the looper's clock is short of the limit; one more second reaches the full
        // minute, and the enter fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59))
        assertEquals(null, result)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(false to true, awaitResult())
        assertEquals(emptyList<ApiData.AccessRecord>(), ApiData.accessRecords)
        // Ranging stops once the wait has failed, leaving no region.
        assertEquals(emptyList<Any>(), beacons.rangedRegions.toList())
    }

    @Test
    fun unknownShopOrServerAwayFails() {
        // The server does not know S9999, so direct access, triggerDirectly and the BLE status all
        // report false.
        handleDirectAccess(context, "S9999", "S9999", true, callback)
        assertEquals(false to true, awaitResult())
        context.triggerDirectly("S9999", callback)
        assertEquals(false, awaitResult().first)
        var bleSeen: Boolean? = null
        context.observeBleStatus("S9999") { bleSeen = it }
        waitFor("the BLE status") { bleSeen != null }
        assertEquals(false, bleSeen)

        StandIns.stop()
        // With the server stopped, even an exit, which needs no presence check, fails, and
        // AccessState keeps the default 0.
        handleDirectAccess(context, "S1001", "S1001", false, callback)
        assertEquals(false to false, awaitResult())
        assertEquals(0, accessState("S1001"))
    }
}
