/*
 * Holds the main screen's shared LiveData state, which child fragments reach through the
 * activity's ViewModelProvider. Between a resume and the next pause of the lifecycle it observes,
 * a Timer posts tickEvent once a second from its own thread. onResume also sets or clears
 * permissionNotice from the device environment check and the session's location consent. onPause
 * cancels the timer, so ticks only flow while resumed. The trigger methods and fetchNotice push
 * values for observers to act on.
 */
package com.milevo.tosatcam_member.activity.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.milevo.toastcamcore.net.model.Notice
import com.milevo.tosatcam_member.R
import com.milevo.tosatcam_member.activity.main.model.ShopPager
import com.milevo.tosatcam_member.api.model.MainShop
import com.milevo.tosatcam_member.common.DeviceStateHelper
import com.milevo.tosatcam_member.common.UserSession
import java.util.Timer
import java.util.TimerTask

/**
 * The OnLifecycleEvent methods are called by a lifecycle only after this object is added to it as
 * an observer.
 */
class MainViewModel(app: Application) : AndroidViewModel(app), LifecycleObserver {

    val shopPagers = MutableLiveData<List<ShopPager>>()
    val pageIndex = MutableLiveData<Int>()

    val selectedShop = MutableLiveData<MainShop.Item>()

    val loading = MutableLiveData<Boolean>()
    val visible = MutableLiveData<Boolean>()
    val permissionNotice = MutableLiveData<String>()

    val shopItems = MutableLiveData<List<MainShop.Item>>()

    val refreshEvent = MutableLiveData<Unit>()
    val ready = MutableLiveData<Boolean>()

    val toastMessage = MutableLiveData<String>()
    val navigateEvent = MutableLiveData<Unit>()

    val enterEvent = MutableLiveData<String>()
    val exitEvent = MutableLiveData<String>()

    val titleText = MutableLiveData<String>()
    val notice = MutableLiveData<Notice>()

    val messageId = MutableLiveData<Int>()
    val alertMessage = MutableLiveData<Int>()

    // 1초 간격 틱
    val tickEvent = MutableLiveData<Unit>()
    private var refreshTimer: Timer? = null

    init {
        shopPagers.value = emptyList()
        // Starts at -1, below any valid list index.
        pageIndex.value = -1
        titleText.value = ""
    }

    fun triggerRefresh() {
        refreshEvent.value = Unit
    }

    fun triggerNavigate() {
        navigateEvent.value = Unit
    }

    fun clearPermissionNotice() {
        permissionNotice.value = null
    }

    fun fetchNotice(noticeId: String) {
        // Only a non-null result replaces notice; a null result leaves the previous notice in
        // place, and the second callback ignores its outcome.
        NoticeRepository.fetchNotice(noticeId,
            { n: Notice? ->
                if (n != null) notice.value = n
            },
            { }
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Cancelling ends the timer thread so no tick is posted while paused. Nulling lets
        // onResume build a new Timer, because a cancelled Timer cannot schedule tasks again.
        refreshTimer?.cancel()
        refreshTimer = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        refreshTimer = Timer().apply {
            // The first tick comes after 1000 ms, then one every 1000 ms at a fixed rate.
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    // postValue rather than setValue, because the TimerTask runs on the timer's
                    // thread and setValue must be called on the main thread.
                    tickEvent.postValue(Unit)
                }
            }, 1000L, 1000L)
        }

        // The notice is cleared only when both the environment check and location consent pass.
        // Otherwise the string resource is shown.
        if (DeviceStateHelper.isEnvironmentReady(getApplication<Application>())
            && UserSession.getInstance().isLocationAgreed
        ) {
            permissionNotice?.value = null
        } else {
            permissionNotice?.value =
                getApplication<Application>().getString(R.string.msg_perm_check_notice)
        }
    }
}
