/*
 * Builds one ObjectMapper on first use of the object. Unknown JSON properties are ignored instead
 * of failing, and KotlinModule lets Jackson fill Kotlin constructors. Any change a caller makes to
 * it affects everyone.
 */
package com.milevo.toastcamcore.util

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.KotlinModule

/** The one ObjectMapper the API client and the Bluetooth commands share. */
object JacksonHelper {
    private val mapper: ObjectMapper = ObjectMapper()
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        .registerModule(KotlinModule())

    @JvmStatic
    fun objectMapper(): ObjectMapper = mapper
}
