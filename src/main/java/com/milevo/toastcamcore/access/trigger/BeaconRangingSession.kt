/*
 * Ranges beacon regions through the AltBeacon library. getBeaconManager returns the application's
 * manager with an iBeacon parser added once. BeaconRangingSession is the consumer whose binding
 * starts ranging. The notifier is added and ranging begins only after the bound service connects.
 */
package com.milevo.toastcamcore.access.trigger

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import org.altbeacon.beacon.BeaconConsumer
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.BeaconParser
import org.altbeacon.beacon.RangeNotifier
import org.altbeacon.beacon.Region

private const val IBEACON_LAYOUT = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"

/** The beacon manager of the app, knowing iBeacon advertisements. */
internal fun Context.getBeaconManager(): BeaconManager {
    val manager = BeaconManager.getInstanceForApplication(this)
    // Matching by identifier keeps repeated calls from adding a second parser to the shared
    // manager.
    if (manager.beaconParsers.none { it.identifier == "ibeacon" }) {
        manager.beaconParsers.add(BeaconParser("ibeacon").setBeaconLayout(IBEACON_LAYOUT))
    }
    return manager
}

/** Ranges [region] once the beacon service is bound, telling [notifier] what it sees. */
internal class BeaconRangingSession(
    private val context: Context,
    private val beaconManager: BeaconManager,
    private val notifier: RangeNotifier,
    private val region: Region
) : BeaconConsumer {
    /**
     * Runs on connect, so ranging can't start before the session is bound.
     */
    override fun onBeaconServiceConnect() {
        beaconManager.addRangeNotifier(notifier)
        beaconManager.startRangingBeaconsInRegion(region)
    }

    override fun getApplicationContext(): Context = context.applicationContext

    /**
     * Binding goes through the given context, while getApplicationContext returns that context's
     * application context.
     */
    override fun bindService(intent: Intent, connection: ServiceConnection, flags: Int): Boolean =
        context.bindService(intent, connection, flags)

    override fun unbindService(connection: ServiceConnection) = context.unbindService(connection)
}
