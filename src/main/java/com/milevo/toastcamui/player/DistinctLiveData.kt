/*
 * A `MutableLiveData` that ignores `setValue` or `postValue` when the value equals the one already
 * stored, so observers are not notified of repeats.
 */
package com.milevo.toastcamui.player

import androidx.lifecycle.MutableLiveData

class DistinctLiveData<T> : MutableLiveData<T>() {

    override fun setValue(value: T?) {
        if (super.getValue() == value) return
        super.setValue(value)
    }

    override fun postValue(value: T?) {
        // This compares against the stored value, not a value still pending from an earlier post.
        if (super.getValue() == value) return
        super.postValue(value)
    }
}
