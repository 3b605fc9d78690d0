/*
 * Names the Bluetooth command protocol versions; V1 is the only one.
 */
package com.milevo.toastcamcore.hardware.bluetooth

/** The command protocol a camera speaks over Bluetooth. */
enum class BleProtocol {
    V1
}
