/*
 * Supplies one fragment per tab of the settings screen, in the order the tab list gives. The
 * network tab gets a CameraNetworkSettingFragment for the serial number. Every other tab gets a
 * SettingItemsFragment that knows only its tab and reads the camera from the activity's shared
 * view model.
 */
package com.milevo.toastcamui.setting

import android.content.res.Resources
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.milevo.toastcamui.setting.fragment.CameraNetworkSettingFragment
import com.milevo.toastcamui.setting.fragment.SettingItemsFragment

/**
 * The settings screen's pages, one per tab: the network tab shows the device (by its serial number)
 * and the others the settings of the camera ([cameraId]) that the activity's view model holds.
 */
class SettingPagerAdapter(
    @Suppress("UNUSED_PARAMETER") cameraId: String?,
    private val serialNo: String,
    private val tabs: List<SettingTab>,
    private val res: Resources,
    fm: FragmentManager,
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed.
     */
    override fun getCount() = tabs.size

    /**
     * getItem runs only when the pager has no fragment for that position yet. The position must be
     * inside tabs.
     */
    override fun getItem(position: Int): Fragment = when (val tab = tabs[position]) {
        SettingTab.NETWORK -> CameraNetworkSettingFragment.newInstance(serialNo)
        else -> SettingItemsFragment.newInstance(tab)
    }

    /**
     * Each tab supplies a string resource for its title.
     */
    override fun getPageTitle(position: Int): CharSequence = res.getString(tabs[position].title)
}
