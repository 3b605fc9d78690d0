/*
 * Shows the general and action tabs from the activity-wide settings view model that every tab
 * shares. Any change to camera, config, notify settings or edit mode rebuilds the whole list of
 * rows. A tap on a switch or a choice calls setValue with that setting's type and the values to
 * send. On the general tab, edit mode swaps the rows for a name editor with save and delete
 * buttons. While edit mode is on, a back-press callback leaves edit mode instead of leaving the
 * screen.
 */
package com.milevo.toastcamui.setting.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Observer
import com.milevo.toastcamcore.net.model.Camera
import com.milevo.toastcamcore.net.model.CameraConfig
import com.milevo.toastcamcore.net.model.CameraNotify
import com.milevo.toastcamui.R
import com.milevo.toastcamui.setting.CameraSettingActivityViewModel
import com.milevo.toastcamui.setting.SettingTab
import com.milevo.toastcamui.setting.model.SettingChoiceItem
import com.milevo.toastcamui.setting.model.SettingItemType
import com.milevo.toastcamui.setting.model.SettingSwitchItem
import com.milevo.toastcamui.setting.model.SettingTextItem

/**
 * The general tab and the action tabs (B2B, B2C): the camera's settings that the activity's view
 * model holds, each changed through its setValue. The general tab also holds the edit mode (name,
 * delete), which the back key leaves.
 */
class SettingItemsFragment : Fragment() {

    /**
     * Scoped to the activity, so all tabs see the same camera and the same edit mode.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity())[CameraSettingActivityViewModel::class.java] }
    /**
     * Stored as the enum name by newInstance and read back here.
     */
    private val tab by lazy { SettingTab.valueOf(requireArguments().getString(KEY_TAB)!!) }

    /**
     * Starts disabled, so back behaves normally until edit mode turns this callback on.
     */
    private val leaveEditMode = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = viewModel.exitEditMode()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (tab == SettingTab.GENERAL) {
            // Tied to this fragment's lifecycle, so the callback goes away with the fragment.
            requireActivity().onBackPressedDispatcher.addCallback(this, leaveEditMode)
            // Follows the fragment rather than the view, so the back key still tracks edit mode
            // while the view is gone.
            viewModel.editMode.observe(this) { leaveEditMode.isEnabled = it == true }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ScrollView(requireContext()).apply {
            // onViewCreated depends on this single LinearLayout being the ScrollView's first
            // child.
            addView(LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setPadding(48, 24, 48, 24) })
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rows = (view as ScrollView).getChildAt(0) as LinearLayout
        // One observer for all four sources. Each change rebuilds every row from the current
        // values.
        val show = Observer<Any?> { show(rows) }
        viewModel.camera.observe(viewLifecycleOwner, show)
        viewModel.config.observe(viewLifecycleOwner, show)
        viewModel.notify.observe(viewLifecycleOwner, show)
        viewModel.editMode.observe(viewLifecycleOwner, show)
    }

    private fun show(rows: LinearLayout) {
        // Until a camera is loaded the rows stay as they are.
        val camera = viewModel.camera.value ?: return
        // Edit mode changes only the general tab. Action tabs keep their normal rows.
        if (tab == SettingTab.GENERAL && viewModel.editMode.value == true) {
            showEditor(rows, camera)
            return
        }
        // A switch sends the values for the opposite of its shown state. A choice opens a list and
        // sends the chosen string as it is.
        rows.showRows(items(camera, viewModel.config.value, viewModel.notify.value)) { item ->
            when (item) {
                is SettingSwitchItem -> viewModel.setValue(item.type, *item.values(!item.checked))
                is SettingChoiceItem -> AlertDialog.Builder(requireContext())
                    .setTitle(item.title)
                    .setItems(item.choices.toTypedArray()) { _, which -> viewModel.setValue(item.type, item.choices[which]) }
                    .show()
            }
        }
        // The edit button is added again after every rebuild, because showRows clears the rows
        // first.
        if (tab == SettingTab.GENERAL) {
            rows.addView(Button(context).apply {
                setText(R.string.tcui_setting_edit)
                setOnClickListener { viewModel.enterEditMode() }
            })
        }
    }

    private fun showEditor(rows: LinearLayout, camera: Camera) {
        rows.removeAllViews()
        val name = EditText(context).apply { setText(camera.labelName) }
        rows.addView(name)
        rows.addView(Button(context).apply {
            setText(R.string.tcui_setting_save)
            setOnClickListener {
                // The name is saved first, and then edit mode is left.
                viewModel.setValue(SettingItemType.NAME, name.text.toString())
                viewModel.exitEditMode()
            }
        })
        rows.addView(Button(context).apply {
            setText(R.string.tcui_setting_delete)
            setOnClickListener { viewModel.deleteCamera() }
        })
    }

    private fun items(camera: Camera, config: CameraConfig?, notify: CameraNotify?): List<Any> {
        // The comparison ignores case, and null counts as off.
        fun isOn(value: String?) = value.equals("on", true)
        // A plain switch sends a single "on" or "off".
        fun switch(type: SettingItemType, title: Int, value: String?) =
            SettingSwitchItem(type, title, isOn(value)) { arrayOf(if (it) "on" else "off") }
        val detection = listOf(
            switch(SettingItemType.MOTION, R.string.tcui_setting_motion, config?.motionDetect),
            // Motion and sound detection are sent together, as "true"/"false".
            SettingSwitchItem(SettingItemType.DETECT_TYPE, R.string.tcui_setting_sound, isOn(config?.audioDetect)) {
                arrayOf(isOn(config?.motionDetect).toString(), it.toString())
            },
        )
        // ACTION_B2B shows the detection switches only. Every other tab that reaches here adds
        // push and return-home. The network tab never reaches here, because the pager gives it its
        // own fragment.
        return when (tab) {
            // The choice lists are the exact strings sent to the server.
            SettingTab.GENERAL -> listOf(
                SettingTextItem(R.string.tcui_setting_name, camera.labelName),
                switch(SettingItemType.CAMERA_ON_OFF, R.string.tcui_setting_power, camera.streamStatus),
                SettingChoiceItem(SettingItemType.RESOLUTION, R.string.tcui_setting_resolution, config?.resolution, listOf("1080p", "720p", "480p")),
                SettingChoiceItem(SettingItemType.NIGHT_VISITON, R.string.tcui_setting_night_vision, config?.nightvision, listOf("auto", "on", "off")),
                switch(SettingItemType.LED, R.string.tcui_setting_led, config?.ledLight),
                SettingChoiceItem(SettingItemType.MIRROR, R.string.tcui_setting_rotation, config?.rotation, listOf("0", "180")),
                switch(SettingItemType.MIC, R.string.tcui_setting_mic, config?.mic),
                SettingChoiceItem(SettingItemType.MIC_VOLUME, R.string.tcui_setting_mic_volume, config?.micVolume, listOf("low", "medium", "high")),
            )
            SettingTab.ACTION_B2B -> detection
            else -> detection + listOf(
                switch(SettingItemType.PUSH, R.string.tcui_setting_push, notify?.notifyOn),
                switch(SettingItemType.RETURN_TO_HOME, R.string.tcui_setting_return_home, config?.recStopInHome),
            )
        }
    }

    companion object {
        private const val KEY_TAB = "tab"

        fun newInstance(tab: SettingTab) = SettingItemsFragment().apply {
            arguments = Bundle().apply { putString(KEY_TAB, tab.name) }
        }
    }
}
