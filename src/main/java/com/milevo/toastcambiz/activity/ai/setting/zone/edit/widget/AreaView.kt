/*
 * A custom view whose nested Item has a no-argument constructor and nullable, mutable fields, so
 * it can be created empty and filled field by field; coordinate stays one string and is not parsed
 * here.
 */
package com.milevo.toastcambiz.activity.ai.setting.zone.edit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The view of a camera's AI zones; [Item] is one zone: its name and its outline's points. */
class AreaView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    class Item {
        var labelName: String? = null
        var coordinate: String? = null
    }
}
