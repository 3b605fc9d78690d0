/*
 * Connects PermissionCheckViewModel to the screen. The view model is also a lifecycle observer; it
 * loads the state and emits events that the activity turns into platform actions. messageResId
 * names the item to ask for, and askFor maps each string id to a dialog, a permission request or a
 * settings screen. openSettingsEvent opens this app's details page, and finishEvent closes with
 * RESULT_OK.
 */
package com.milevo.tosatcam_member.activity.permission

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.milevo.tosatcam_member.R
import com.milevo.tosatcam_member.activity.WebActivity
import com.milevo.tosatcam_member.common.BaseActivity
import com.milevo.tosatcam_member.common.DialogHelper
import com.milevo.tosatcam_member.databinding.ActivityPermissionCheckBinding
import com.milevo.tosatcam_member.task.params.TaskParam
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The checklist of what the automatic enter/exit needs (location terms, background location,
 * high-accuracy location, Bluetooth, battery optimisation, and Samsung's power saving). A tap on an
 * unchecked row asks for that item; "next" stores the confirmed flag and returns RESULT_OK.
 */
class PermissionCheckActivity : BaseActivity() {
    private lateinit var dataBinding: ActivityPermissionCheckBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_permission_check)
        val viewModel = ViewModelProviders.of(this)[PermissionCheckViewModel::class.java]
        dataBinding.viewModel = viewModel
        dataBinding.lifecycleOwner = this
        // Lets the view model receive this activity's lifecycle callbacks.
        lifecycle.addObserver(viewModel)
        viewModel.loadPermissionState()

        // A null id asks for nothing; any other id goes to askFor.
        viewModel.messageResId.observe(this, Observer { resId -> resId?.let { askFor(viewModel, it) } })
        viewModel.openSettingsEvent.observe(this, Observer {
            // Only non-null matters here; the event's value itself is not read.
            it ?: return@Observer
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
        })
        viewModel.finishEvent.observe(this, Observer {
            it ?: return@Observer
            setResult(Activity.RESULT_OK)
            finish()
        })
    }

    private fun askFor(viewModel: PermissionCheckViewModel, resId: Int) {
        // The string id serves as the item key; an id not listed here does nothing.
        when (resId) {
            // Location terms dialog: one button calls requestLbsAgreement, the other opens
            // WebActivity with go_view 8.
            R.string.msg_perm_page_sel6 -> DialogHelper.showGpsDialog(this,
                DialogInterface.OnClickListener { _, _ -> viewModel.requestLbsAgreement() },
                DialogInterface.OnClickListener { _, _ -> startActivity(Intent(this, WebActivity::class.java).putExtra("go_view", 8)) })
            // Request code 511 identifies this request in the permission result; the permission
            // list depends on the OS version.
            R.string.msg_perm_page_sel1 -> ActivityCompat.requestPermissions(this, locationPermissions(), 511)
            R.string.msg_perm_page_sel2 -> startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            // These screens are opened with startActivity, so their outcome never comes back to
            // this activity as a result.
            R.string.msg_perm_page_sel3 -> startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            R.string.msg_perm_page_sel4 -> startActivity(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:$packageName")))
            // There is no system check for this item; only the user's OK sets powerSaveGranted to
            // true, followed by refreshState.
            R.string.msg_perm_page_sel5 -> AlertDialog.Builder(this)
                .setMessage(R.string.msg_powsave_msg_sub)
                .setPositiveButton(R.string.msg_button_ok) { _, _ ->
                    viewModel.powerSaveGranted.value = true
                    viewModel.refreshState()
                }
                .show()
        }
    }

    /**
     * From Android 10 (Q), background location is a separate permission, so it is requested
     * together with fine location; earlier versions grant both with fine location.
     */
    private fun locationPermissions() =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        else arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(param: TaskParam) {
    }
}
