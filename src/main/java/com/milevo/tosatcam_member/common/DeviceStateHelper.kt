/*
 * Checks the device conditions the app needs while in the background: Bluetooth switched on,
 * location on in high-accuracy mode, location permission granted and battery optimizations
 * ignored. Each check answers false when the context is null, and isEnvironmentReady combines all
 * four into one result.
 */
package com.milevo.tosatcam_member.common

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.text.TextUtils

import androidx.core.content.ContextCompat

object DeviceStateHelper {
    /**
     * Returns false when the device has no Bluetooth adapter, because getDefaultAdapter then gives
     * null.
     */
    fun isBluetoothEnabled(): Boolean {
        if (BluetoothAdapter.getDefaultAdapter() != null) {
            val defaultAdapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            if (defaultAdapter.isEnabled()) {
                return true
            }
            return false
        }
        return false
    }

    fun isLocationEnabled(context: Context?): Boolean {
        if (context == null) {
            return false
        }

        // From KitKat on, the single LOCATION_MODE setting is read, and a missing setting leaves
        // it at OFF.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            var locationMode = Settings.Secure.LOCATION_MODE_OFF
            try {
                locationMode = Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
            }

            // Only high-accuracy mode counts as enabled; for example, sensors-only or
            // battery-saving mode returns false.
            return locationMode != Settings.Secure.LOCATION_MODE_OFF && locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY
        } else {
            // Before KitKat, any non-empty list of allowed providers counts as enabled.
            val locationProviders =
                Settings.Secure.getString(context.contentResolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED)
            return !TextUtils.isEmpty(locationProviders)
        }
    }

    fun hasBackgroundLocationPermission(context: Context?): Boolean {
        if (context == null) {
            return false
        }

        // From Android 10, background access needs its own permission; on earlier versions, fine
        // location alone grants background use.
        val hasBackgroundPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    == PackageManager.PERMISSION_GRANTED)
        } else {
            (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED)
        }

        return hasBackgroundPermission
    }

    fun isIgnoringBatteryOptimizations(context: Context?): Boolean {
        if (context == null) {
            return false
        }

        // Battery optimization exists from Marshmallow on, so older versions count as already
        // ignoring it.
        val isIgnoring = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            powerManager.isIgnoringBatteryOptimizations(context.packageName)
        } else {
            true
        }

        return isIgnoring
    }

    fun isEnvironmentReady(context: Context?): Boolean {
        val isIgnoringOptimizations = isIgnoringBatteryOptimizations(context)
        val isBluetoothEnable = isBluetoothEnabled()
        val hasBackgroundPermission = hasBackgroundLocationPermission(context)
        val isLocationEnabled = isLocationEnabled(context)

        // The values are combined with the non-short-circuit and, and all four checks have already
        // run, so a null context yields false.
        return (isIgnoringOptimizations and isBluetoothEnable and hasBackgroundPermission and isLocationEnabled)
    }
}
