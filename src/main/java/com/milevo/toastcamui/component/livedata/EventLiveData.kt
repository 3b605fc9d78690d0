/*
 * Every setValue raises version. Each observe call remembers the version it started at, so the
 * value LiveData replays on activation is dropped.
 */
package com.milevo.toastcamui.component.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** A LiveData whose observers see each value once: a value set before they observe is not replayed. */
class EventLiveData<T> : MutableLiveData<T>() {
    private var version = 0

    override fun setValue(value: T?) {
        version++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // For example, if version is 3 when observing starts, the replayed value is skipped. The
        // next setValue makes version 4, which differs from seen, so the value is passed on and
        // seen becomes 4.
        var seen = version
        super.observe(owner) { value ->
            if (seen != version) {
                seen = version
                observer.onChanged(value)
            }
        }
    }
}
