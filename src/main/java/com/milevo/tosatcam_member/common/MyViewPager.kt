package com.milevo.tosatcam_member.common

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/** The attendance history's week/month pager. */
class MyViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
