/*
 * fireFinish sets Unit on finishEvent with setValue, so it must be called on the main thread; the
 * observing activity reacts by moving to the next screen.
 */
package com.milevo.tosatcam_member.activity.permission

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData

class PermissionGuideViewModel(app: Application) : AndroidViewModel(app), LifecycleObserver {

    val finishEvent = MutableLiveData<Unit>()

    fun fireFinish() {
        finishEvent.setValue(Unit)
    }
}
