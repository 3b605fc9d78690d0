/*
 * Backs a camera network setting screen. It asks NetworkSettingRepository for the device's
 * connection config, turns that config into list items, and after a connect request polls until
 * the chosen network is active. Repository callbacks write networkConfigItem, and while the
 * lifecycle owner is started, networkObserver rebuilds networkItems from it. Polling runs on a
 * main-thread scope, pauses while the owner is stopped and gives up after two minutes with an
 * error code. startConnectionCheck must complete before connectNetwork or the observer runs,
 * because it sets deviceId and network.
 */
package com.milevo.toastcamui.setting.fragment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.milevo.toastcamcore.net.DeviceType
import com.milevo.toastcamcore.net.model.Network
import com.milevo.toastcamcore.net.model.NetworkConfig
import com.milevo.toastcamui.StringIds
import com.milevo.toastcamui.util.ListUtils
import com.milevo.toastcamui.setting.model.NetworkSettingButtonItem
import com.milevo.toastcamui.setting.model.NetworkSettingLoadingItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.TimeoutCancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class CameraNetworkSettingFragmentViewModel(app: Application) : AndroidViewModel(app), LifecycleObserver {

    /**
     * Cancelling this in onCleared also cancels any running polling job launched on scope.
     */
    private val supervisorJob = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + supervisorJob)

    private var started = false
    private var deviceId: String? = null
    private var network: Network? = null
    private var pollingJob: Job? = null
    /**
     * Holds a polling coroutine suspended in awaitResumed while the owner is stopped; onStart
     * resumes it.
     */
    private var resumeContinuation: Continuation<Unit>? = null

    private val networkItems: MutableLiveData<List<Any>> = MutableLiveData<List<Any>>().apply { value = emptyList() }
    private val networkConfigItem: MutableLiveData<NetworkConfig.Item?> = MutableLiveData<NetworkConfig.Item?>()
    private val buttonItem = MutableLiveData<NetworkSettingButtonItem>()
    private val loading = MutableLiveData<Boolean>().apply { value = false }
    private val errorCode = MutableLiveData<Int>()

    private var deviceType: DeviceType = DeviceType.CAMERA

    fun getNetworkItemsLiveData(): LiveData<List<Any>> {
        return networkItems
    }

    fun getButtonItemLiveData(): MutableLiveData<NetworkSettingButtonItem> {
        return buttonItem
    }

    fun getLoadingState(): MutableLiveData<Boolean> = loading

    fun getNetworkConfigItemLiveData(): MutableLiveData<NetworkConfig.Item?> {
        return networkConfigItem
    }

    fun getErrorCodeLiveData(): MutableLiveData<Int> = errorCode

    fun startConnectionCheck(deviceId: String, type: Network, deviceType: DeviceType) {
        this.deviceId = deviceId
        this.deviceType = deviceType
        loading.value = true
        NetworkSettingRepository.checkConnection(
                deviceType = deviceType,
                deviceId = deviceId
        ) { item ->
            loading.value = false
            // When the device reports onlyWifi, the requested type is ignored and WIFI is used to
            // build the list.
            network = if (item?.onlyWifi == true) {
                Network.WIFI
            } else {
                type
            }
            // network is assigned before this value is published, so networkObserver can rely on
            // network being non-null.
            networkConfigItem.value = item
        }
    }

    fun setButtonItem(item: NetworkSettingButtonItem) {
        buttonItem.value = item
    }

    override fun onCleared() {
        super.onCleared()
        supervisorJob.cancel()
    }

    // Reports the failure and re-emits the current config so the list is rebuilt.
    private fun notifyPollingFailed() {
        pollingJob = null
        errorCode.value = StringIds.networkConnectFailed
        networkConfigItem.value = networkConfigItem.value
    }

    fun connectNetwork(type: Network) {
        networkItems.value?.run {
            val newItems = this.toMutableList()
            // The list must already contain the connect button; if find returns null, the cast
            // throws.
            val button = newItems.find {
                it is NetworkSettingButtonItem && it.id == StringIds.networkConnectButton
            } as NetworkSettingButtonItem
            // The loading item keeps the button's id, so the same list slot shows progress until
            // the config is re-emitted.
            ListUtils.replace(newItems, button, NetworkSettingLoadingItem(button.id))
            networkItems.value = newItems
            NetworkSettingRepository.connectNetwork(
                    deviceType = deviceType,
                    deviceId = deviceId!!,
                    type = type
            ) {
                if (it?.isSuccessful() == true) {
                    // A successful response only starts polling; the list changes once a later
                    // check shows the network active.
                    restartPolling(type)
                } else {
                    errorCode.value = StringIds.networkConnectFailed
                    // Re-publishing the unchanged config makes the observer rebuild the list,
                    // which puts the connect button back in place of the loading item.
                    networkConfigItem.value = networkConfigItem.value
                }
            }
        }
    }

    private fun restartPolling(type: Network) {
        pollingJob?.cancel()
        pollingJob = scope.launch {
            try {
                // Time spent suspended in awaitResumed counts toward the 120 s limit, so with 5 s
                // delays there are at most 24 check rounds.
                withTimeout(120_000L) {
                    while (isActive) {
                        awaitResumed()
                        delay(5_000L)

                        if (deviceId.isNullOrBlank()) {
                            notifyPollingFailed()
                            this.cancel()
                        }

                        NetworkSettingRepository.checkConnection(
                                deviceType = deviceType,
                                deviceId = deviceId!!
                        ) {
                            // Publishing the matching config rebuilds the list. Cancelling the
                            // scope ends the loop at its next suspension without calling
                            // notifyPollingFailed, because only a timeout is caught.
                            if (it?.networkActive?.contains(type) == true) {
                                networkConfigItem.value = it
                                this.cancel()
                            }
                        }
                    }
                }
            } catch (timeout: TimeoutCancellationException) {
                // Reached only when the two-minute limit expires, not when the loop cancels
                // itself.
                notifyPollingFailed()
            }
        }
    }

    private val networkObserver = Observer<NetworkConfig.Item?> {
        if (it != null) {
            // Fires for every non-null config, including a re-emitted identical one.
            networkItems.value = NetworkSettingRepository.buildItems(getApplication<Application>().resources, it, network!!)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        started = true
        // Lets a poll loop that waited during onStop continue with its next delay.
        resumeContinuation?.resume(Unit)
        resumeContinuation = null
        // The observer is attached only between start and stop. Re-attaching it delivers the
        // current config, so changes made while stopped still appear.
        networkConfigItem.observeForever(networkObserver)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        started = false
        networkConfigItem.removeObserver(networkObserver)
    }

    // Suspends until the lifecycle owner is started.
    internal suspend fun awaitResumed() {
        suspendCancellableCoroutine<Unit> { continuation ->
            if (started) {
                continuation.resume(Unit)
                // Clears any continuation left from an earlier wait that onStart did not resume.
                resumeContinuation = null
            } else {
                resumeContinuation = continuation
            }
        }
    }

    fun retryPolling() {
        val deviceId = deviceId
        val network = network
        // Does nothing until a first startConnectionCheck has set both values. Otherwise it
        // repeats that check with the last network, which may already be forced to WIFI.
        if (deviceId != null && network != null) {
            pollingJob?.cancel()
            pollingJob = null
            startConnectionCheck(deviceId, network, deviceType)
        }
    }

}
