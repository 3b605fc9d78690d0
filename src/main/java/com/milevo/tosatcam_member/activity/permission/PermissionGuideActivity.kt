/*
 * Shows the permission guide screen. onCreate inflates the data-bound layout, attaches a
 * PermissionGuideViewModel as both the binding variable and a lifecycle observer, and writes a
 * false flag to a private preferences file. When the view model's finishEvent emits, the activity
 * starts PermissionCheckActivity, sets RESULT_OK and finishes itself. Pressing back asks for
 * confirmation before leaving.
 */
package com.milevo.tosatcam_member.activity.permission

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.milevo.tosatcam_member.R
import com.milevo.tosatcam_member.common.BaseActivity
import com.milevo.tosatcam_member.task.params.TaskParam
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.milevo.tosatcam_member.databinding.ActivityPermissionGuideBinding

@Keep
class PermissionGuideActivity : BaseActivity() {

    private lateinit var dataBinding: ActivityPermissionGuideBinding

    private fun initDataBinding() {
        dataBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_permission_guide)

        dataBinding.viewModel =
            ViewModelProviders.of(this)
                .get(PermissionGuideViewModel::class.java)
        dataBinding.lifecycleOwner = this
        // Adding the view model as an observer lets it receive this activity's lifecycle events;
        // the owner is assigned on the line above, so the !! holds.
        dataBinding.lifecycleOwner!!.lifecycle.addObserver(dataBinding.viewModel!!)

        dataBinding.viewModel?.finishEvent?.observe(this, Observer {
            // A null value carries no event, so it is ignored.
            it ?: return@Observer

            Intent(this, PermissionCheckActivity::class.java).apply {
                // FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target to
                // PermissionCheckActivity, so that screen's result reaches whoever started this
                // one.
                addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                startActivity(this)
            }
            setResult(Activity.RESULT_OK)
            finish()
        })
    }

    override fun onBackPressed() {
        val alertDialogBuilder = AlertDialog.Builder(this).apply {
            setMessage(R.string.msg_exit)
            setCancelable(false)
            setPositiveButton(R.string.msg_button_yes, object : DialogInterface.OnClickListener{
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    // Only the Yes button runs the default back handling; No just closes the
                    // dialog, and the dialog cannot be dismissed any other way.
                    super@PermissionGuideActivity.onBackPressed()
                }
            })
            setNegativeButton(R.string.msg_button_no, null)
        }

        alertDialogBuilder.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initDataBinding()

        // The preferences file is named after this class's simple name, and commit writes it
        // synchronously before the method returns.
        val preferences = getSharedPreferences(PermissionGuideActivity::class.simpleName, MODE_PRIVATE)
        preferences.edit().apply {
            putBoolean("tcm_permissoin_view", false)
            commit()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(param: TaskParam) {
    }
}
