package com.milevo.toastcamcore.hardware.bluetooth.model.v1

import com.milevo.toastcamcore.hardware.bluetooth.model.BluetoothResponse
import com.milevo.toastcamcore.hardware.bluetooth.model.Identifier

/** A camera's wired network (a reply with {"f":"LAN"}). */
@Identifier("LAN")
class LanModel : BluetoothResponse
