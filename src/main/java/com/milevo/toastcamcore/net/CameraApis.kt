/*
 * Hands out the API server's camera-related Retrofit services. Each function ignores its api
 * argument and goes through API.createService, so every call builds a fresh service proxy on the
 * client cached for the current base URL. The cast holds because createService creates that same
 * interface.
 */
package com.milevo.toastcamcore.net

import com.milevo.toastcamcore.net.service.CameraConfigService
import com.milevo.toastcamcore.net.service.CameraNotifyService
import com.milevo.toastcamcore.net.service.CameraService
import com.milevo.toastcamcore.net.service.DemoCameraService
import com.milevo.toastcamcore.net.service.DeviceNetworkService
import com.milevo.toastcamcore.net.service.PrefixCameraService
import com.milevo.toastcamcore.net.service.SharedCameraService

/* The camera services of the API server, each reached through the API receiver. */

fun cameraApi(api: API) = API.createService(CameraService::class) as CameraService

fun configApi(api: API) = API.createService(CameraConfigService::class) as CameraConfigService

fun notifyApi(api: API) = API.createService(CameraNotifyService::class) as CameraNotifyService

fun demoCameraApi(api: API) = API.createService(DemoCameraService::class) as DemoCameraService

fun sharedCameraApi(api: API) = API.createService(SharedCameraService::class) as SharedCameraService

fun prefixCameraService(api: API) = API.createService(PrefixCameraService::class) as PrefixCameraService

fun deviceNetworkApi(api: API) = API.createService(DeviceNetworkService::class) as DeviceNetworkService
