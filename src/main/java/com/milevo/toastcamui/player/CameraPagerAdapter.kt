package com.milevo.toastcamui.player

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.milevo.toastcamui.player.model.CameraInfo

class CameraPagerAdapter(
    fm: FragmentManager,
    private val shopId: String?,
    private val hasSound: Boolean
) : FragmentStatePagerAdapter(fm) {

    private val cameras = mutableListOf<CameraInfo>()

    override fun getCount(): Int = cameras.size

    /**
     * Each page gets its own camera plus the shared shopId and hasSound flag.
     * FragmentStatePagerAdapter calls this only when it has no fragment for the position.
     */
    override fun getItem(position: Int): PlayerFragment {
        return PlayerFragment.newInstance(
            cameras[position],
            shopId,
            hasSound
        )
    }

    /**
     * Replaces the whole list rather than merging. notifyDataSetChanged makes the pager read
     * getCount again.
     */
    fun setCameras(items: List<CameraInfo>) {
        cameras.clear()
        cameras.addAll(items)
        notifyDataSetChanged()
    }
}
