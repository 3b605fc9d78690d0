/*
 * Hosts a swipeable pager of camera player fragments and keeps the pager page, the view model's
 * selected camera and playback in step. Data arrives through LiveData observers registered in
 * observeViewModel. The first non-empty camera list builds the pager adapter once. After that, a
 * page selection starts the new fragment and pauses the previous one, and selectedCamera changes
 * move the pager back to viewModel.currentPosition. View-model events and activity results open a
 * setting bottom sheet, an emergency-call sheet, the extra-stream flow and the floating player,
 * while lifecycle callbacks register and release the home-key receiver, the screen-on flag, the
 * orientation observers and the floating service.
 */
package com.milevo.toastcamui.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.gw.swipeback.SwipeBackLayout
import com.milevo.toastcamcore.net.OnOff
import com.milevo.toastcamui.AnimIds
import com.milevo.toastcamui.DrawableIds
import com.milevo.toastcamui.LayoutIds
import com.milevo.toastcamui.StringIds
import com.milevo.toastcamui.ViewIds
import com.milevo.toastcamui.auth.AuthManager
import com.milevo.toastcamui.databinding.ActivityPlayerBinding
import com.milevo.toastcamui.orientation.OrientationSettingHelper
import com.milevo.toastcamui.player.extrastream.ExtraStreamActivity
import com.milevo.toastcamui.player.extrastream.ExtraStreamState
import com.milevo.toastcamui.player.extrastream.ExtraStreamViewModel
import com.milevo.toastcamui.player.extrastream.createNewOne
import com.milevo.toastcamui.player.extrastream.handleExtraStreamStartFailure
import com.milevo.toastcamui.player.extrastream.onSignInResult
import com.milevo.toastcamui.player.extrastream.processExtraStreamBrokenBroadcastId
import com.milevo.toastcamui.player.extrastream.processGoogleSignIn
import com.milevo.toastcamui.player.extrastream.showDrawerForExtraStreamInfo
import com.milevo.toastcamui.player.extrastream.startActivityForExtraStreamPermission
import com.milevo.toastcamui.player.extrastream.startForGoogleSignin
import com.milevo.toastcamui.player.extrastream.stopUpload
import com.milevo.toastcamui.player.floating.FloatingService
import com.milevo.toastcamui.player.model.CameraInfo
import com.milevo.toastcamui.player.util.PlayerPrefs
import com.milevo.toastcamui.util.DpConverter
import com.milevo.toastcamui.util.MessageHelper
import com.milevo.toastcamui.util.SwipeBackUtils
import com.milevo.toastcamui.widget.SwipeableViewPager
import core.base.network.util.NetworkUtils

open class PlayerActivity : AppCompatActivity(), LifecycleOwner {

    /**
     * Protected so subclasses share it; initDataBinding also binds it into the layout and adds it
     * as a lifecycle observer of this activity.
     */
    protected val viewModel: PlayerActivityViewModel by viewModels()
    /**
     * Its camera LiveData drives the title layout in initUi, and its state LiveData drives the
     * extra-stream switch in observeViewModel.
     */
    private val extraStreamViewModel: ExtraStreamViewModel by viewModels()
    /**
     * Assigned at the end of onCreate; finish and onDestroy both pass it to
     * OrientationSettingHelper.unregister, so they rely on onCreate having completed.
     */
    private lateinit var orientationSettingObserver: ContentObserver
    /**
     * Created once, in setupPagerAdapter, when the first non-empty camera list arrives; callers
     * that can run before that check ::pagerAdapter.isInitialized first.
     */
    private lateinit var pagerAdapter: CameraPagerAdapter
    /**
     * Read once on first use; it is null when createIntent got no shopId, because that extra is
     * only put when non-null.
     */
    private val shopId: String? by lazy {
        intent.getStringExtra("shopId")
    }

    /**
     * Besides real swipes, setupPagerAdapter and onResume call onPageSelected directly to start
     * playback on the current page without a page change.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        // -1 means no page has been selected yet, so the first call only starts playback and
        // pauses nothing.
        private var lastPosition = -1

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        // The page is looked up through the adapter's instantiateItem and cast, so every page must
        // be a PlayerFragment. Example: moving from page 0 to 2 calls selectPosition(2), starts
        // fragment 2, pauses fragment 0 with false and stores 2.
        override fun onPageSelected(position: Int) {
            val fragment = pagerAdapter.instantiateItem(findCachedViewById(ViewIds.viewPager), position) as PlayerFragment
            viewModel.selectPosition(position)
            fragment.startPlayback()
            // Skips pausing on the first selection and when the same page is selected again, as
            // onResume does; otherwise the page just started would be paused.
            if (lastPosition != -1 && lastPosition != position) {
                (pagerAdapter.instantiateItem(findCachedViewById(ViewIds.viewPager), lastPosition) as PlayerFragment).pausePlayback(false)
            }
            lastPosition = position
        }
    }

    /**
     * Null until updateOrientationLock creates one in landscape; each update and onDestroy disable
     * the previous one before it is dropped.
     */
    private var orientationListener: OrientationEventListener? = null

