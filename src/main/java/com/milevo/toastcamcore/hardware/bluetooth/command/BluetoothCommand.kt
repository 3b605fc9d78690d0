/*
 * Carries one payload for Bluetooth sending: either the raw bytes given, or the params map
 * serialized by Jackson to a JSON string and encoded as UTF-8. The bytes are built once, on the
 * first read of data, so params must be complete before then.
 */
package com.milevo.toastcamcore.hardware.bluetooth.command

import com.milevo.toastcamcore.hardware.bluetooth.BleProtocol
import com.milevo.toastcamcore.util.AppLogger
import com.milevo.toastcamcore.util.JacksonHelper

/**
 * bluetooth 전송용 명령어
 */
open class BluetoothCommand(private val rawData: ByteArray?, val protocol: BleProtocol = BleProtocol.V1, val isEncrypted: Boolean = false) {

    private val dataLazy: Lazy<ByteArray> = lazy {
            rawData ?: JacksonHelper.objectMapper().writeValueAsString(params).toByteArray(CHAR_SET_UTF8)
    }

    protected val params: MutableMap<String, String> = mutableMapOf()

    /**
     * With ("f", "SOUNDSTART") as arguments, data becomes {"f":"SOUNDSTART"}.
     */
    constructor(key: String, value: String) : this(null) {
        this.params[key] = value
    }

    val data: ByteArray by dataLazy

    fun log() {
        if (rawData != null) {
            AppLogger.debug("${rawData.toHexString()} :: ${String(rawData, Charsets.UTF_8)}")
        } else {
            // debug purpose.
            params.forEach {
                AppLogger.debug("${it.key} : ${it.value}")
            }
        }
    }

}
