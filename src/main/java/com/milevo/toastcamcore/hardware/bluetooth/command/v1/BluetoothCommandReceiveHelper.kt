/*
 * Turns a camera's raw Bluetooth reply text into a typed model, a connection state or the text
 * itself. modelMap is built once from each model class's Identifier value. parseResponse scans the
 * text for a matching "f" value and hands it to the shared Jackson mapper; otherwise it falls back
 * to the plain-text status table.
 */
@file:JvmName("BluetoothCommandReceiveHelperKt")

package com.milevo.toastcamcore.hardware.bluetooth.command.v1

import androidx.annotation.Keep
import com.milevo.toastcamcore.hardware.bluetooth.model.BluetoothResponse
import com.milevo.toastcamcore.hardware.bluetooth.model.Identifier
import com.milevo.toastcamcore.hardware.bluetooth.model.conStatusResponseMap
import com.milevo.toastcamcore.hardware.bluetooth.model.v1.ChannelResultModel
import com.milevo.toastcamcore.hardware.bluetooth.model.v1.InstallResultModel
import com.milevo.toastcamcore.hardware.bluetooth.model.v1.LanModel
import com.milevo.toastcamcore.hardware.bluetooth.model.v1.WiFiModel
import com.milevo.toastcamcore.util.JacksonHelper

@Keep
private val modelMap = mapOf(
    WiFiModel::class.java.identifier() to WiFiModel::class.java,
    InstallResultModel::class.java.identifier() to InstallResultModel::class.java,
    LanModel::class.java.identifier() to LanModel::class.java,
    ChannelResultModel::class.java.identifier() to ChannelResultModel::class.java
)

/**
 * Every class listed in modelMap must carry Identifier: with none, firstOrNull gives null and the
 * cast throws while the map is built.
 */
private fun Class<out BluetoothResponse>.identifier() : String {
    return this.annotations.firstOrNull {
        it is Identifier
    }.run {
        this as Identifier
        this.value
    }
}

/**
 * Returns the first model whose "f":"<identifier>" appears, ignoring case. Otherwise returns the
 * conStatusResponseMap entry for the whole string, or else the string itself.
 */
fun String.parseResponse(): Any {
    try {
        // If several identifiers appear, map order decides which model is used.
        modelMap.forEach { (identifier, clazz) ->
            if (contains("\"f\":\"$identifier\"", true)) {
                // The match is only a substring test, so a reply containing "f":"LAN" selects
                // LanModel. If Jackson then throws, the catch skips the remaining identifiers.
                return JacksonHelper.objectMapper().readValue(this, clazz)!!
            }
        }
    } catch (e: Exception) {
        // 파싱에 실패하면 상태 응답 매핑으로 넘어감
    }

    // Exact, case-sensitive lookup of the whole text: "CONNECTED" gives ConStatus.CONNECTED, but "
    // connected" comes back unchanged as a String.
    return conStatusResponseMap[this] ?: this
}
