/*
 * Shows the app's alert dialogs: a prompt to turn on GPS, success and failure notices after an
 * enter or exit action, and a centered EnterExitDialog for a shop. Each method returns without
 * showing anything when the context or any other argument is null.
 */
package com.milevo.tosatcam_member.common

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.text.format.DateUtils
import android.view.Gravity

import com.milevo.tosatcam_member.R
import com.milevo.tosatcam_member.activity.EnterExitDialog

object DialogHelper {
    /**
     * The enable button takes the positive slot and the more button the negative slot; both
     * listeners are required.
     */
    @JvmStatic
    fun showGpsDialog(context: Context?, onEnableClick: DialogInterface.OnClickListener?, onMoreClick: DialogInterface.OnClickListener?) {
        if (context == null || onEnableClick == null || onMoreClick == null) {
            return
        }

        val builder = androidx.appcompat.app.AlertDialog.Builder(context).apply {
            this.setTitle(R.string.tit_dialog_gps)
            this.setMessage(R.string.msg_dialog_gps)
            this.setPositiveButton(R.string.setting_account_gps_on, onEnableClick)
            this.setNegativeButton(R.string.setting_account_gps_more, onMoreClick)
        }

        val dialog = builder.create()
        // Buttons only exist once the dialog is shown, so the positive button's color is set in
        // the show listener.
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(context.resources.getColor(R.color.n_col_b))
        }
        dialog.show()
    }

    fun emptyAction() { }

    fun showEnterOkDialog(context: Context?, isEnter: Boolean?) {
        if (context == null || isEnter == null) return

        // Uses the platform AlertDialog, unlike the GPS prompt; the title and message depend on
        // whether the action was entering or leaving.
        AlertDialog.Builder(context)
            .setTitle(if (isEnter) R.string.msg_enter_in_ok_title
            else R.string.msg_enter_out_ok_title
            )
            .setMessage(
                if (isEnter) {
                    // The message resource is filled with the current time, formatted for the
                    // device locale with the time only.
                    String.format(
                        context.resources.getString(R.string.msg_enter_action_in_ok),
                        DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME)
                    )
                } else {
                    String.format(
                        context.resources.getString(R.string.msg_enter_action_out_ok),
                        DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME)
                    )
                }
            )
            .setPositiveButton(R.string.msg_button_ok, null).show()
    }

    fun showEnterFailDialog(context: Context?, isEnter: Boolean?) {
        if (context == null || isEnter == null) return

        // No time is added here; the fail message is a plain string resource chosen by isEnter.
        AlertDialog.Builder(context)
            .setTitle(if (isEnter) R.string.msg_enter_in_fail_title
                else R.string.msg_enter_out_fail_title)
            .setMessage(if (isEnter) {
                context.resources.getString(R.string.msg_enter_action_in_fail)
            } else {
                context.resources.getString(R.string.msg_enter_action_out_fail)
            })
            .setPositiveButton(R.string.msg_button_ok, null).show()
    }

    fun showCenteredDialog(context: Context?, shopId: String?, isEnter: Boolean?, listener: EnterExitDialog.ResultListener?) {
        if (context == null || isEnter == null || shopId == null || listener == null) return

        // dialog type: 32 when entering, 33 when leaving
        val dialog = EnterExitDialog(context, if (isEnter) 32 else 33, shopId)
        // Gravity CENTER places the dialog window in the middle of the screen.
        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.setResultListener(listener)
        dialog.show()
    }
}
