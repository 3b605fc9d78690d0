/*
 * Wraps a value so only the first getContentIfNotHandled call receives it. For example, if two
 * observers ask, the first gets the content and the second gets null.
 */
package com.milevo.toastcamui.component.livedata

/** A value to act on once: the first getContentIfNotHandled() takes it, later ones get null. */
class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }
}
