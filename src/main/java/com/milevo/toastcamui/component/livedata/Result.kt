/*
 * loading() carries no data, while success() carries data, and that data may be null. Check
 * isLoading before reading data.
 */
package com.milevo.toastcamui.component.livedata

/** The state of a request: loading, or done with its data. */
class Result<out T> private constructor(private val loading: Boolean, val data: T?) {
    fun isLoading(): Boolean = loading

    companion object {
        fun <T> loading(): Result<T> = Result(true, null)

        fun <T> success(data: T): Result<T> = Result(false, data)
    }
}
