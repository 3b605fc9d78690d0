/*
 * Rebuilds a LinearLayout's rows from a mixed list of setting models and reports taps by handing
 * back the model that was tapped. Each known model type maps to one plain widget. Text rows and
 * loading rows are shown but not clickable. Model types it does not know are skipped.
 */
package com.milevo.toastcamui.setting.fragment

import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView
import com.milevo.toastcamui.StringIds
import com.milevo.toastcamui.setting.model.NetworkSettingButtonItem
import com.milevo.toastcamui.setting.model.NetworkSettingLoadingItem
import com.milevo.toastcamui.setting.model.NetworkSettingTextItem
import com.milevo.toastcamui.setting.model.SettingChoiceItem
import com.milevo.toastcamui.setting.model.SettingSwitchItem
import com.milevo.toastcamui.setting.model.SettingTextItem

/** Replaces the rows with one view per item; taps on switches, choices and buttons go to [onClick]. */
fun LinearLayout.showRows(items: List<Any>, onClick: (Any) -> Unit) {
    // Clears everything each time, so callers pass the full list on every update.
    removeAllViews()
    val res = resources
    // A row reads "title: value", and a null value shows as nothing after the colon.
    fun text(title: Int, value: String?) = TextView(context).apply { text = "${res.getString(title)}: ${value.orEmpty()}" }
    for (item in items) {
        // An item of any other type adds no row.
        val view = when (item) {
            is SettingSwitchItem -> Switch(context).apply { setText(item.title); isChecked = item.checked }
            is SettingChoiceItem -> text(item.title, item.value)
            is SettingTextItem -> text(item.title, item.value)
            is NetworkSettingTextItem -> text(item.title, item.value)
            is NetworkSettingButtonItem ->
                if (item.id == StringIds.networkConnectButton) Button(context).apply { setText(item.id) }
                else RadioButton(context).apply { setText(item.id); isChecked = item.selected }
            is NetworkSettingLoadingItem -> ProgressBar(context)
            else -> continue
        }
        // The padding is in raw pixels.
        view.setPadding(0, 24, 0, 24)
        // Text rows and loading rows never call onClick.
        if (item !is SettingTextItem && item !is NetworkSettingTextItem && item !is NetworkSettingLoadingItem) {
            view.setOnClickListener { onClick(item) }
        }
        addView(view)
    }
}
