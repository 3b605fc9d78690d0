/*
 * Maps an enter flag to ER or ET; toString gives the code the server receives, e.g.
 * fromBoolean(true) gives "ER".
 */
package com.milevo.toastcamcore.net

/** Enter ("ER") or exit ("ET") at a shop, as the API server takes it (form field "action"). */
enum class ETER(private val value: String) {
    ER("ER"),
    ET("ET");

    override fun toString() = value

    companion object {
        @JvmStatic
        fun fromBoolean(isEnter: Boolean) = if (isEnter) ER else ET
    }
}
