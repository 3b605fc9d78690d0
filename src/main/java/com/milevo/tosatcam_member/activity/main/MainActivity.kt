/*
 * Hosts the main screen: a toolbar and navigation drawer around a container that shows a
 * ShopFragment. onCreate loads user info, builds the data binding, and then uses two preference
 * flags and the device and location state to decide whether to open the permission guide or check
 * screen, whose result comes back to onActivityResult. MainViewModel LiveData drive the UI:
 * observers show messages, alerts and notices, and turn enter or exit events into either a
 * confirmation dialog or a direct handleDirectAccess call, whose outcome reaches
 * manualAccessCallback. Intents that arrive later can swap the fragment through onNewIntent.
 */
package com.milevo.tosatcam_member.activity.main

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.appbar.CollapsingToolbarLayout
import com.milevo.toastcamcore.access.initAccessManager
import com.milevo.toastcamcore.access.stopAccessManager
import com.milevo.toastcamcore.access.trigger.handleDirectAccess
import com.milevo.toastcamcore.hardware.bluetooth.DiscoverManager
import com.milevo.toastcamcore.net.API
import com.milevo.toastcamcore.net.OkNok
import com.milevo.toastcamcore.net.getUserService
import com.milevo.toastcamcore.net.model.Empty
import com.milevo.toastcamcore.net.model.Notice
import com.milevo.toastcamui.util.MessageHelper
import com.milevo.tosatcam_member.R
import com.milevo.tosatcam_member.ViewIds
import com.milevo.tosatcam_member.common.BaseActivity
import com.milevo.tosatcam_member.activity.EnterExitDialog
import com.milevo.tosatcam_member.activity.NoticeDialog
import com.milevo.tosatcam_member.activity.SettingAccPriActivity
import com.milevo.tosatcam_member.activity.WebActivity
import com.milevo.tosatcam_member.activity.permission.PermissionCheckActivity
import com.milevo.tosatcam_member.activity.permission.PermissionGuideActivity
import com.milevo.tosatcam_member.common.UserSession
import com.milevo.tosatcam_member.common.DeviceStateHelper
import com.milevo.tosatcam_member.common.DialogHelper
import com.milevo.tosatcam_member.databinding.ActivityMainBinding
import com.milevo.tosatcam_member.task.params.TaskParam
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity : BaseActivity() {
    private lateinit var dataBinding: ActivityMainBinding
    /**
     * Request code matched in onActivityResult, where an OK result only resets the title text.
     */
    private val settingsRequestCode = 3595
    /**
     * Request code shared by the permission guide and check screens, and in onActivityResult a
     * non-OK result under it finishes this activity.
     */
    private val permissionRequestCode = 1025
    /**
     * Receives the outcome of handleDirectAccess. status picks the success or failure dialog and
     * isEnter is passed through to it. Setting the title to an empty string afterwards is
     * non-null, so the titleText observer also closes the drawer.
     */
    private val manualAccessCallback: (Boolean?, Boolean?) -> Unit = { status, isEnter ->
        if (status!!) {
            DialogHelper.showEnterOkDialog(this, isEnter)
        } else {
            DialogHelper.showEnterFailDialog(this, isEnter)
        }
        
        dataBinding.viewModel?.titleText?.setValue("")
    }
    /**
     * An empty shop id ends here. Type 32 runs handleDirectAccess with the enter flag true, and 33
     * with it false. The shop id fills both id arguments, and any other type is ignored.
     */
    private val actionListener = object : EnterExitDialog.ResultListener {
        override fun onResult(buttonType: Int, shopId: String) {
            if (shopId.isEmpty()) {
                return
            }
            
            when {
                buttonType == 32 -> handleDirectAccess(this@MainActivity,
                    shopId,
                    shopId,
                    true,
                    manualAccessCallback)
                buttonType == 33 -> handleDirectAccess(this@MainActivity,
                    shopId,
                    shopId,
                    false,
                    manualAccessCallback)
            }
        }
    }
    
    /**
     * Both permission screens report here. An OK result starts the access manager and resets the
     * title, and any other result ends the activity. super runs after these branches.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == permissionRequestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // 권한 설정 완료
                initAccessManager()
                
                dataBinding.viewModel?.titleText?.setValue("")
            } else {
                // 권한 설정 미완료
                finish()
            }
        } else if (requestCode == settingsRequestCode && resultCode == Activity.RESULT_OK) {
            dataBinding.viewModel?.titleText?.setValue("")
        }
        
        super.onActivityResult(requestCode, resultCode, data)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        fetchUserInfo(this)
        
        initDataBinding()
        setupToolbarAndDrawer()
        
        // Read from the preferences file named after PermissionCheckActivity, and a missing key
        // reads as false.
        val isPermissionConf =
            getSharedPreferences(PermissionCheckActivity::class.simpleName,
                Context.MODE_PRIVATE).getBoolean("tcm_permissoin_conf", false)
        
        // The guide flag defaults to true, so until it is stored as false the guide opens first,
        // and its result returns under permissionRequestCode.
        if (isPermissionGuidePending()) {
            val intent = Intent(this@MainActivity, PermissionGuideActivity::class.java)
            startActivityForResult(intent, permissionRequestCode)
        } else {
            // 기존 앱 사용자
            
            if (DeviceStateHelper.isEnvironmentReady(applicationContext) && UserSession.getInstance().isLocationAgreed) {
                // 권한 이상 없음
                initAccessManager()
                
                // A ready environment with location agreement returns here, so on this path the
                // access manager and fragment are set up only once.
                showFragment(createShopFragment(), false)
                return
            } else {
                // When the flag is true, only the notice text is set and no screen is opened. When
                // it is false, the check screen starts and its result returns under
                // permissionRequestCode.
                if (isPermissionConf) {
                    // 앱 설치 후 처음 권한 설정을 했으나 미완료된 경우
                    dataBinding.viewModel?.permissionNotice?.setValue(getString(R.string.msg_perm_check_notice))
                } else {
                    val intent = Intent(this@MainActivity, PermissionCheckActivity::class.java)
                    startActivityForResult(intent, permissionRequestCode)
                }
            }
        }
        
        // Reached by every path except the early return above, including the paths that have just
        // started a permission screen.
        initAccessManager()
        
        showFragment(createShopFragment(), false)
    }
    
    override fun onDestroy() {
        // Pairs with the initAccessManager calls in onCreate and onActivityResult, and runs before
        // super.onDestroy.
        stopAccessManager()
        
        super.onDestroy()
    }
    
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        
        // Returns a fragment only for an accessDetect extra with a shop id. The stored intent is
        // cleared inside, so the same extras are not read twice.
        val fragment = consumeIntentFragment(intent)
        if (fragment != null) {
            showFragment(fragment, true)
        }
    }
    
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        // Every request code is forwarded to DiscoverManager with this activity, and super is not
        // called.
        DiscoverManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }
    
    override fun onStop() {
        // Closing on every stop means the drawer is shut when the screen comes back. The !! throws
        // if the layout has no drawer_layout.
        val navigationDrawer = findViewById<DrawerLayout>(ViewIds.drawer_layout)!!
        navigationDrawer.closeDrawers()
        
        super.onStop()
    }
    
    //    <editor-fold desc="Private methods">
    private fun initDataBinding() {
        // Must run before any other use of the lateinit dataBinding, which is why onCreate calls
        // it before setupToolbarAndDrawer and the permission checks.
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        
        // The provider is scoped to this activity, so the same MainViewModel instance is returned
        // after a configuration change.
        dataBinding.viewModel = ViewModelProviders.of(this)[MainViewModel::class.java]
        dataBinding.lifecycleOwner = this
        // Registering the view model as a lifecycle observer lets it receive this activity's
        // lifecycle events.
        dataBinding.lifecycleOwner!!.lifecycle.addObserver(dataBinding.viewModel!!)
        
        val viewModel = dataBinding.viewModel ?: return
        
        val myNoticeId = UserSession.getInstance().lastNoticeId
        // Passes the last notice id stored in the session, and any notice the view model then
        // posts reaches the notice observer below.
        viewModel.fetchNotice(myNoticeId)
        
        // The observer does nothing, but observing still makes selectedShop active while this
        // activity is started.
        viewModel.selectedShop.observe(this, EmptyShopObserver.instance())
        viewModel.messageId.observe(this, object : Observer<Int?> {
            override fun onChanged(messageId: Int?) {
                if (messageId == null) {
                    return
                }
                
                // A null id is skipped above, so only real resource ids reach MessageHelper.
                MessageHelper.instance.showMessage(this@MainActivity, messageId)
            }
        })
        viewModel.alertMessage.observe(this, object : Observer<Int?> {
            override fun onChanged(message: Int?) {
                if (message == null) {
                    return
                }
                
                // The dialog is not cancelable, so only its OK button, which has no listener,
                // dismisses it.
                val builder = AlertDialog.Builder(this@MainActivity)
                builder.setMessage(message)
                builder.setPositiveButton(R.string.msg_button_ok, null)
                
                builder.setCancelable(false)
                builder.show()
            }
        })
        viewModel.notice.observe(this, object : Observer<Notice?> {
            override fun onChanged(event: Notice?) {
                if (event == null) {
                    return
                }
                
                // The dialog is built from the notice's title, content, author id, date and hit
                // count, then centered before it is shown.
                val dialog = NoticeDialog(this@MainActivity,
                    event.title,
                    event.content,
                    event.userId,
                    event.regDate,
                    event.hit)
                // The !! assumes the dialog already has a window when it is constructed.
                val window = dialog.window!!
                window.setGravity(Gravity.CENTER)
                dialog.show()
            }
        })
        
        
        viewModel.enterEvent.observe(this, object : Observer<String?> {
            override fun onChanged(shopId: String?) {
                if (shopId == null) {
                    return
                }
                // Cleared once handled, so a rebuilt screen (rotation) does not send it again.
                viewModel.enterEvent.value = null
                
                val userSession = UserSession.getInstance()
                // Without location agreement the GPS dialog replaces the enter. One button calls
                // confirmNotice to record the agreement, and the other opens WebActivity with
                // go_view 8. The event was already cleared, so the enter is not retried.
                if (!userSession.isLocationAgreed) {
                    DialogHelper.showGpsDialog(this@MainActivity,
                        DialogInterface.OnClickListener { _, _ -> confirmNotice() },
                        DialogInterface.OnClickListener { _, _ ->
                            val listIntent = Intent(this@MainActivity, WebActivity::class.java)
                            listIntent.putExtra("go_view", 8)
                            startActivity(listIntent)
                        })
                    return
                }
                
                // While isEnterIn is false, the user confirms in a dialog whose result returns
                // through actionListener. Otherwise the enter is sent directly. The shop id
                // fills both ids.
                if (!userSession.isEnterIn) {
                    DialogHelper.showCenteredDialog(this@MainActivity,
                        shopId,
                        true,
                        actionListener)
                } else {
                    DialogHelper.emptyAction()
                    
                    handleDirectAccess(this@MainActivity,
                        shopId,
                        shopId,
                        true,
                        manualAccessCallback)
                }
            }
        })
        // This mirrors enterEvent for the exit direction, using isEnterOut and the flag false.
        viewModel.exitEvent.observe(this, object : Observer<String?> {
            override fun onChanged(shopId: String?) {
                if (shopId == null) {
                    return
                }
                viewModel.exitEvent.value = null
                
                val userSession = UserSession.getInstance()
                if (!userSession.isLocationAgreed) {
                    DialogHelper.showGpsDialog(this@MainActivity,
                        DialogInterface.OnClickListener { _, _ -> confirmNotice() },
                        DialogInterface.OnClickListener { _, _ ->
                            val listIntent = Intent(this@MainActivity, WebActivity::class.java)
                            listIntent.putExtra("go_view", 8)
                            startActivity(listIntent)
                        })
                    return
                }
                
                if (!userSession.isEnterOut) {
                    DialogHelper.showCenteredDialog(this@MainActivity,
                        shopId,
                        false,
                        actionListener)
                } else {
                    DialogHelper.emptyAction()
                    
                    handleDirectAccess(this@MainActivity,
                        shopId,
                        shopId,
                        false,
                        manualAccessCallback)
                }
            }
        })
        // Any non-null navigate event resets the title to an empty string, and the titleText
        // observer turns that into closing the drawer.
        viewModel.navigateEvent.observe(this, ViewModelResetObserver(viewModel))
        // Any non-null title closes the drawer, including the empty string set elsewhere in this
        // class. The title value itself is not displayed here.
        viewModel.titleText.observe(this, object : Observer<String?> {
            override fun onChanged(title: String?) {
                if (title == null) {
                    return
                }
                
                val navigationDrawer = findViewById<DrawerLayout>(ViewIds.drawer_layout)!!
                navigationDrawer.closeDrawers()
            }
        })
        viewModel.refreshEvent.observe(this, object : Observer<Unit?> {
            override fun onChanged(event: Unit?) {
                if (event == null) {
                    return
                }
                // Cleared like enterEvent, so observing again does not reopen the check screen.
                viewModel.refreshEvent.value = null
                
                val intent = Intent(this@MainActivity, PermissionCheckActivity::class.java)
                // Its result returns under permissionRequestCode, where anything but OK finishes
                // this activity.
                startActivityForResult(intent, permissionRequestCode)
            }
        })
    }
    
    /**
     * Uses the preferences file named after PermissionGuideActivity. The default true keeps the
     * guide pending until this key is stored as false.
     */
    private fun isPermissionGuidePending(): Boolean {
        val prefs = getSharedPreferences(PermissionGuideActivity::class.simpleName,
            Context.MODE_PRIVATE)
        
        return prefs.getBoolean("tcm_permissoin_view", true)
    }
    
    private fun consumeIntentFragment(intent: Intent?): Fragment? {
        if (null == intent) {
            return null
        }
        
        val fragment = createFragmentFromIntent(intent)
        // Clearing the stored intent means getIntent no longer returns the handled extras.
        setIntent(null)
        
        return fragment
    }
    
    
    private fun createFragmentFromIntent(intent: Intent): Fragment? {
        // Only eventType matters. For example, accessDetect with shopId "A1" yields
        // ShopFragment.newInstance("A1"), while an empty or missing shopId, or any other event
        // type, yields null.
        return when (intent.getStringExtra("eventType")) {
            "lbsAgree" -> {
                // lbsAgree opens SettingAccPriActivity instead of returning a fragment. CLEAR_TOP
                // with SINGLE_TOP reuses an existing instance in the task rather than stacking a
                // new one.
                val popupIntent = Intent(this, SettingAccPriActivity::class.java)
                popupIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                startActivity(popupIntent)
                null
            }
            
            "accessDetect" -> {
                val shopId = intent.getStringExtra("shopId")
                if (shopId != null && shopId.isNotEmpty()) {
                    ShopFragment.newInstance(shopId)
                } else null
            }
            
            else -> null
        }
    }
    
    /**
     * Uses the selected shop's id when the view model holds one. With no selection yet,
     * newInstance receives null.
     */
    private fun createShopFragment(): Fragment? {
        val shop = dataBinding.viewModel?.selectedShop?.value
        val shopId = shop?.shopId
        
        return ShopFragment.newInstance(shopId)
    }
    
    private fun setupToolbarAndDrawer() {
        setSupportActionBar(findViewById(ViewIds.toolbar))
        
        supportActionBar?.setDisplayShowTitleEnabled(false)
        
        // The two string resources serve as the toggle's open and close accessibility
        // descriptions.
        val drawerToggle = ActionBarDrawerToggle(
            this,
            findViewById(ViewIds.drawer_layout),
            findViewById(ViewIds.toolbar),
            R.string.msg_button_ok,
            R.string.msg_button_cancel,
        )
        
        findViewById<DrawerLayout>(ViewIds.drawer_layout)!!.addDrawerListener(drawerToggle)
        // syncState after registration aligns the toolbar icon with the drawer's current open
        // state.
        drawerToggle.syncState()
        
        // The listener removes itself on its first call, so the header's top padding is set only
        // once. For example, a 24-pixel top inset gives the header 24 pixels of top padding.
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            (findViewById<View>(ViewIds.collapsing_toolbar) as CollapsingToolbarLayout).setOnApplyWindowInsetsListener(object :
                View.OnApplyWindowInsetsListener {
                override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
                    (this@MainActivity.findViewById<View>(ViewIds.collapsing_toolbar) as CollapsingToolbarLayout).setOnApplyWindowInsetsListener(
                        null)
                    val headerView = (findViewById<View>(ViewIds.header_layout) as FrameLayout)
                    headerView.setPadding(0, insets.systemWindowInsetTop, 0, 0)
                    
                    return insets
                }
            })
        }
    }
    
    /**
     * A null fragment returns from the whole method before replace, so no transaction is
     * committed. Otherwise the container's content is replaced by the given fragment.
     */
    private fun showFragment(fragment: Fragment?, isForce: Boolean) {
        supportFragmentManager.beginTransaction().also {
            it.replace((this@MainActivity.findViewById<View>(ViewIds.fragment_container))!!.id, fragment ?: return)
            it.commit()
        }
    }
