/*
 * Runs the camera settings screen: it reads a camera id and a shared flag from its launch intent,
 * binds the layout to a CameraSettingActivityViewModel and turns that view model's LiveData into
 * screen actions. onCreate binds first and then observes, and init is the last step of
 * initViewModel, because its results only reach the screen through observers that are already
 * registered. When the first non-empty tab list arrives, a pager adapter is built once and linked
 * to the tab layout. Edit mode swaps the status bar color, and a delete opens the dashboard
 * through the replaceable createDashboardIntent hook.
 */
package com.milevo.toastcamui.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.milevo.toastcamui.Colors
import com.milevo.toastcamui.LayoutIds
import com.milevo.toastcamui.ViewIds
import com.milevo.toastcamui.auth.AuthManager
import com.milevo.toastcamui.databinding.ActivityCameraSettingBinding
import com.milevo.toastcamui.util.MessageHelper

/**
 * @Class Name : CameraSettingActivity
 * @Description : 카메라 설정 Activity 입니다.<br/><br/>
 */
class CameraSettingActivity : AppCompatActivity(), LifecycleOwner {

    /**
     * Scoped to this activity, so the same view model instance lasts across configuration changes
     * and keeps its loaded state.
     */
    private val viewModel by viewModels<CameraSettingActivityViewModel>()

    /**
     * Null when the extra is missing; the view model turns null into an empty string.
     */
    private val cameraId by lazy { intent.getStringExtra(KEY_CAMERA_ID) }
    /**
     * False when the extra is missing.
     */
    private val isShared by lazy { intent.getBooleanExtra(KEY_IS_SHARED, false) }

    /**
     * The view model sets editMode to false at creation, so the editMode observer fires as soon as
     * it is registered and reads this value first, which captures the window's original color
     * before anything changes it. Below Lollipop it is -1, which applyStatusBarColor never uses.
     */
    private val statusColor by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) window.statusBarColor else -1
    }

    /**
     * Stays null until the first non-empty tab list arrives, and setupTabs uses it as a guard so
     * later tab emissions never rebuild the pager.
     */
    private var settingPagerAdapter: SettingPagerAdapter? = null

    // 데이터 바인딩 설정
    private fun initDataBinding() {
        val binding = DataBindingUtil.setContentView<ActivityCameraSettingBinding>(this, LayoutIds.activityCameraSetting)
        binding.run {
            this.viewModel = this@CameraSettingActivity.viewModel
            this.lifecycleOwner = this@CameraSettingActivity
            // The binding's owner is this activity, so this registers the view model for the
            // activity's lifecycle callbacks.
            this.lifecycleOwner!!.lifecycle.addObserver(this@CameraSettingActivity.viewModel)
        }
    }

    private fun initViewModel() {
        viewModel.run {
            // Observe livedata
            deletedEvent.observe(this@CameraSettingActivity, object : Observer<Unit> {
                override fun onChanged(value: Unit) {
                    // Only opens the dashboard; this activity does not finish itself here.
                    createDashboardIntent(this@CameraSettingActivity) { startActivity(it) }
                }
            })
            finishEvent.observe(this@CameraSettingActivity) { if (it != null) finish() }
            // Marks the result as OK for the caller; the activity stays open.
            resultEvent.observe(this@CameraSettingActivity) { if (it != null) setResult(Activity.RESULT_OK) }
            errorMessage.observe(this@CameraSettingActivity) { if (it != null) MessageHelper.showMessage(this@CameraSettingActivity, it) }
            tabs.observe(this@CameraSettingActivity) {
                // The view model starts tabs as an empty list, so the emission made at
                // registration is skipped.
                if (it.isEmpty()) return@observe
                setupTabs(it)
            }
            editMode.observe(this@CameraSettingActivity) {
                // Null counts as false, so the captured original color is restored.
                applyStatusBarColor(if (it == true) ContextCompat.getColor(this@CameraSettingActivity, Colors.editModeStatusBar) else statusColor)
            }
            // Must run after the observers above, which receive its results.
            init(cameraId, isShared)
        }
    }

    private fun setupTabs(tabs: List<SettingTab>) {
        if (settingPagerAdapter != null) return
        // The view model publishes camera before tabs in the same callback, so camera already
        // holds a value when a non-empty tab list triggers this.
        val serialNo = viewModel.camera.value!!.serialNo!!
        SettingPagerAdapter(cameraId, serialNo, tabs, resources, supportFragmentManager).apply {
            settingPagerAdapter = this
            findViewById<ViewPager>(ViewIds.viewPager).let {
                it.adapter = this
                // The tab layout takes its tab titles from the adapter.
                findViewById<TabLayout>(ViewIds.tabLayout).setupWithViewPager(it)
            }
        }
    }

    private fun applyStatusBarColor(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.run {
                // Translucent status must be cleared and system bar backgrounds drawn, or Android
                // ignores statusBarColor.
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = color
            }
        }
    }

    // Activity Life cycle
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // AuthManager gets the first look at the result; when it handles it, super is skipped.
        if (AuthManager.handleActivityResult(requestCode, resultCode, data)) return
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDataBinding()
        initViewModel()
    }


    companion object {
        private const val KEY_CAMERA_ID = "cameraId"
        private const val KEY_IS_SHARED = "isShared"

        /**
         * cameraId may be null; the view model then works with an empty id.
         */
        fun createIntent(context: Context, cameraId: String?, isShared: Boolean): Intent {
            return Intent(context, CameraSettingActivity::class.java).apply {
                putExtra(KEY_CAMERA_ID, cameraId)
                putExtra(KEY_IS_SHARED, isShared)
            }
        }

        /**
         * Resolved by setClassName inside the calling context's package.
         */
        private const val DASHBOARD_SCREEN = "com.milevo.tosatcam_member.activity.main.MainActivity"

        // Hook that supplies the dashboard intent to the given callback: the app's main screen, with
        // the screens above it (player, settings) cleared
        var createDashboardIntent: (Context, (Intent) -> Unit) -> Unit = { context, start ->
            start(Intent().setClassName(context, DASHBOARD_SCREEN).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        }
    }
}
