package com.milevo.toastcamcore.hardware.bluetooth

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.app.ActivityCompat
import kotlin.jvm.JvmStatic

object DiscoverManager {
    /**
     * 블루투스 상태에 따른 브로드캐스트 수신 리시버 정의
     */
    private val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || intent == null) return

            // Nothing here runs unless stateCallback is set, including the re-enable step below.
            stateCallback?.run {
                // If EXTRA_STATE is missing, the state reads as STATE_OFF, which also leads to the
                // enable() call below.
                val state = intent.getIntExtra(
                    BluetoothAdapter.EXTRA_STATE,
                    BluetoothAdapter.STATE_OFF
                )
                // Values that are not one of the four adapter states resolve to STATE_OFF.
                val curState = BluetoothState.StateResolver.fromValue(state)

                this(curState)

                handleStateChange(intent)

                // Whenever the adapter reports STATE_OFF, it is asked to turn back on, after the
                // callback has been told.
                if (state == BluetoothAdapter.STATE_OFF) {
                    getBluetoothAdapter(context)?.enable()
                }
            }
        }
    }

    /**
     * 준비 단계 결과를 전달하는 콜백
     */
    private var prepareCallback: ((PrepareResult) -> Unit)? = null

    /**
     * Receives each adapter state change from stateReceiver; while null, broadcasts are ignored.
     */
    private var stateCallback: ((BluetoothState) -> Unit)? = null

    /**
     * 권한 요청 결과에서 GPS 권한을 구분하기 위한 목록
     */
    private var gpsPermissions: Array<String>? = null

    /** Where stateReceiver is registered while a state callback is set. */
    private var receiverContext: Context? = null

    /**
     * Asks for the location permission that Bluetooth discovery needs; the activity hands its
     * permission result to onRequestPermissionsResult, which tells [callback] the prepare result.
     */
    @JvmStatic
    fun prepare(activity: Activity, requestCode: Int, callback: (PrepareResult) -> Unit) {
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        prepareCallback = callback
        gpsPermissions = permissions
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    /**
     * Tells [callback] each change of the Bluetooth adapter's state; null stops it.
     */
    @JvmStatic
    fun setStateCallback(context: Context, callback: ((BluetoothState) -> Unit)?) {
        receiverContext?.unregisterReceiver(stateReceiver)
        receiverContext = null
        stateCallback = callback
        if (callback != null) {
            receiverContext = context.applicationContext
            receiverContext!!.registerReceiver(stateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        }
    }

    @JvmStatic
    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // Results are ignored until both prepareCallback and gpsPermissions are set.
        prepareCallback ?: return
        gpsPermissions ?: return

        // requestCode is not checked; a result counts only if it names at least one of
        // gpsPermissions.
        if (!permissions.any { gpsPermissions!!.contains(it) }) return

        // An empty grantResults makes all() true, so it takes the granted branch.
        if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            // BLE support is checked before the GPS provider, so a device without BLE reports
            // NO_SUPPORT_BLE even with GPS off.
            if (!isBleSupported(activity)) {
                prepareCallback!!(PrepareResult.NO_SUPPORT_BLE)
            } else if (!isGpsEnabled(activity)) {
                prepareCallback!!(PrepareResult.DISABLE_GPS)
            } else {
                prepareCallback!!(PrepareResult.READY_TO_DISCOVER)
            }
        } else {
            // 권한 확인
            val shouldShowRequestPermissionRationale =
                gpsPermissions!!.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }

            // After a denial, a false rationale is taken to mean "don't ask again" was chosen.
            if (shouldShowRequestPermissionRationale) {
                prepareCallback!!(PrepareResult.NO_GPS_PERMISSION)
            } else {
                // "다시 묻지 않음" 선택되었는지 확인
                prepareCallback!!(PrepareResult.ALWAYS_REJECTED_GPS_PERMISSION)
            }
        }
    }

    private fun handleStateChange(intent: Intent) {

    }

    /**
     * Bluetooth가 지원되는 기기인지 체크
     */
    private fun isBleSupported(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
    }

    /**
     * 위치 GPS 공급자가 활성화 상태인지 체크
     */
    private fun isGpsEnabled(context: Context): Boolean {
        // A missing LocationManager counts as GPS disabled.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        return locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
    }

    /**
     * Bluetooth 상태 정의
     */
    enum class BluetoothState(private val value: Int) {
        STATE_TURNING_ON(BluetoothAdapter.STATE_TURNING_ON),
        STATE_ON(BluetoothAdapter.STATE_ON),
        STATE_TURNING_OFF(BluetoothAdapter.STATE_TURNING_OFF),
        STATE_OFF(BluetoothAdapter.STATE_OFF);

        companion object StateResolver {
            /**
             * Keyed by the BluetoothAdapter constants, so fromValue maps a raw broadcast state
             * back to an enum entry.
             */
            private val valueMap = BluetoothState.values().associateBy(BluetoothState::value)

            fun fromValue(value: Int) = valueMap[value] ?: BluetoothState.STATE_OFF
        }
    }

    /**
     * 블루투스 접근에 필요한 준비단계를 분기하기 위한 결과값 정의
     */
    enum class PrepareResult {
        READY_TO_DISCOVER,                  // 모든 준비가 끝난 상태
        NO_GPS_PERMISSION,                  // 아직 위치 권한을 거부한 상태
        ALWAYS_REJECTED_GPS_PERMISSION,     // 본 앱의 위치 권한을 항상 거절한 상태
        NO_SUPPORT_BLE,                     // 내장된 장치가 Bluetooth low energy(BLE)를 지원하지 않음
        DISABLE_GPS                         // 어떤 이유로 위치 GPS 공급자가 비활성화 되어 있음
    }

    /**
     * 이 모듈에서 관리할 블루투스 어댑터 반환
     */
    fun getBluetoothAdapter(context: Context): BluetoothAdapter? {
        val bluetoothManager =
            context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // May be null, so callers must handle a missing adapter.
        return bluetoothManager.adapter
    }
}
