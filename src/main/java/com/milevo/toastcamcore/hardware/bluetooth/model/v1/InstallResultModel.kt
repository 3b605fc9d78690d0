package com.milevo.toastcamcore.hardware.bluetooth.model.v1

import com.milevo.toastcamcore.hardware.bluetooth.model.BluetoothResponse
import com.milevo.toastcamcore.hardware.bluetooth.model.Identifier

/** The result of installing a camera on a network (a reply with {"f":"INSTALL"}). */
@Identifier("INSTALL")
class InstallResultModel : BluetoothResponse
