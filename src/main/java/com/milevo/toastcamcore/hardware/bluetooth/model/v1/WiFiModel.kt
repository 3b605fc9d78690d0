package com.milevo.toastcamcore.hardware.bluetooth.model.v1

import com.milevo.toastcamcore.hardware.bluetooth.model.BluetoothResponse
import com.milevo.toastcamcore.hardware.bluetooth.model.Identifier

/** The Wi-Fi networks a camera sees (a reply with {"f":"WL"}). */
@Identifier("WL")
class WiFiModel : BluetoothResponse
