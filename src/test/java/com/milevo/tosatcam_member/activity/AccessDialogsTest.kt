/*
 * Tests two dialog activities. MessageAccessDialog lists a shop's camera rows and shows the
 * geofence and Bluetooth status lines. MessageDialog picks its texts by view_type and returns a
 * result. setUp stores a signed-in user with location consent, starts the access engine with
 * initAccessManager, grants fine location and enables the network provider; every test relies on
 * that state. openStatus builds the status dialog and waits with settle for its data, and rows,
 * text and prefs read the screen and the stored preferences for the assertions.
 */
package com.milevo.tosatcam_member.activity

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.milevo.toastcamcore.access.initAccessManager
import com.milevo.toastcamcore.access.phoneAt
import com.milevo.toastcamcore.access.ranging
import com.milevo.tosatcam_member.IntroTestSupport.context
import com.milevo.tosatcam_member.IntroTestSupport.freshStart
import com.milevo.tosatcam_member.IntroTestSupport.settle
import com.milevo.tosatcam_member.IntroTestSupport.storeSignedInUser
import com.milevo.tosatcam_member.R
import com.milevo.tosatcam_member.common.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.ApiData
import standin.StandIns
import java.time.Duration

/** The access status dialog (from the history screen) and the message dialog. */
@RunWith(RobolectricTestRunner::class)
class AccessDialogsTest {
    /**
     * A getter, so the service is fetched from the current application each time it is read.
     */
    private val locations get() = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** A signed-in user who agreed to the location terms, the engine started as MainActivity does, location on. */
    @Before
    fun setUp() {
        freshStart()
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        storeSignedInUser()
        // storeSignedInUser cleared the in-memory session, so preferences are loaded back first.
        // Saving then keeps the stored ids alongside the consent flag.
        UserSession.getInstance().apply { loadPreferences(context); isLocationAgreed = true; savePreferences(context) }
        context.initAccessManager()
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // With fine location granted and the network provider on, a position set through phoneAt
        // can reach the dialog. One test turns the provider off again to get the OFF text.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
    }

