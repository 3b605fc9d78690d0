package com.milevo.toastcamui.util

import android.content.Context
import android.widget.Toast

/** Short messages to the user. */
object MessageHelper {
    @JvmStatic
    val instance: MessageHelper
        get() = this

    @JvmStatic
    fun showMessage(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showMessage(context: Context, messageId: Int) {
        showMessage(context, context.getString(messageId))
    }
}
