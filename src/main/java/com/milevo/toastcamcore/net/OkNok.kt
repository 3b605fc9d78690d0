/*
 * Pairs each answer with its boolean; fromBoolean(false) gives NOK, which the server receives as
 * "nok" through toString.
 */
package com.milevo.toastcamcore.net

/** A yes/no answer as the API server takes it ("ok" / "nok"). */
enum class OkNok(val value: Boolean, private val text: String) {
    OK(true, "ok"),
    NOK(false, "nok");

    override fun toString() = text

    companion object {
        @JvmStatic
        fun fromBoolean(value: Boolean) = if (value) OK else NOK
    }
}