    /** The access status dialog for [shopId], once its camera rows and (with a fix) geofence line are in. */
    private fun openStatus(shopId: String, intent: Intent = Intent(context, MessageAccessDialog::class.java).putExtra("shop_id", shopId), fix: Boolean = true): MessageAccessDialog {
        // Builds the dialog directly. By default its intent carries only shop_id, but the history
        // test passes the intent the history screen actually started.
        val dialog = Robolectric.buildActivity(MessageAccessDialog::class.java, intent).setup().get()
        // With fix false the wait ends as soon as rows exist. This is how a case with no position
        // is checked while the geofence line is still "-".
        settle { rows(dialog).isNotEmpty() && (!fix || text(dialog, R.id.tv_geofence_status2) != "-") }
        return dialog
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    private fun rows(dialog: Activity): List<String> {
        val area = dialog.findViewById<LinearLayout>(R.id.view_enter_camera_area)!!
        // Each child of the camera area gives "status status2", joined by a space. An empty second
        // text therefore leaves a trailing space.
        return (0 until area.childCount).map { area.getChildAt(it) }
            .map { "${it.findViewById<TextView>(R.id.tv_cam_ble_status)!!.text} ${it.findViewById<TextView>(R.id.tv_cam_ble_status2)!!.text}" }
    }

    private fun string(id: Int, vararg args: Any) = context.getString(id, *args)

    /** Job 5: opened from the history screen's menu button, it shows the shop's cameras, Bluetooth and geofence; OK returns 380. */
    @Test
    fun accessStatusFromTheHistoryScreen() {
        // The position is set before the history screen and the dialog open, so it is available
        // when the dialog looks for a fix.
        phoneAt(37.56677, 126.9780, LocationManager.NETWORK_PROVIDER) // 30 m from the shop
        val history = Robolectric.buildActivity(EnterOneActivity::class.java,
            EnterOneActivity.createIntent(context, "sta***01", "S1001", 1760000000000L, "Riverside Store", System.currentTimeMillis())).setup().get()
        history.findViewById<View>(R.id.bt_view)!!.performClick()
        // The shadow records the request instead of launching the dialog, so the dialog is then
        // built by hand from this exact intent.
        val started = shadowOf(history).nextStartedActivityForResult
        assertEquals(EnterOneActivity.REQUEST_ACCESS, started.requestCode)

        val dialog = openStatus("S1001", started.intent)
        // S1001 is expected to have two cameras, each with its shortened display name and its own
        // status string.
        assertEquals(listOf("Riverside ... ${string(R.string.msg_detect_2)}", "Riversid... ${string(R.string.msg_detect_15)}"), rows(dialog))
        assertEquals(string(R.string.msg_detect_7, "100"), text(dialog, R.id.tv_geofence_status2))
        assertEquals(string(R.string.msg_detect_4), text(dialog, R.id.tv_phone_ble_status2))
        // No beacon of the shop within a minute of ranging's start.
        settle { ranging("S1001") }
        // Once ranging for S1001 has begun, the looper clock jumps 60 s in one step so the minute
        // with no beacon passes. The next settle lets the dialog update its Bluetooth line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        settle { text(dialog, R.id.tv_phone_ble_status2) == string(R.string.msg_detect_9) }
        assertEquals(string(R.string.msg_detect_9), text(dialog, R.id.tv_phone_ble_status2))

        // OK finishes the dialog with result code 380, while the X button in the next test gives
        // RESULT_CANCELED.
        dialog.findViewById<View>(R.id.bt_ok)!!.performClick()
        assertTrue(dialog.isFinishing)
        assertEquals(380, shadowOf(dialog).resultCode)
        // The history screen acts on it: the phone is on the shop's network, so the enter is sent.
        shadowOf(history).receiveResult(started.intent, 380, null)
        // receiveResult hands 380 to the history screen as if the dialog had returned it. The test
        // waits for the toast, then checks that exactly one enter record for S1001 reached
        // ApiData.
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(string(R.string.msg_access_in), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("S1001" to true), ApiData.accessRecords.map { it.shopId to it.enter })
    }

    /** Another shop: a connected camera, Bluetooth on (no "off" line), no fix "-", 2 km away outside its geofence, close cancels; location off shows OFF. */
    @Test
    fun statusRowsGeofenceAndCloseRules() {
        // Bluetooth is on, so no "off" line appears among the rows. phoneAt has not been called in
        // this test, so the dialog has no position yet.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON)
        var dialog = openStatus("S1002", fix = false)
        assertEquals(listOf("Hillside e... ${string(R.string.msg_detect_3)}"), rows(dialog))
        // With no position, both the geofence line and the phone Bluetooth line stay at "-".
        assertEquals(listOf("-", "-"), listOf(text(dialog, R.id.tv_geofence_status2), text(dialog, R.id.tv_phone_ble_status2)))
        dialog.findViewById<View>(R.id.iv_close)!!.performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).resultCode)
        // About 2 km away, the geofence line switches to msg_detect_8 with the same 100 argument
        // as the inside case.
        phoneAt(37.5159, 127.0276, LocationManager.NETWORK_PROVIDER) // 2 km from the shop
        dialog = openStatus("S1002")
        assertEquals(string(R.string.msg_detect_8, "100"), text(dialog, R.id.tv_geofence_status2))