    /**
     * Entries of the setting bottom sheet; the companion's settingItems array decides which are
     * offered and in what order, and showSettingAlert maps each entry to a sheet item or to null.
     */
    enum class SETTING_ITEM {
        FIRM_WARE_UPGRADE,
        CAMERA_SETTING,
        CAMERA_SHORT_CUT,
        CREATE_EVENT_ZONE,
        START_AUDIO_CHAT,
        EMERGENCY_ALARM,
        CAMERA_POWER_SWITCH
    }

    /**
     * Maps a view id to the view found the first time; it is never cleared, so it only holds for
     * the single content view set in initDataBinding.
     */
    private val viewCache = HashMap<Int, View>()

    /**
     * Returns the cached view, or looks it up with findViewById and stores it. The cast is
     * unchecked, so asking for an id with the wrong type only fails where the result is used.
     */
    private fun <T: View> findCachedViewById(id: Int) : T {
        if (viewCache.containsKey(id)) {
            return viewCache[id] as T
        }

        return super.findViewById<T>(id).apply {
            viewCache[id] = this
        }
    }

    /**
     * Called once, after the camera adapter is attached and the first page selected; the default
     * does nothing, so subclasses can add to the ready pager.
     */
    protected open fun onPagerReady(viewPager: ViewPager) {

    }

    /**
     * Gives the pager an EmptyPagerAdapter so it has an adapter before any camera list arrives;
     * setupPagerAdapter replaces it later.
     */
    private fun initUi() {
        val viewPager = findCachedViewById<SwipeableViewPager>(ViewIds.viewPager)
        viewPager.adapter = EmptyPagerAdapter(supportFragmentManager)

        val recyclerView = findCachedViewById<RecyclerView>(ViewIds.recycler)
        // All item animation durations are set to zero; the !! throws if the recycler has no item
        // animator.
        recyclerView.itemAnimator!!.also { itemAnimator ->
            itemAnimator.addDuration = 0
            itemAnimator.changeDuration = 0
            itemAnimator.moveDuration = 0
            itemAnimator.removeDuration = 0
        }

        // Chooses the title's constraints. When the camera has extra-stream permission and the
        // title has no layout yet or its first line is ellipsized (getEllipsisStart(0) != 0), the
        // title ends at title_end_anchor with 56 dp start and 40 dp end margins. Otherwise it
        // spans to the toolbar end with 72 dp on both sides. It returns early when there is no
        // camera or the params are not ConstraintLayout params.
        val titleLayoutInvalidate = fun() {
            val camera = extraStreamViewModel.camera.value ?: return
            val titleView = findCachedViewById<TextView>(ViewIds.tv_title)
            val layoutParams = titleView.layoutParams as? ConstraintLayout.LayoutParams
                ?: return
            val titleLayout = findCachedViewById<TextView>(ViewIds.tv_title).layout
            if (camera.hasExtraStreamPermission && (titleLayout == null || titleLayout.getEllipsisStart(0) != 0)) {
                layoutParams.endToEnd = ViewIds.title_end_anchor
                layoutParams.marginStart = DpConverter.dpToPx(56f, resources).toInt()
                layoutParams.marginEnd = DpConverter.dpToPx(40f, resources).toInt()
            } else {
                layoutParams.endToEnd = ViewIds.ly_toolbar
                layoutParams.marginStart = DpConverter.dpToPx(72f, resources).toInt()
                layoutParams.marginEnd = DpConverter.dpToPx(72f, resources).toInt()
            }
            // Assigning the params back requests a new layout, which makes the changed constraints
            // and margins take effect.
            findCachedViewById<TextView>(ViewIds.tv_title).layoutParams = layoutParams
        }

        // One-shot watcher: after the next text change it recomputes the title layout and removes
        // itself.
        val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                titleLayoutInvalidate()
                findCachedViewById<TextView>(ViewIds.tv_title).removeTextChangedListener(this)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }
        // Waits for the first layout pass so the title has a Layout to measure, then removes
        // itself, so the camera observer inside is registered only once.
        findCachedViewById<TextView>(ViewIds.tv_title).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                extraStreamViewModel.camera.observe(this@PlayerActivity, Observer { camera ->
                    camera ?: return@Observer
                    val labelName = camera.labelName
                    // When the title already shows the camera's label, the layout is recomputed at
                    // once; otherwise the watcher waits for the next text change.
                    if (labelName == findCachedViewById<TextView>(ViewIds.tv_title).text.toString()) {
                        titleLayoutInvalidate()
                    } else {
                        findCachedViewById<TextView>(ViewIds.tv_title).addTextChangedListener(textWatcher)
                    }
                })
                findCachedViewById<TextView>(ViewIds.tv_title).viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * hasSound defaults to true when the extra is missing. The listener is added before the
     * adapter, and onPageSelected is called explicitly so the first page starts playback and
     * becomes lastPosition even if setting currentItem reports no selection.
     */
    private fun setupPagerAdapter(list: List<CameraInfo>) {
        pagerAdapter = CameraPagerAdapter(
            supportFragmentManager,
            shopId,
            intent.getBooleanExtra("hasSound", true)
        )
            .apply {
                setCameras(list)
            }

        findCachedViewById<SwipeableViewPager>(ViewIds.viewPager)
            .apply {
                addOnPageChangeListener(pageChangeListener)
                adapter = pagerAdapter
                currentItem = viewModel.currentPosition
                pageChangeListener.onPageSelected(currentItem)
                onPagerReady(this)
            }
    }

