package com.milevo.toastcamcore.hardware.bluetooth.model.v1

import com.milevo.toastcamcore.hardware.bluetooth.model.BluetoothResponse
import com.milevo.toastcamcore.hardware.bluetooth.model.Identifier

/** The result of changing a camera's Wi-Fi channel (a reply with {"f":"CHANNEL"}). */
@Identifier("CHANNEL")
class ChannelResultModel : BluetoothResponse
