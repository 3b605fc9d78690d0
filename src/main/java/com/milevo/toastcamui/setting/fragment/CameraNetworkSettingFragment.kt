/*
 * Shows a device's network tab and drives it through its own view model. At creation the fragment
 * starts a connection check for Wi-Fi. The rows are rebuilt from each item list the view model
 * publishes. A tap on a row goes back into the view model as a button item, and this fragment's
 * own observer decides what to do with it. The connect button connects to the selected network.
 * Any other button selects that network and checks the connection again. Error codes appear as a
 * dialog whose retry restarts the view model's polling.
 */
package com.milevo.toastcamui.setting.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.milevo.toastcamcore.net.DeviceType
import com.milevo.toastcamcore.net.model.Network
import com.milevo.toastcamui.R
import com.milevo.toastcamui.StringIds
import com.milevo.toastcamui.setting.model.NetworkSettingButtonItem

/**
 * The network tab: the device's networks, a choice of the network to show and its connect button;
 * a failed switch asks to retry.
 */
class CameraNetworkSettingFragment : Fragment() {

    /**
     * Scoped to this fragment, not to the activity, so its state goes away with the fragment.
     */
    private val viewModel by lazy { ViewModelProvider(this)[CameraNetworkSettingFragmentViewModel::class.java] }
    /**
     * Required. newInstance always sets it.
     */
    private val deviceId by lazy { requireArguments().getString(KEY_DEVICE_ID)!! }
    /**
     * Wi-Fi until a network button is tapped. It is kept in a plain field and resets when the
     * fragment is recreated.
     */
    private var selected = Network.WIFI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the view model follow this fragment's lifecycle.
        lifecycle.addObserver(viewModel)
        // Observed with the fragment as owner, so button handling does not depend on the view
        // being alive.
        viewModel.getButtonItemLiveData().observe(this) { item ->
            if (item.id == StringIds.networkConnectButton) {
                viewModel.connectNetwork(selected)
            } else {
                // A button's id is its network's title resource, as buildItems sets it. An id that
                // matches no network throws.
                selected = Network.values().first { NetworkSettingRepository.title(it) == item.id }
                viewModel.startConnectionCheck(deviceId, selected, DeviceType.CAMERA)
            }
        }
        // Each error message opens a new dialog.
        viewModel.getErrorCodeLiveData().observe(this) { message ->
            AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton(R.string.tcui_action_retry) { _, _ -> viewModel.retryPolling() }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
        // The first check is always for the default Wi-Fi selection.
        viewModel.startConnectionCheck(deviceId, selected, DeviceType.CAMERA)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // The padding is in raw pixels, not dp.
        val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setPadding(48, 24, 48, 24) }
        val progress = ProgressBar(context)
        // Observed with viewLifecycleOwner, so these observers are removed when the view is
        // destroyed.
        viewModel.getLoadingState().observe(viewLifecycleOwner) { progress.visibility = if (it == true) View.VISIBLE else View.GONE }
        viewModel.getNetworkItemsLiveData().observe(viewLifecycleOwner) { items ->
            rows.showRows(items) { viewModel.setButtonItem(it as NetworkSettingButtonItem) }
        }
        // The progress bar sits above the rows inside one scrollable column.
        return ScrollView(context).apply {
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(progress)
                addView(rows)
            })
        }
    }

    companion object {
        private const val KEY_DEVICE_ID = "deviceId"

        fun newInstance(deviceId: String) = CameraNetworkSettingFragment().apply {
            arguments = Bundle().apply { putString(KEY_DEVICE_ID, deviceId) }
        }
    }
}
