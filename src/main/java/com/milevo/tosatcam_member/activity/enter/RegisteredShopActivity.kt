/*
 * Binds the registered shops layout to a RegisteredShopViewModel taken from ViewModelProviders, so
 * the same instance survives configuration changes, then starts loading. Task bus events are
 * ignored.
 */
package com.milevo.tosatcam_member.activity.enter

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.milevo.tosatcam_member.R
import com.milevo.tosatcam_member.common.BaseActivity
import com.milevo.tosatcam_member.databinding.ActivityRegisteredShopBinding
import com.milevo.tosatcam_member.task.params.TaskParam
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The people registered to the user's shops (layout activity_registered_shop). */
class RegisteredShopActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dataBinding: ActivityRegisteredShopBinding = DataBindingUtil.setContentView(this, R.layout.activity_registered_shop)
        val viewModel = ViewModelProviders.of(this)[RegisteredShopViewModel::class.java]
        dataBinding.viewModel = viewModel
        // Without a lifecycle owner the binding would not observe the view model's LiveData, and
        // the list would never update.
        dataBinding.lifecycleOwner = this
        // Runs on every onCreate, so a rotation reloads the list into the retained view model.
        viewModel.load()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(param: TaskParam) {
    }
}