    /**
     * Reads the system auto-rotate setting; a value of 1 means on, and a missing setting defaults
     * to 0, which counts as off.
     */
    private fun isAutoRotationOn(): Boolean {
        return Settings.System.getInt(
            contentResolver,
            Settings.System.ACCELEROMETER_ROTATION, 0
        ) == 1
    }

    /**
     * Listens to ACTION_CLOSE_SYSTEM_DIALOGS; only the "homekey" reason hands over to the floating
     * player, and it is not forced, so no overlay permission screen opens from here.
     */
    private val homeKeyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val reason = intent?.getStringExtra("reason")
            if (reason == "homekey") {
                startFloatingPlayer(false)
            }
        }
    }

    /**
     * onResume registers the receiver and onStop unregisters it; exceptions are swallowed, such as
     * the IllegalArgumentException from unregistering a receiver that is not registered.
     */
    private fun toggleHomeKeyReceiver(register: Boolean) {
        try {
            if (register) {
                val intentFilter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                registerReceiver(homeKeyReceiver, intentFilter)
            } else {
                unregisterReceiver(homeKeyReceiver)
            }
        } catch (ignore: Exception) {

        }
    }

    /**
     * Sounds the alarm only after OK is tapped, using the selected camera at that moment; the !!
     * throws if no camera is selected then.
     */
    private fun showEmergencyAlertDialog() {
        AlertDialog.Builder(this)
            .setTitle(StringIds.tcui_dialog_emergency_alram)
            .setMessage(StringIds.tcui_dialog_emergency_alarm_message)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                CameraRepository.soundAlarm(viewModel.selectedCamera.value!!.info)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Does nothing once the activity is finishing or destroyed. The string resource holds
     * ":"-separated entries, each split at its first "|" into a label and a number; for example
     * "X|111:Y|222" gives ("X","111") and ("Y","222").
     */
    private fun showEmergencyCallAlert() {
        if (isFinishing || isDestroyed) {
            return
        }
        val emergencyCallItemOriginList = ArrayList<Pair<String, String>>()
        resources.getString(StringIds.tcui_array_calllist)
            .split(":".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
            .forEach { item ->
                item.split("\\|".toRegex(), 2)
                    .toTypedArray()
                    .apply {
                        emergencyCallItemOriginList.add(this[0] to this[1])
                    }
            }

        // Each entry shows as "label (number)". The tap handler recovers the number from the text
        // after the first "(" up to the last character, so "X (111)" gives "111".
        val emergencyCallItems = emergencyCallItemOriginList
            .map {
                MessageHelper.BottomSheetItem(label = "${it.first} (${it.second})")
            }
            as ArrayList<MessageHelper.BottomSheetItem>

        MessageHelper.showBottomSheet(this, emergencyCallItems) { menuItem, complete ->
            try {
                val number = menuItem!!.label.substring(menuItem.label.indexOf("(") + 1, menuItem.label.length - 1)
                // ACTION_DIAL only opens the dialer with the number filled in; if no dialer
                // handles it, the exception is swallowed and the sheet still completes.
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_USER_ACTION
                })
            } catch (ignore: Exception) {

            }
            complete(true)
        }
    }

    /**
     * Does nothing without a selected camera; onActivityResult refreshes the extra-stream data
     * when that screen returns.
     */
    private fun openExtraStream() {
        val currentCamera = viewModel.selectedCamera.value ?: return
        // 1026: extra stream history request
        ExtraStreamActivity.startForResult(this, currentCamera, 1026)
    }

    /**
     * item comes from the settingAlertEvent request, while the firmware and audio checks use the
     * selected camera's info. Audio chat and the alarm are enabled only when item has no error and
     * the camera is on. Playback is kept paused while the sheet is open; the callback sets that
     * flag again, to true only when firmware upgrade is chosen.
     */
    private fun showSettingAlert(item: CameraInfo.Info?, isCameraOn: Boolean) {
        item ?: return
        if (isFinishing || isDestroyed || settingItems.isEmpty()) {
            return
        }

        val cameraInfo = viewModel.selectedCamera.value ?: return
        val camera = cameraInfo.info ?: return

        val isEnabled = !item.error.hasError && isCameraOn
        viewModel.setKeepPaused(true)
        val choices = ArrayList<MessageHelper.BottomSheetItem>()
        // Walks settingItems in order; features the camera or item lacks map to null and are
        // dropped, so the sheet can have fewer entries than settingItems.
        settingItems.forEach {
            when (it) {
                SETTING_ITEM.FIRM_WARE_UPGRADE -> {
                    if (camera.hasFirmwareUpdate) {
                        MessageHelper.BottomSheetItem(
                            DrawableIds.ic_firmware_upgrade,
                            getString(StringIds.tcui_lable_dialog_upgrade),
                            true
                        )
                    } else {
                        null
                    }
                }
                SETTING_ITEM.CAMERA_SETTING -> {
                    MessageHelper.BottomSheetItem(
                        icon = DrawableIds.ic_camera_setting,
                        label = getString(StringIds.tcui_activity_setting_camera)
                    )
                }
                SETTING_ITEM.CAMERA_SHORT_CUT -> {
                    // The shortcut entry appears only while a settingCallback is set.
                    if (settingCallback != null) {
                        MessageHelper.BottomSheetItem(
                            icon = DrawableIds.ic_shortcut,
                            label = getString(StringIds.tcui_add_shortcut)
                        )
                    } else {
                        null
                    }
                }
                SETTING_ITEM.CREATE_EVENT_ZONE -> {
                    if (item.isEventZoneSupported == true) {
                        MessageHelper.BottomSheetItem(
                            icon = DrawableIds.ic_event_zone,
                            label = getString(StringIds.tcui_action_eventlist_zone)
                        )
                    } else {
                        null
                    }
                }
                SETTING_ITEM.START_AUDIO_CHAT -> {
                    if (camera.isAudioChatSupported) {
                        MessageHelper.BottomSheetItem(
                            DrawableIds.ic_audio_chat,
                            getString(StringIds.tcui_lable_dialog_audio_chat),
                            isEnabled
                        )
                    } else {
                        null
                    }
                }
                SETTING_ITEM.EMERGENCY_ALARM -> {
                    MessageHelper.BottomSheetItem(
                        DrawableIds.ic_emergency_alarm,
                        getString(StringIds.tcui_dialog_emergency_alram),
                        isEnabled
                    )
                }
                // The power switch always appears, and its checked state starts from isCameraOn.
                SETTING_ITEM.CAMERA_POWER_SWITCH -> {
                    MessageHelper.BottomSheetSwitchItem(
                        isCameraOn,
                        DrawableIds.ic_power_switch,
                        getString(StringIds.tcui_dialog_recording_onoff)
                    )
                }
            }?.also { choice ->
                choices.add(choice)
            }
        }

        // A null choice still resets the keep-paused flag to false before the early return.
        MessageHelper.showBottomSheet(this, choices, tag = "setting_alert") { choice, complete ->
            viewModel.setKeepPaused(choice?.icon == DrawableIds.ic_firmware_upgrade)
            choice ?: return@showBottomSheet

            // The fragment is resolved for the pager's current page at tap time, not when the
            // sheet was built.
            val fragment = pagerAdapter.instantiateItem(findCachedViewById(ViewIds
                .viewPager), findCachedViewById<SwipeableViewPager>(ViewIds.viewPager).currentItem) as PlayerFragment

            // Choices are told apart by icon id, so each entry needs its own icon.
            when(choice.icon) {
                DrawableIds.ic_firmware_upgrade -> {
                    fragment.showFirmwareUpgradeDialog(camera.cameraId)
                    complete(true)
                }
                DrawableIds.ic_camera_setting -> {
                    fragment.openSettings()
                    complete(true)
                }
                DrawableIds.ic_shortcut -> {
                    settingCallback?.invoke(
                        item,
                        shopId,
                        intent.getStringExtra("title"),
                        intent.getStringArrayListExtra("cameraIdList"),
                        intent.getParcelableArrayListExtra("cameraInfoList")
                    )
                    complete(true)
                }
                DrawableIds.ic_event_zone -> {
                    fragment.openEventAlarmZone()
                    complete(true)
                }
                // The sheet closes first and then a confirmation dialog opens; the alarm sounds
                // only from that dialog.
                DrawableIds.ic_emergency_alarm -> {
                    complete(true)
                    showEmergencyAlertDialog()
                }
                DrawableIds.ic_audio_chat -> {
                    // openAudioChat gets true only when the device is on neither Wi-Fi nor a wired
                    // network.
                    val isWifi = NetworkUtils.isWifi()
                    val isWired = NetworkUtils.isWired(this)
                    fragment.openAudioChat(!(isWifi || isWired))
                    complete(true)
                }
                // The switch value is read after the user toggled it. The sheet completes, and the
                // fragment reloads, only when setOnOff reports success; otherwise the sheet stays
                // open.
                DrawableIds.ic_power_switch -> {
                    val onOff = OnOff.fromBoolean(
                        (choice as MessageHelper.BottomSheetSwitchItem).isChecked
                    )
                    CameraRepository.setOnOff(item, onOff) {
                        if (it) {
                            fragment.reload(fromAlert = true)
                            complete(true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Checked in order: a selected camera, floating support, recent playback, no camera error and
     * the user preference; any failure returns without starting.
     */
    private fun startFloatingPlayer(isForce: Boolean) {
        val selected = viewModel.selectedCamera.value ?: return
        if (selected.info?.isFloatingSupported != true) {
            return
        }

        // Only when playback was active within the last 8 seconds
        val lastPlayback = viewModel.playbackTimestamp.value ?: 0L
        // Example: a playback timestamp 5000 ms old passes, while one 9000 ms old, or a missing
        // one read as 0, returns.
        if (lastPlayback <= System.currentTimeMillis() - 8000) {
            return
        }

        if (viewModel.selectedCamera.value?.info?.error?.hasError == true) {
            return
        }
        if (!PlayerPrefs.isFloatingPlayerEnabled(this)) {
            return
        }

        // Needs a non-blank camera id and passes the ids of every camera in the list. Stopping
        // before starting makes the service start again with this intent's extras, and a forced
        // start also closes this task's activities.
        fun start() {
            viewModel.selectedCamera.value?.info?.cameraId?.takeIf {
                !it.isNullOrBlank()
            }?.also { id ->
                val ids = viewModel.cameraList.value?.map {
                    it.info.cameraId
                } ?: listOf()

                val intent = FloatingService.createStartIntent(
                    context = this,
                    timestamp = viewModel.playbackTimestamp.value ?: -1L,
                    cameraId = id,
                    cameraIdList = ids
                )
                stopService(intent)
                startService(intent)
                if (isForce) {
                    finishAffinity()
                }
            }
        }

        // From Android M an overlay permission is needed. Without it a non-forced call does
        // nothing, and a forced call opens the overlay settings with request code 1027, which
        // comes back through onActivityResult as a non-forced retry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                if (isForce) {
                    // 1027: overlay permission request
                    startActivityForResult(
                        Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:$packageName")
                        ),
                        1027
                    )
                }
            } else {
                start()
            }
        } else {
            start()
        }
    }

    /**
     * Pauses the current page with true, unlike the false used on a page change, and releases the
     * orientation observer. The transition is overridden after super.finish so the close animation
     * applies.
     */
    override fun finish() {
        if (::pagerAdapter.isInitialized) {
            (pagerAdapter.instantiateItem(findCachedViewById(ViewIds.viewPager),
                findCachedViewById<SwipeableViewPager>(ViewIds.viewPager)
                    .currentItem) as PlayerFragment).pausePlayback(true)
        }
        OrientationSettingHelper.unregister(this, orientationSettingObserver)
        super.finish()
        overridePendingTransition(AnimIds.close_enter, AnimIds.close_exit)
    }

    /**
     * AuthManager gets the first chance and ends handling when it consumes the result. A sign-in
     * failure always stops loading but only reports messages other than "4" and "12501"; unmatched
     * codes go to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (AuthManager.handleActivityResult(requestCode, resultCode, data)) {
            return
        }
        // 1024: Google sign-in, 1026: extra stream history, 1027: overlay permission
        if (requestCode == 1024) {
            GoogleSignIn.getSignedInAccountFromIntent(data)
                .onSignInResult({ code ->
                    extraStreamViewModel.onAuthCodeReceived(code)
                }, { message ->
                    extraStreamViewModel.isLoading.value = false
                    if (message !in listOf("4", "12501")) {
                        extraStreamViewModel.startFailure.value = message
                    }
                })
        } else if (requestCode == 1026) {
            extraStreamViewModel.refresh()
        } else if (requestCode == 1027) {
            startFloatingPlayer(false)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Feeds the current orientation into isLandscape, whose observer switches the toolbar,
     * fullscreen flag and orientation lock.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        viewModel.isLandscape.value = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * The content view must be set first because SwipeBackUtils and every findCachedViewById need
     * the layout. initUi comes before observeViewModel so the placeholder adapter exists before
     * camera data arrives. The observer registered last re-runs updateOrientationLock whenever the
     * system rotation setting changes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDataBinding()
        SwipeBackUtils.attach(this, findCachedViewById<SwipeBackLayout>(ViewIds.swipe_back_layout))
        initUi()
        observeViewModel()
        orientationSettingObserver = OrientationSettingHelper.register(this) {
            updateOrientationLock()
        }
    }

    /**
     * Always disables the previous listener first. It keeps the current lock when auto-rotate is
     * off and does nothing when already UNSPECIFIED. In portrait it unlocks at once; in landscape
     * it unlocks only once the device is physically held near 90 or 270 degrees.
     */
    private fun updateOrientationLock() {
        orientationListener?.disable()
        if (!isAutoRotationOn()) {
            return
        }
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            return
        }

        if (viewModel.isLandscape.value == true) {
            orientationListener = object : OrientationEventListener(this@PlayerActivity) {
                override fun onOrientationChanged(orientation: Int) {
                    if (orientation.inRange(90, 10) || orientation.inRange(270, 10)) {
                        disable()
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    }
                }

                // The bounds are exclusive: for target 90 and delta 10, 81 through 99 match, while
                // 80 and 100 do not.
                private fun Int.inRange(target: Int, delta: Int) = (this) > target - delta && (this) < target + delta
            }.also {
                it.enable()
            }
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    /**
     * The binding gets both view models and a lifecycle owner so its LiveData expressions update;
     * viewModel is added as a lifecycle observer of this activity.
     */
    private fun initDataBinding() {
        DataBindingUtil.setContentView<ActivityPlayerBinding>(this, LayoutIds.activity_player).also { binding ->
            binding.viewModel = viewModel
            binding.extraStreamViewModel = extraStreamViewModel
            binding.lifecycleOwner = this
            binding.lifecycleOwner!!.also { lifecycleOwner ->
                lifecycleOwner.lifecycle.addObserver(viewModel)
            }
        }
    }

    /**
     * Protected and open; an override that skips super also skips viewModel.initialize, which is
     * called last here so every observer is attached before data is loaded.
     */
    protected open fun observeViewModel() {
        extraStreamViewModel.state.observe(this, Observer { state ->
            state ?: return@Observer
            when (state) {
                // Sign-in runs with request code 1024, whose result onActivityResult routes back
                // to onAuthCodeReceived.
                ExtraStreamState.REQUEST_START -> {
                    startForGoogleSignin(1024) { code ->
                        extraStreamViewModel.onAuthCodeReceived(code)
                    }
                }
                // Refreshes first, then continues sign-in only when an account is bound; otherwise
                // the observer stops there.
                ExtraStreamState.BIND_SUCCESS -> {
                    extraStreamViewModel.refresh()
                    val account = extraStreamViewModel.boundAccount.value ?: return@Observer
                    processGoogleSignIn(extraStreamViewModel, account, false)
                }
                ExtraStreamState.UNBIND_SUCCESS -> {
                    extraStreamViewModel.refresh()
                    MessageHelper.hideProgress()
                    MessageHelper.showToast(this@PlayerActivity, StringIds.tcui_message_extra_stream_unbound)
                }
                ExtraStreamState.BIND_FAILURE -> {
                    MessageHelper.hideProgress()
                }
                // A missing permission and a blocked user lead to the same permission screen.
                ExtraStreamState.NO_PERMISSION -> {
                    startActivityForExtraStreamPermission()
                }
                ExtraStreamState.USER_BLOCKED -> {
                    startActivityForExtraStreamPermission()
                }
                // The info drawer needs both a selected camera id and a bound account; without
                // either nothing is shown.
                ExtraStreamState.SHOW_INFO -> {
                    val cameraId = viewModel.selectedCamera.value?.info?.cameraId ?: return@Observer
                    val account = extraStreamViewModel.boundAccount.value ?: return@Observer
                    showDrawerForExtraStreamInfo(extraStreamViewModel, cameraId, account)
                }
                ExtraStreamState.LIVE_SUCCESS -> {
                    MessageHelper.hideProgress()
                    extraStreamViewModel.refresh()
                    MessageHelper.showToast(this, StringIds.tcui_message_extra_stream_live)
                }
                ExtraStreamState.LIVE_FAILURE -> {
                    handleExtraStreamStartFailure("ExtraStreamState.LIVE_FAILURE", false)
                }
                ExtraStreamState.BROKEN_BROADCAST_ID -> {
                    val cameraId = viewModel.selectedCamera.value?.info?.cameraId ?: return@Observer
                    processExtraStreamBrokenBroadcastId(extraStreamViewModel, cameraId)
                }
                ExtraStreamState.CREATE_NEW_ONE -> {
                    createNewOne(extraStreamViewModel, viewModel.selectedCamera.value?.info)
                }
                ExtraStreamState.CHECK_STREAM_STATUS -> {
                    extraStreamViewModel.checkStreamStatus(extraStreamViewModel.camera.value?.mediaExtraBroadcastId)
                }
                ExtraStreamState.SHOW_HISTORY -> {
                    openExtraStream()
                }
                ExtraStreamState.STOP_UPLOAD -> {
                    extraStreamViewModel.refresh()
                    stopUpload(extraStreamViewModel)
                }
                else -> {

                }
            }
        })

        // Also receives the failure messages that onActivityResult sets after a failed sign-in.
        extraStreamViewModel.startFailure.observe(this, Observer { error ->
            if (error != null) {
                handleExtraStreamStartFailure(error, false)
            }
        })

        extraStreamViewModel.message.observe(this, Observer { message ->
            if (message != null) {
                MessageHelper.showMessage(this, message)
            }
        })

        // A null event is ignored; otherwise a toast is shown before the activity finishes.
        viewModel.closeWithMessageEvent.observe(this, Observer {
            it ?: return@Observer
            MessageHelper.showToast(this, StringIds.tcui_message_player_closed)
            finish()
        })

        // Landscape hides the toolbar and goes fullscreen, and portrait restores both; either way
        // the orientation lock is re-evaluated for the new state.
        viewModel.isLandscape.observe(this, Observer {
            if (it) {
                findCachedViewById<ConstraintLayout>(ViewIds.ly_toolbar).apply {
                    visibility = View.GONE
                }
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            } else {
                findCachedViewById<ConstraintLayout>(ViewIds.ly_toolbar).apply {
                    visibility = View.VISIBLE
                }
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            updateOrientationLock()
        })

        // Opens clip creation on the current page's fragment, so the adapter must already exist
        // when this event fires.
        viewModel.clipCreateEvent.observe(this, Observer {
            val fragment = pagerAdapter.instantiateItem(findCachedViewById(ViewIds.viewPager),
                findCachedViewById<SwipeableViewPager>(ViewIds.viewPager).currentItem
            ) as PlayerFragment
            fragment.openClipCreate()
        })

        // The event wrapper lets a request be handled once, so a re-delivered event does not
        // reopen the sheet; the pair holds the camera info and whether the camera is on.
        viewModel.settingAlertEvent.observe(this, Observer {
            it ?: return@Observer
            if (it.hasBeenHandled) return@Observer
            val request = it.getContentIfNotHandled() ?: return@Observer
            showSettingAlert(request.first, request.second)
        })

        // Only the first non-empty list builds the adapter; later lists do not rebuild it here.
        viewModel.cameraList.observe(this, Observer { list ->
            list ?: return@Observer
            if (list.isNotEmpty() && !::pagerAdapter.isInitialized) {
                setupPagerAdapter(list)
            }
        })

        // The extra-stream model follows every selection, even before the pager exists. The pager
        // is moved only when its page differs from currentPosition, so a selection started by a
        // swipe does not set the page again.
        viewModel.selectedCamera.observe(this, Observer {
            extraStreamViewModel.select(it?.info)
            if (!::pagerAdapter.isInitialized) {
                return@Observer
            }
            val currentItem = findCachedViewById<SwipeableViewPager>(ViewIds.viewPager).currentItem
            if (currentItem != viewModel.currentPosition) {
                findCachedViewById<SwipeableViewPager>(ViewIds.viewPager).currentItem = viewModel.currentPosition
            }
        })

        viewModel.finishEvent.observe(this, Observer {
            finish()
        })

        viewModel.emergencyCallEvent.observe(this, Observer {
            showEmergencyCallAlert()
        })

        viewModel.errorMessage.observe(this, Observer { errorMessage ->
           if (!errorMessage.isNullOrBlank()) {
               MessageHelper.showMessage(this, errorMessage)
           }
        })

        // isLandScape is true for any display rotation other than ROTATION_0. The hasExtra checks
        // turn absent optional extras into null rather than defaults such as the current time.
        viewModel.initialize(
            isLandScape = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation != Surface.ROTATION_0,
            deepLinkCameraId = intent.getStringExtra("cameraId"),
            isShared = intent.getBooleanExtra("isShared", false),
            isDemo = intent.getBooleanExtra("isDemo", false),
            isSecurity = intent.getBooleanExtra("isSecurity", false),
            timestamp = if (intent.hasExtra("timestamp")) {
                intent.getLongExtra("timestamp", System.currentTimeMillis())
            } else {
                null
            },
            title = if (intent.hasExtra("title")) {
              intent.getStringExtra("title")
            } else {
              null
            },
            availableCameraIds = if (intent.hasExtra("cameraIdList")) {
              intent.getStringArrayListExtra("cameraIdList")
            } else {
              null
            },
            availableCameraInfos = if (intent.hasExtra("cameraInfoList")) {
              intent.getParcelableArrayListExtra<CameraInfo>("cameraInfoList")
            } else {
              null
            }
        )
    }

    /**
     * Stops the floating service before resuming playback, registers the home-key receiver and
     * keeps the screen on. Re-selecting the current page restarts its playback; since the position
     * is unchanged, nothing is paused.
     */
    override fun onResume() {
        super.onResume()
        stopFloatingService()
        toggleHomeKeyReceiver(true)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (::pagerAdapter.isInitialized) {
            pageChangeListener.onPageSelected(findCachedViewById<SwipeableViewPager>(ViewIds.viewPager).currentItem)
        }
    }

    /**
     * Undoes onResume's receiver and screen-on flag and pauses the current page, passing true only
     * when the activity is finishing.
     */
    override fun onStop() {
        super.onStop()
        toggleHomeKeyReceiver(false)
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (::pagerAdapter.isInitialized) {
            (pagerAdapter.instantiateItem(findCachedViewById(ViewIds.viewPager),
                findCachedViewById<SwipeableViewPager>(ViewIds.viewPager).currentItem) as PlayerFragment).pausePlayback(isFinishing)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The orientation sensor and the settings observer end with the activity, also when it
        // is destroyed without finish().
        orientationListener?.disable()
        OrientationSettingHelper.unregister(this, orientationSettingObserver)
    }

    /**
     * The stop request is delivered through startService; any exception, such as the platform
     * refusing the start, is swallowed.
     */
    private fun stopFloatingService() {
        try {
            startService(FloatingService.createStopIntent(this))
        } catch (ignore: java.lang.Exception) {
        }
    }

    /**
     * activityClass is the target of createIntent and can only be changed inside the companion;
     * settingItems sets the order of the setting sheet.
     */
    companion object IntentBuilder {
        var activityClass: Class<out PlayerActivity> = PlayerActivity::class.java
            private set
        private var settingItems = arrayOf(
            SETTING_ITEM.FIRM_WARE_UPGRADE,
            SETTING_ITEM.CAMERA_SETTING,
            SETTING_ITEM.CAMERA_SHORT_CUT,
            SETTING_ITEM.CREATE_EVENT_ZONE,
            SETTING_ITEM.START_AUDIO_CHAT,
            SETTING_ITEM.EMERGENCY_ALARM,
            SETTING_ITEM.CAMERA_POWER_SWITCH)
        /**
         * Called from the shortcut entry with the camera info, shopId and the title, cameraIdList
         * and cameraInfoList extras of the current intent.
         */
        var settingCallback: ((CameraInfo.Info, String?, String?, ArrayList<String>?, ArrayList<CameraInfo>?) -> Unit)? = null
            private set

        /**
         * Required extras are always put, while optional ones are added only when non-null, which
         * lets the reading side use hasExtra to tell an absent value from a given one.
         */
        fun createIntent(
            context: Context,
            cameraId: String,
            isShared: Boolean,
            isDemo: Boolean,
            hasSound: Boolean = true,
            shopId: String? = null,
            title: String? = null,
            timestamp: Long? = null,
            isSecurity: Boolean? = false,
            cameraIdList: ArrayList<String>? = null,
            cameraInfoList: ArrayList<CameraInfo>? = null
        ) : Intent {
            return Intent(context, activityClass)
                .putExtra("cameraId", cameraId)
                .putExtra("isShared", isShared)
                .putExtra("isDemo", isDemo)
                .putExtra("isSecurity", isSecurity)
                .putExtra("hasSound", hasSound)
                .apply {
                    shopId?.also {
                        putExtra("shopId", shopId)
                    }
                    title?.also {
                        putExtra("title", title)
                    }
                    timestamp?.also {
                        putExtra("timestamp", it)
                    }
                    cameraIdList?.also {
                        putStringArrayListExtra("cameraIdList", cameraIdList)
                    }
                    cameraInfoList?.also {
                        putParcelableArrayListExtra("cameraInfoList", cameraInfoList)
                    }
                }
        }
    }
}
