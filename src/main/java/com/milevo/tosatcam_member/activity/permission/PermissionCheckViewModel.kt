/*
 * Drives a permission checklist screen: loadPermissionState seeds a fixed-order list of check rows
 * and fetches the user's location agreement, then refreshState reads current device state through
 * DeviceStateHelper, rebuilds the rows that changed and sets allGranted to the AND of every
 * condition. The object must be added as a lifecycle observer, because onResume registers the
 * Bluetooth and location receivers that call refreshState and onPause removes them. Row positions
 * are shared between loadPermissionState and refreshState, so the list must be seeded before any
 * refresh.
 */
package com.milevo.tosatcam_member.activity.permission

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Build

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent

import com.milevo.toastcamcore.net.model.Empty
import com.milevo.toastcamcore.net.model.User
import com.milevo.tosatcam_member.R
import com.milevo.tosatcam_member.activity.permission.model.CheckTextItem
import com.milevo.tosatcam_member.activity.permission.model.CheckTextLineItem
import com.milevo.tosatcam_member.common.UserSession
import com.milevo.tosatcam_member.common.DeviceStateHelper

class PermissionCheckViewModel(app: Application) : AndroidViewModel(app), LifecycleObserver {

    /**
     * Starts empty; rows exist only after loadPermissionState appends them, and refreshState reads
     * them by position.
     */
    private val checkItems = MutableLiveData<List<Any>>(ArrayList())
    val items: LiveData<List<Any>>
        get() = checkItems
    /**
     * Holds a string resource id for the UI; LiveData keeps the last id, so an observer attached
     * later still receives it.
     */
    val messageResId: MutableLiveData<Int> = MutableLiveData()
    val allGranted: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Event fields carry Unit: each assignment notifies active observers, and LiveData also hands
     * the last value to any observer that subscribes afterwards.
     */
    val finishEvent: MutableLiveData<Unit> = MutableLiveData()
    val openSettingsEvent: MutableLiveData<Unit> = MutableLiveData()
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Read from shared preferences in onResume; confirmPermissions writes the stored flag but does
     * not update this field.
     */
    val permissionConfirmed: MutableLiveData<Boolean> = MutableLiveData()
    private val batteryOptimizationIgnored: MutableLiveData<Boolean> = MutableLiveData()
    private val bluetoothEnabled: MutableLiveData<Boolean> = MutableLiveData()
    private val backgroundLocationGranted: MutableLiveData<Boolean> = MutableLiveData()
    private val locationEnabled: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Null until the user fetch answers; refreshState treats null as not agreed.
     */
    private val lbsAgreed: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Null counts as not granted, so on Samsung devices allGranted stays false until this is set
     * to true.
     */
    val powerSaveGranted: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * A checked row posts nothing, so messageResId keeps whatever id it last held.
     */
    fun postUncheckedMessage(item: CheckTextItem) {
        if (!item.check) {
            messageResId.value = item.title
        }
    }

