/*
 * toString gives the lowercase prefix, so PREV completes the path as prevEventWithRange.
 */
package com.milevo.toastcamcore.net

/** Search direction of cameras/{id}/{next|prev}EventWithRange. */
enum class NEXTPREV(private val value: String) {
    NEXT("next"),
    PREV("prev");

    override fun toString() = value
}
