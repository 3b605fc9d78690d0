package com.milevo.toastcamcore.hardware.bluetooth.model

/** A JSON reply of a camera over Bluetooth; its "f" field names the model (see Identifier). */
interface BluetoothResponse
