/*
 * Converts dp to pixels using the display density of the resources passed in.
 */
package com.milevo.toastcamui.util

import android.content.res.Resources
import android.util.TypedValue

/** Converts density-independent pixels to pixels for the given resources. */
object DpConverter {
    @JvmStatic
    fun dpToPx(dp: Float, res: Resources): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.displayMetrics)
}
