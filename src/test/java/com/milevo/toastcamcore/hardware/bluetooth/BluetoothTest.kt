/*
 * Robolectric tests of DiscoverManager and the v1 command layer, all sharing one set-up Activity.
 * They cover the prepare step's permission request and the PrepareResult chosen from its answer
 * and the phone's state. They also check that adapter state broadcasts reach a registered
 * callback, and how the preset commands' bytes and text replies map to models.
 */
package com.milevo.toastcamcore.hardware.bluetooth

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import com.milevo.toastcamcore.hardware.bluetooth.DiscoverManager.BluetoothState
import com.milevo.toastcamcore.hardware.bluetooth.DiscoverManager.PrepareResult
import com.milevo.toastcamcore.hardware.bluetooth.command.BluetoothCommand
import com.milevo.toastcamcore.hardware.bluetooth.command.toHexString
import com.milevo.toastcamcore.hardware.bluetooth.command.v1.PresetCommands
import com.milevo.toastcamcore.hardware.bluetooth.command.v1.parseResponse
import com.milevo.toastcamcore.hardware.bluetooth.model.ConStatus
import com.milevo.toastcamcore.hardware.bluetooth.model.v1.ChannelResultModel
import com.milevo.toastcamcore.hardware.bluetooth.model.v1.InstallResultModel
import com.milevo.toastcamcore.hardware.bluetooth.model.v1.LanModel
import com.milevo.toastcamcore.hardware.bluetooth.model.v1.WiFiModel
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Bluetooth prepare results, adapter state changes, preset commands and replies. */
@RunWith(RobolectricTestRunner::class)
class BluetoothTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val granted = intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED)
    private val denied = intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED)

    @Test
    fun permissionResultsGiveThePrepareResult() {
        val results = ArrayList<PrepareResult>()
        // prepare asks for permissions with request code 7; its result arrives only through
        // onRequestPermissionsResult, which the result helper below calls with the same code.
        DiscoverManager.prepare(activity, 7) { results += it }
        val asked = shadowOf(activity).lastRequestedPermission
        val permissions = asked.requestedPermissions
        assertEquals(7, asked.requestCode)
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in permissions)
        val packages = shadowOf(activity.packageManager)
        val location = shadowOf(activity.getSystemService(LocationManager::class.java))
        // Feeds one permission answer to DiscoverManager and returns its single PrepareResult, or
        // null when none, or more than one, was delivered.
        fun result(grants: IntArray, ask: Array<String> = permissions): PrepareResult? {
            results.clear()
            DiscoverManager.onRequestPermissionsResult(activity, 7, ask, grants)
            return results.singleOrNull()
        }

        // Each case below changes one input, which shows the order of the checks. Granted with LE
        // and GPS gives READY_TO_DISCOVER, and turning GPS off gives DISABLE_GPS. A missing LE
        // feature then wins over GPS off with NO_SUPPORT_BLE.
        packages.setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        assertEquals(PrepareResult.READY_TO_DISCOVER, result(granted))
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        assertEquals(PrepareResult.DISABLE_GPS, result(granted))
        packages.setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false)
        assertEquals(PrepareResult.NO_SUPPORT_BLE, result(granted))
        // LE is still missing here, so a denial is reported ahead of it; the rationale flag for
        // fine location chooses between NO_GPS_PERMISSION and ALWAYS_REJECTED_GPS_PERMISSION.
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)
        assertEquals(PrepareResult.NO_GPS_PERMISSION, result(denied))
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false)
        assertEquals(PrepareResult.ALWAYS_REJECTED_GPS_PERMISSION, result(denied))
        // A result for other permissions is not the prepare step's.
        assertEquals(null, result(intArrayOf(PackageManager.PERMISSION_GRANTED), arrayOf(Manifest.permission.CAMERA)))
    }

    @Test
    fun adapterStateChangesReachTheStateCallbackAndOffTurnsItBackOn() {
        val states = ArrayList<BluetoothState>()
        // The return is nullable; under Robolectric an adapter is present.
        val adapter = DiscoverManager.getBluetoothAdapter(activity)!!
        // Registers the callback for adapter state changes on this activity; passing null later
        // unregisters it, as the end of the test shows.
        DiscoverManager.setStateCallback(activity) { states += it }
        fun broadcast(state: Int) {
            activity.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state))
            // Idles the main looper so the receiver runs before the next step.
            shadowOf(Looper.getMainLooper()).idle()
        }
        broadcast(BluetoothAdapter.STATE_TURNING_OFF)
        // The adapter is switched off before the OFF broadcast, so its being enabled afterwards
        // shows that DiscoverManager turned it back on.
        shadowOf(adapter).setEnabled(false)
        broadcast(BluetoothAdapter.STATE_OFF)
        assertEquals(listOf(BluetoothState.STATE_TURNING_OFF, BluetoothState.STATE_OFF), states)
        assertTrue("asked to turn Bluetooth back on", adapter.isEnabled)

        DiscoverManager.setStateCallback(activity, null)
        broadcast(BluetoothAdapter.STATE_ON)
        assertEquals(2, states.size)
    }

    @Test
    fun presetCommandsGiveTheirBytesAndRepliesParseIntoTheirModels() {
        assertEquals("CON_STATUS", String(PresetCommands.conStatusCommand.data))
        // The software-version command sends the same bytes as the connection-status command.
        assertArrayEquals(PresetCommands.conStatusCommand.data, PresetCommands.swVerCommand.data)
        assertEquals("CON_INFO", String(PresetCommands.gitInfoCommand.data))
        assertEquals("WIFI_RESTORE", String(PresetCommands.wifiDeleteCommand.data))
        assertEquals("""{"f":"SOUNDSTART"}""", String(PresetCommands.soundStartCommand.data))
        assertEquals("""{"cat":"GET","f":"WL"}""", String(PresetCommands.wifiInfoCommand.data))
        // Each byte prints as two lowercase hex digits: 0 as 00, -1 as ff by two's complement, and
        // 10 as 0a.
        assertEquals("00ff0a", BluetoothCommand(byteArrayOf(0, -1, 10)).data.toHexString())

        assertTrue("""{"f":"WL","list":[]}""".parseResponse() is WiFiModel)
        // A capital F key also selects the install model.
        assertTrue("""{"F":"install","result":"ok"}""".parseResponse() is InstallResultModel)
        assertTrue("""{"f":"LAN"}""".parseResponse() is LanModel)
        assertTrue("""{"f":"CHANNEL"}""".parseResponse() is ChannelResultModel)
        // A bare status word parses to the matching ConStatus value rather than to a model.
        assertEquals(ConStatus.CONNECTED, "CONNECTED".parseResponse())
        // A reply that names a model but is no JSON, and an unknown reply, come back as text.
        assertEquals("""{"f":"WL",""", """{"f":"WL",""".parseResponse())
        assertEquals("BUSY", "BUSY".parseResponse())
    }
}
