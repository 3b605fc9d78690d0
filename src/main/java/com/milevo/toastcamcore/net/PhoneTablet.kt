/*
 * Chooses the login device kind from a boolean, e.g. fromValue(false) gives TABLET; toString
 * yields the lowercase text the server takes.
 */
package com.milevo.toastcamcore.net

/** The kind of device the app runs on, as the API server's login takes it ("phone" / "tablet"). */
enum class PhoneTablet(private val text: String) {
    PHONE("phone"),
    TABLET("tablet");

    override fun toString() = text

    companion object {
        @JvmStatic
        fun fromValue(isPhone: Boolean) = if (isPhone) PHONE else TABLET
    }
}