// </editor-fold>
    
    
    //    <editor-fold desc="Inner classes">
    private class ViewModelResetObserver(private val model: MainViewModel) : Observer<Unit?> {
        override fun onChanged(event: Unit?) {
            if (event == null) {
                return
            }
            
            model.titleText.setValue("")
        }
    }
    
    /**
     * One shared no-op instance serves every type parameter through an unchecked cast, and
     * onChanged ignores its argument.
     */
    private class EmptyShopObserver<T> : Observer<T?> {
        override fun onChanged(t: T?) {
        }
        
        companion object {
            @Suppress("UNCHECKED_CAST")
            fun <T> instance(): Observer<T> = (t as Observer<T>)
            
            private val t = EmptyShopObserver<Any>()
        }
    }
    //    </editor-fold>
    
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(param: TaskParam) {
    }

    /**
     * Called from the GPS dialog buttons above. enqueue runs the request asynchronously, and
     * Retrofit on Android delivers the callbacks on the main thread, where the toasts are shown.
     */
    fun confirmNotice() {
        // On success it shows a toast and refetches user info so the session reflects the
        // agreement. Unsuccessful responses and failures show the network error.
        getUserService(API.instance).updateAgreement(OkNok.fromBoolean(true))
            .enqueue(object : Callback<Empty> {
                override fun onResponse(call: Call<Empty>, response: Response<Empty>) {
                    if (response.isSuccessful) {
                        Toast.makeText(this@MainActivity, R.string.msg_save_ok, Toast.LENGTH_SHORT)
                            .show()
                        fetchUserInfo(this@MainActivity)
                    } else {
                        Toast.makeText(this@MainActivity, R.string.msg_network_error7, Toast.LENGTH_SHORT).show()
                    }
                }
                
                override fun onFailure(call: Call<Empty>, t: Throwable) {
                    Toast.makeText(this@MainActivity, R.string.msg_network_error7, Toast.LENGTH_SHORT).show()
                }
            })
    }
}
