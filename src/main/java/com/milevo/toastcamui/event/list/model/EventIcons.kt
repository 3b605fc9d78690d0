/*
 * Maps an event uid to an icon drawable sized to its natural bounds: sound and access uids take
 * fixed icons, others take EventTypeHelper's icon, and only one icon is tinted.
 */
package com.milevo.toastcamui.event.list.model

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import com.milevo.toastcamui.DrawableIds
import com.milevo.toastcamui.player.view.timeline.util.EventTypeHelper

fun getIconDrawable(context: Context, id: String, color: Int): Drawable {
    return createTintedDrawable(context, id, color)
}

private fun createTintedDrawable(context: Context, id: String, color: Int): Drawable {
    // A null resource id or a null drawable makes !! throw rather than return a fallback.
    val iconId = getIconResId(id)!!
    return AppCompatResources.getDrawable(context, iconId)!!.apply {
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)

        // Only this icon takes the filter's color
        if (iconId == DrawableIds.TINTED_ICON) {
            // mutate() keeps the color filter from reaching other drawables loaded from this
            // resource.
            mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }
}

private fun getIconResId(id: String): Int? {
    // Checks run in order, so a uid matching the sound check never reaches the access check.
    return when {
        EventTypeHelper.hasSoundIcon(id) -> DrawableIds.SOUND_ICON
        EventTypeHelper.hasAccessIcon(id) -> DrawableIds.ACCESS_ICON
        else -> EventTypeHelper.getEventIcon(id)
    }
}
