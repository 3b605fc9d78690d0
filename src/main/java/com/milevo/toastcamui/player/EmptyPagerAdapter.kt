/*
 * Reports zero pages, so the pager has no position to request and getItem is not reached.
 */
package com.milevo.toastcamui.player

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/** A pager adapter with no pages, until the cameras are known. */
class EmptyPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int = 0

    override fun getItem(position: Int): Fragment = throw IndexOutOfBoundsException("no pages")
}
