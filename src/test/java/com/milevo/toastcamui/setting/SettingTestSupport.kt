/*
 * Helpers that let Robolectric tests drive the camera settings screen. openSettings builds the
 * activity from the intent that CameraSettingActivity.createIntent returns and runs it through
 * setup. tabs and showTab read the TabLayout's tab titles and switch the ViewPager's page. views,
 * view, tap and button find shown views by their text. tap and showTab poll through waitUntil
 * before they act, so callers need not wait for loads themselves. chooseItem acts on the dialog
 * Robolectric recorded last, so it must follow the action that opened that dialog.
 */
package com.milevo.toastcamui.setting

import android.app.Activity
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.milevo.toastcamui.R
import com.milevo.toastcamui.waitUntil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Opens the settings screen of [cameraId] through its intent and waits for its tabs. */
fun openSettings(cameraId: String?, shared: Boolean = false): ActivityController<CameraSettingActivity> {
    val intent = CameraSettingActivity.createIntent(RuntimeEnvironment.getApplication(), cameraId, shared)
    return Robolectric.buildActivity(CameraSettingActivity::class.java, intent).setup()
}

fun Activity.tabs(): List<String> {
    val layout = findViewById<TabLayout>(R.id.tabLayout)
    // Every index below tabCount has a tab, so the non-null assertion holds. A tab with no text
    // would map to the string "null".
    return (0 until layout.tabCount).map { layout.getTabAt(it)!!.text.toString() }
}

fun Activity.showTab(position: Int) {
    // Waits until position is a valid index before setting the page. For example, position 2 needs
    // at least three tabs.
    waitUntil("tabs") { tabs().size > position }
    findViewById<ViewPager>(R.id.viewPager).currentItem = position
}

/** The shown views whose text contains [text] (of a [type], when given). */
fun Activity.views(text: String, type: Class<out View> = View::class.java): List<View> {
    val found = ArrayList<View>()
    // findViewsWithText matches a case-insensitive substring and also returns hidden views. The
    // filter then keeps only the shown views of the requested type.
    window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
    return found.filter { type.isInstance(it) && it.isShown }
}

fun Activity.view(text: String, type: Class<out View> = View::class.java): View? = views(text, type).firstOrNull()

/** Waits for the row showing [text] and taps it. */
fun Activity.tap(text: String, type: Class<out View> = View::class.java) {
    waitUntil(text) { view(text, type) != null }
    // The view is looked up again after the wait, because the waitUntil condition only reports
    // whether it exists.
    view(text, type)!!.performClick()
}

fun Activity.button(text: String) = view(text, Button::class.java)

/** Picks item [which] of the open choice dialog. */
fun chooseItem(which: Int) {
    // The cast throws unless the latest dialog is an AlertDialog. The item id passed is just the
    // position.
    val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
    list.performItemClick(null, which, which.toLong())
}
