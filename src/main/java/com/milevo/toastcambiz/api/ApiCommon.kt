/*
 * Builds the AIZoneService once, on first use, and exposes it as an extension property on API.
 */
package com.milevo.toastcambiz.api

import com.milevo.toastcambiz.api.service.AIZoneService
import com.milevo.toastcamcore.net.API

/**
 * Kotlin's lazy is synchronized by default, so concurrent first readers share a single service
 * instance.
 */
private val aiZoneServiceLazy = lazy {
    API.createService(AIZoneService::class) as AIZoneService
}

val API.aiZoneService
    get() = aiZoneServiceLazy.value
