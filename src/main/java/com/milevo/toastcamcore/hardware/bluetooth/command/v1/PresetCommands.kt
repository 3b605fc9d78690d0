/*
 * Shared command instances: most send fixed ASCII text as raw bytes, while the params-built ones
 * serialize to JSON.
 */
package com.milevo.toastcamcore.hardware.bluetooth.command.v1

import com.milevo.toastcamcore.hardware.bluetooth.command.BluetoothCommand
import com.milevo.toastcamcore.hardware.bluetooth.command.CHAR_SET_UTF8

object PresetCommands {
    val conStatusCommand = BluetoothCommand("CON_STATUS".toByteArray(CHAR_SET_UTF8))
    val soundStartCommand = BluetoothCommand("f", "SOUNDSTART")
    val swVerCommand = BluetoothCommand("CON_STATUS".toByteArray(CHAR_SET_UTF8))
    val gitInfoCommand = BluetoothCommand("CON_INFO".toByteArray(CHAR_SET_UTF8))

    /**
     * An anonymous subclass is needed to fill the protected params, and insertion order gives data
     * {"cat":"GET","f":"WL"}.
     */
    val wifiInfoCommand = object : BluetoothCommand(null) {
        init {
            this.params["cat"] = "GET"
            this.params["f"] = "WL"
        }
    }

    val wifiDeleteCommand = BluetoothCommand("WIFI_RESTORE".toByteArray(CHAR_SET_UTF8))
}
