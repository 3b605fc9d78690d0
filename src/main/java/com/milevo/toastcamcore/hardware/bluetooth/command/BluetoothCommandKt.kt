@file:JvmName("BluetoothCommandKt")

package com.milevo.toastcamcore.hardware.bluetooth.command

import java.net.URLEncoder
import java.nio.charset.Charset
import kotlin.collections.joinToString

private val UTF8 = Charset.forName("UTF-8")

/**
 * 인코딩 처리하면서 space가 plus 문자를 대체되는 해당 문제 대응하기 위한 처리 추가
 */
fun String.encodeUrlComponent(): String {
    // Form encoding turns a space into "+", while a literal "+" becomes "%2B".
    val encoded: String = URLEncoder.encode(this)

    // So "a b" becomes "a%20b", and an encoded plus is left alone.
    return encoded.replace("+", "%20");
}

val CHAR_SET_UTF8: Charset
    get() = UTF8

/**
 * 바이트 배열을 16진수 문자열로 변환
 */
@OptIn(ExperimentalUnsignedTypes::class)
fun ByteArray.toHexString(): String {
    // The unsigned view keeps high bytes positive: -1 gives "ff" and 10 gives "0a".
    return asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }
}
