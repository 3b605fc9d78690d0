@file:JvmName("APIKt")

package com.milevo.tosatcam_member.api

import com.milevo.toastcamcore.net.API
import com.milevo.tosatcam_member.api.access.ShopAccessTargetApi
import com.milevo.tosatcam_member.api.access.StaffAccessApi
import com.milevo.tosatcam_member.api.access.StaffShopApi

/**
 * Calls API.createService on every call, unlike accessService below, which keeps its first result.
 */
fun getStaffShopApi(api: API) = API.createService(StaffShopApi::class) as StaffShopApi

fun getStaffAccessApi(api: API) = API.createService(StaffAccessApi::class) as StaffAccessApi

// The delegate is shared by every receiver, so the service is created only once.
val API.accessService: ShopAccessTargetApi by lazy { API.createService(ShopAccessTargetApi::class) as ShopAccessTargetApi }
