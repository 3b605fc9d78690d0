/*
 * A process-wide helper for toasts, a single blocking progress dialog, and bottom sheets of
 * choices. It keeps shared state: at most one progress dialog, and the open sheets by tag. Both
 * must be used from the UI thread. Each sheet reports exactly once when it closes without a
 * choice. A choice reports at least once, and the sheet closes only when the callback passes true
 * to the completion it received.
 */
package com.milevo.toastcamui.util

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.google.android.material.bottomsheet.BottomSheetDialog

/** Short messages, a progress indicator and bottom sheets of choices. */
object MessageHelper {
    /**
     * Returns the object itself, for Java callers that expect an instance.
     */
    @JvmStatic
    val instance: MessageHelper
        get() = this

    /**
     * At most one progress dialog exists at a time.
     */
    private var progress: Dialog? = null
    /**
     * Open sheets by tag, so a new sheet with the same tag can replace the old one.
     */
    private val sheets = HashMap<String, Dialog>()

    @JvmStatic
    fun showMessage(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showMessage(context: Context, messageId: Int) {
        showMessage(context, context.getString(messageId))
    }

    @JvmStatic
    fun showToast(context: Context, @StringRes messageId: Int) {
        // Same as showMessage with a resource id.
        showMessage(context, messageId)
    }

    @JvmStatic
    fun showProgress(activity: Activity) {
        // Any existing progress dialog is closed first, so calls do not stack.
        hideProgress()
        // Cannot be cancelled by the user. Only hideProgress closes it.
        progress = ProgressDialog(activity).apply {
            setCancelable(false)
            show()
        }
    }

    @JvmStatic
    fun hideProgress() {
        progress?.dismiss()
        progress = null
    }

    /** A choice of a bottom sheet: its icon (0: none), label, and whether it can be chosen. */
    open class BottomSheetItem(val icon: Int = 0, val label: String, val isEnabled: Boolean = true)

    /** A choice with a switch; choosing it flips [isChecked] first. */
    class BottomSheetSwitchItem(var isChecked: Boolean, icon: Int, label: String) : BottomSheetItem(icon, label)

    /**
     * Shows [items] as a bottom sheet. A choice calls [callback] with the item and a completion that
     * closes the sheet when given true; closing the sheet otherwise calls it with null. A sheet with
     * the same [tag] that is still open is replaced.
     */
    @JvmStatic
    fun showBottomSheet(
        activity: Activity,
        items: ArrayList<BottomSheetItem>,
        tag: String? = null,
        callback: (BottomSheetItem?, (Boolean) -> Unit) -> Unit
    ) {
        /**
         * Dismissing the old sheet runs its dismiss listener. It was never chosen, so its callback
         * receives null.
         */
        tag?.let { sheets.remove(it)?.dismiss() }
        val dialog = BottomSheetDialog(activity)
        /**
         * Set only when the completion is called with true. This stops the null callback for a
         * sheet that closed because of a choice.
         */
        var chosen = false
        /**
         * Passing false leaves the sheet open, for example so that a switch item can keep being
         * toggled.
         */
        val complete = { close: Boolean ->
            if (close) {
                chosen = true
                dialog.dismiss()
            }
        }
        val list = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        val padding = DpConverter.dpToPx(16f, activity.resources).toInt()
        for (item in items) {
            val row = LinearLayout(activity).apply {
                gravity = Gravity.CENTER_VERTICAL
                setPadding(padding, padding, padding, padding)
                isEnabled = item.isEnabled
                // A disabled row is dimmed, and a disabled view does not fire its click listener.
                alpha = if (item.isEnabled) 1f else 0.4f
            }
            // An icon of 0 means the row has no icon.
            if (item.icon != 0) row.addView(ImageView(activity).apply { setImageResource(item.icon) })
            row.addView(TextView(activity).apply {
                text = item.label
                setPadding(padding, 0, 0, 0)
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            val switch = (item as? BottomSheetSwitchItem)?.let { switchItem ->
                Switch(activity).apply {
                    isChecked = switchItem.isChecked
                    // The row handles taps, so the switch only shows the state.
                    isClickable = false
                    row.addView(this)
                }
            }
            row.setOnClickListener {
                if (item is BottomSheetSwitchItem) {
                    // The item is flipped before the callback, so the callback sees the new state.
                    item.isChecked = !item.isChecked
                    switch?.isChecked = item.isChecked
                }
                callback(item, complete)
            }
            list.addView(row)
        }
        dialog.setContentView(list)
        /**
         * The tag is removed only if it still maps to this dialog, so a replacement sheet keeps
         * its entry.
         */
        dialog.setOnDismissListener {
            if (tag != null && sheets[tag] === dialog) sheets.remove(tag)
            // Closing without a choice reports null, with a completion that does nothing.
            if (!chosen) callback(null) {}
        }
        /**
         * Registered before showing, so a later call with the same tag can find and replace this
         * sheet.
         */
        tag?.let { sheets[it] = dialog }
        dialog.show()
    }
}
