/*
 * Collects small list helpers shared by the library's view models.
 */
package com.milevo.toastcamui.util

/** List edits the library's view models share. */
object ListUtils {
    /** Replaces the first [oldItem] of [list] with [newItem]; [oldItem] must be in the list. */
    @JvmStatic
    fun <T> replace(list: MutableList<T>, oldItem: T, newItem: T): T {
        // Finds the item with equals. If it is missing, the index is −1 and the assignment throws.
        list[list.indexOf(oldItem)] = newItem
        return newItem
    }
}
