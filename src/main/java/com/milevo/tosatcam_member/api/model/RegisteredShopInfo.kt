/*
 * Holds a parsed response listing registered shops: a status code kept private, an error code, a
 * type and a message, and an optional list of per-shop records.
 */
package com.milevo.tosatcam_member.api.model

import androidx.annotation.Keep

@Keep
data class RegisteredShopInfo(
    private val code: String?,
    val errorCode: String?,
    val type: String?,
    val msg: String?,
    val list: List<RegShopData>?
) {
    @Keep
    data class RegShopData(
        val paycoIdMasking: String?,
        val cameraId: String?,
        val shopPhoneNo: String?,
        val nickName: String?,
        val paycoId: String?,
        val thumbnailPath: String?,
        val shopName: String?,
        val regDate: Long?,
        val shopId: String?,
        val labelName: String?,
        val userId: String?
    )
}