    fun postUncheckedLineMessage(item: CheckTextLineItem) {
        if (!item.check) {
            messageResId.value = item.title
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Must pair with the registrations in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getApplication<Application>().unregisterReceiver(bluetoothReceiver)
        getApplication<Application>().unregisterReceiver(locationReceiver)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Registered on the application context and kept until onPause removes it.
        getApplication<Application>().registerReceiver(
            bluetoothReceiver,
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        )

        val locationFilter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
        locationFilter.addAction("android.intent.action.PROVIDER_CHANGED")
        getApplication<Application>().registerReceiver(locationReceiver, locationFilter)

        // Same file name and key that confirmPermissions writes, so a confirmation saved earlier
        // is seen on every resume.
        val sharedPref = getApplication<Application>().getSharedPreferences(
            PermissionCheckActivity::class.simpleName,
            Context.MODE_PRIVATE
        )

        permissionConfirmed.value =
            sharedPref.getBoolean("tcm_permissoin_conf", false)
        // Refreshing on each resume picks up changes the user made in system settings while the
        // screen was paused.
        refreshState()
    }

    /**
     * Requires the rows seeded by loadPermissionState, since indexing an empty list throws
     * IndexOutOfBoundsException. Works on a copy so that assigning checkItems gives observers a
     * new list instance.
     */
    fun refreshState() {
        batteryOptimizationIgnored.value =
            DeviceStateHelper.isIgnoringBatteryOptimizations(getApplication())
        bluetoothEnabled.value = DeviceStateHelper.isBluetoothEnabled()
        backgroundLocationGranted.value =
            DeviceStateHelper.hasBackgroundLocationPermission(getApplication())
        locationEnabled.value = DeviceStateHelper.isLocationEnabled(getApplication())
        val list = ArrayList(checkItems.value!!)

        // A row is rebuilt only when its check differs from the source value. Example: with
        // lbsAgreed still null, false != null is true, so row 0 is rebuilt as unchecked; once
        // lbsAgreed is true it is rebuilt as checked.
        if ((list[0] as CheckTextItem).check != lbsAgreed.value) list[0] =
            CheckTextItem(R.string.msg_perm_page_sel6, lbsAgreed.value ?: false)
        if ((list[1] as CheckTextItem).check != backgroundLocationGranted.value) list[1] =
            CheckTextItem(R.string.msg_perm_page_sel1, backgroundLocationGranted.value ?: false)
        if ((list[2] as CheckTextItem).check != locationEnabled.value) list[2] =
            CheckTextItem(R.string.msg_perm_page_sel2, locationEnabled.value ?: false)
        if ((list[3] as CheckTextItem).check != bluetoothEnabled.value) list[3] =
            CheckTextItem(R.string.msg_perm_page_sel3, bluetoothEnabled.value ?: false)
        if ((list[4] as CheckTextItem).check != batteryOptimizationIgnored.value ?: false) list[4] =
            CheckTextItem(R.string.msg_perm_page_sel4, batteryOptimizationIgnored.value ?: false)
        // Samsung devices carry an extra power-saving entry at index 5
        if (Build.BRAND.contains("samsung")) {
            // Uses the same case-sensitive brand test as loadPermissionState, so index 5 exists
            // exactly when this branch runs.
            if ((list[5] as CheckTextLineItem).check != powerSaveGranted.value) list[5] =
                CheckTextLineItem(
                    R.string.msg_perm_page_sel5,
                    R.string.msg_perm_page_sel5_sub,
                    R.string.msg_powsave_msg_sub,
                    powerSaveGranted.value ?: false
                )
        }
        checkItems.value = list
        // Any refresh ends the loading state, including one triggered by a resume before the user
        // fetch answers.
        loading.value = false

        // Example: every condition true except Bluetooth gives false, so allGranted stays false; a
        // null value counts as false.
        var allOK = (backgroundLocationGranted.value ?: false).and(locationEnabled.value ?: false)
            .and(bluetoothEnabled.value ?: false)
            .and(batteryOptimizationIgnored.value ?: false)
            .and(lbsAgreed.value ?: false)

        if (Build.BRAND.contains("samsung")) {
            allOK = allOK.and(powerSaveGranted.value ?: false)
        }

        allGranted.value = allOK
    }

    private val bluetoothReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Any Bluetooth state change, including the transitional turning-on and turning-off
            // states, triggers a full refresh.
            if (context != null && intent != null) {
                refreshState()
            }
        }
    }

    private val locationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context != null && intent != null) {
                // Only PROVIDERS_CHANGED_ACTION triggers a refresh; other actions delivered to
                // this receiver are ignored.
                if (intent.action == LocationManager.PROVIDERS_CHANGED_ACTION) {
                    refreshState()
                }
            }
        }
    }

    /**
     * Appends rows after whatever checkItems already holds, in the order refreshState indexes
     * them: LBS agreement, background location, location enabled, Bluetooth, battery optimization,
     * and on Samsung the power-save row. All start unchecked and allGranted is reset until a
     * refresh computes it.
     */
    fun loadPermissionState() {
        loading.value = true
        allGranted.value = false
        val list = mutableListOf<Any>()
        list.addAll(checkItems.value!!)
        list.add(CheckTextItem(R.string.msg_perm_page_sel6, false))
        list.add(CheckTextItem(R.string.msg_perm_page_sel1, false))
        list.add(CheckTextItem(R.string.msg_perm_page_sel2, false))
        list.add(CheckTextItem(R.string.msg_perm_page_sel3, false))
        list.add(CheckTextItem(R.string.msg_perm_page_sel4, false))
        if (Build.BRAND.contains("samsung")) {
            list.add(
                CheckTextLineItem(
                    R.string.msg_perm_page_sel5,
                    R.string.msg_perm_page_sel5_sub,
                    R.string.msg_powsave_msg_sub,
                    false
                )
            )
        }
        checkItems.value = list

        // Both callbacks set LiveData values directly, so they must run on the main thread. Only
        // the exact string "ok" counts as agreed; a null user or field becomes an empty string and
        // therefore false.
        PermissionApi.fetchUser({ user: User? ->
            val lbsData = user?.lbsAgreed ?: ""
            lbsAgreed.value = "ok" == lbsData
            refreshState()
        },
            {
                // A failed fetch is treated as not agreed.
                lbsAgreed.value = false
                refreshState()
            })
    }

    fun onOpenSettingsClicked() {
        openSettingsEvent.value = Unit
    }

    /**
     * The flag is written only once; commit writes synchronously before finishEvent fires, so the
     * next resume reads true.
     */
    fun confirmPermissions() {
        if (permissionConfirmed.value != true) {
            val sharedPref = getApplication<Application>().getSharedPreferences(
                PermissionCheckActivity::class.simpleName,
                Context.MODE_PRIVATE
            )
            val sharedPrefEditor = sharedPref.edit()
            sharedPrefEditor.putBoolean("tcm_permissoin_conf", true)
            sharedPrefEditor.commit()
        }
        finishEvent.value = Unit
    }

    /**
     * On failure lbsAgreed keeps its previous value, and the list is only refreshed.
     */
    fun requestLbsAgreement() {
        PermissionApi.fetchEmpty({ _: Empty ->
            UserSession.getInstance().isLocationAgreed = true
            lbsAgreed.value = true
            refreshState()
        },
            {
                refreshState()
            })
    }

}