        // With the provider disabled the dialog prints OFF. That also ends openStatus's wait,
        // because OFF is not "-".
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        dialog = openStatus("S1002")
        assertEquals("OFF", text(dialog, R.id.tv_geofence_status2))
    }

    /** Server away: the retry toast, no camera rows, the phone's beacon not detected. */
    @Test
    fun serverAwayShowsTheRetryToast() {
        // StandIns stops before the dialog opens, so its requests fail and the rows never fill.
        // The dialog is built directly because openStatus would wait for rows.
        StandIns.stop()
        val dialog = Robolectric.buildActivity(MessageAccessDialog::class.java,
            Intent(context, MessageAccessDialog::class.java).putExtra("shop_id", "S1001")).setup().get()
        // Both conditions are awaited, because the toast and the Bluetooth line are updated
        // separately.
        settle { ShadowToast.getTextOfLatestToast() != null && text(dialog, R.id.tv_phone_ble_status2) != "-" }
        assertEquals(string(R.string.msg_loading_wait_retry), ShadowToast.getTextOfLatestToast())
        assertEquals(string(R.string.msg_detect_9), text(dialog, R.id.tv_phone_ble_status2))
        assertEquals(emptyList<String>(), rows(dialog))
    }

    /**
     * Passes the view_type, ble and gps extras the dialog reads, plus a shop extra that the enter
     * case expects back in the result.
     */
    private fun message(viewType: Int, ble: Boolean = true, gps: Boolean = true): MessageDialog =
        Robolectric.buildActivity(MessageDialog::class.java, Intent(context, MessageDialog::class.java)
            .putExtra("view_type", viewType).putExtra("ble", ble).putExtra("gps", gps).putExtra("shop", "S1001")).setup().get()

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id)!!.performClick()

    /**
     * Opens the same preferences file the session writes, to read the enterIn and enterOut flags
     * directly.
     */
    private fun prefs() = context.getSharedPreferences("UserSession", Context.MODE_PRIVATE)

    /** Job 6: enter (32), exit (33) and device state (2) return their result with view_type and the caller's extras. */
    @Test
    fun messageDialogReturnsItsResultWithViewType() {
        val enter = message(32)
        assertEquals(string(R.string.msg_enter_in_title), text(enter, R.id.bt_ok2))
        // Ticking the box before OK is what makes enterIn true afterwards.
        enter.findViewById<android.widget.CheckBox>(R.id.checkview1)!!.isChecked = true
        click(enter, R.id.bt_ok2)
        assertEquals(Activity.RESULT_OK, shadowOf(enter).resultCode)
        // The result intent carries view_type back, together with the caller's shop extra.
        assertEquals(32, shadowOf(enter).resultIntent.getIntExtra("view_type", 0))
        assertEquals("S1001", shadowOf(enter).resultIntent.getStringExtra("shop"))
        assertTrue(prefs().getBoolean("enterIn", false))

        val exit = message(33)
        assertEquals(string(R.string.msg_enter_out_msg), text(exit, R.id.tv_dialog_message))
        click(exit, R.id.bt_cancel2)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).resultCode)
        assertEquals(33, shadowOf(exit).resultIntent.getIntExtra("view_type", 0))
        // The default is true, so this passes only if cancel actually stored false.
        assertFalse(prefs().getBoolean("enterOut", true))

        // With ble false and gps true, the device-state dialog still confirms with RESULT_OK and
        // returns view_type 2.
        val device = message(2, ble = false)
        assertEquals(string(R.string.msg_check_device2), text(device, R.id.tv_dialog_message))
        click(device, R.id.bt_ok2)
        assertEquals(Activity.RESULT_OK, shadowOf(device).resultCode)
        assertEquals(2, shadowOf(device).resultIntent.getIntExtra("view_type", 0))
    }

    /** Device state texts for each radio off, and close: cancelled, no data, the box not kept. */
    @Test
    fun deviceStateTextsAndClose() {
        var device = message(2, ble = false)
        // With only Bluetooth off the second message line is shown. With only GPS off it is
        // hidden, and each off-combination has its own title and message.
        assertEquals(View.VISIBLE, device.findViewById<View>(R.id.tv_dialog_message2)!!.visibility)
        assertEquals(string(R.string.dialog_cst_ble_tit), text(device, R.id.tv_dialog_title))
        device = message(2, gps = false)
        assertEquals(listOf(string(R.string.dialog_cst_ble_tit2), string(R.string.msg_check_device3)),
            listOf(text(device, R.id.tv_dialog_title), text(device, R.id.tv_dialog_message)))
        assertEquals(View.GONE, device.findViewById<View>(R.id.tv_dialog_message2)!!.visibility)
        device = message(2, ble = false, gps = false)
        assertEquals(listOf(string(R.string.dialog_cst_ble_tit3), string(R.string.msg_check_device1)),
            listOf(text(device, R.id.tv_dialog_title), text(device, R.id.tv_dialog_message)))

        val enter = message(32)
        enter.findViewById<android.widget.CheckBox>(R.id.checkview1)!!.isChecked = true
        click(enter, R.id.iv_close)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(enter).resultCode)
        // Close leaves no result intent at all, whereas cancel on the exit dialog still returned
        // one with view_type.
        assertNull(shadowOf(enter).resultIntent)
        // The default is true, so this proves close stored false for enterIn even though the box
        // was ticked.
        assertFalse(prefs().getBoolean("enterIn", true))
    }
}
