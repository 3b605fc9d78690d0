/*
 * Replaces the first element equal to oldItem with newItem; oldItem must be present, because index
 * -1 would throw.
 */
package com.milevo.tosatcam_member.util

import kotlin.jvm.JvmStatic

object ListUtils {
    @JvmStatic
    fun <T> MutableList<T>.replace(oldItem: T, newItem: T): T {
        val index = this.indexOf(oldItem)
        this[index] = newItem
        return newItem
    }
}
