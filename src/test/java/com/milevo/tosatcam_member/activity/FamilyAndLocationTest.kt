/*
 * Tests the family list screen, the registered-shop screen, the family list adapter and the
 * location-agreement toggle under Robolectric, with UserRoutes' user records as the server's data.
 * Each test edits a record, then checks the screen or the record. setUp resets state and stores a
 * signed-in user, and tearDown ends every screen that was started. openFromAccount starts the
 * account screen, clicks a row and starts the screen that click asked for, keeping both so a test
 * can hand the result back later. Server answers arrive asynchronously, so every check first waits
 * in settle on the loading view, a toast or a record change.
 */
package com.milevo.tosatcam_member.activity

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.milevo.tosatcam_member.activity.enter.RegisteredShopActivity
import com.milevo.tosatcam_member.IntroTestSupport
import com.milevo.tosatcam_member.IntroTestSupport.context
import com.milevo.tosatcam_member.IntroTestSupport.endScreens
import com.milevo.tosatcam_member.IntroTestSupport.freshStart
import com.milevo.tosatcam_member.IntroTestSupport.settle
import com.milevo.tosatcam_member.IntroTestSupport.storeSignedInUser
import com.milevo.tosatcam_member.IntroTestSupport.visible
import com.milevo.tosatcam_member.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import org.json.JSONArray
import org.robolectric.shadows.ShadowDialog
import android.graphics.drawable.BitmapDrawable
import android.widget.FrameLayout
import android.widget.ImageView
import com.milevo.tosatcam_member.data.FamilyListAdapter
import com.milevo.tosatcam_member.data.FamilyUserData
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import standin.StandIns
import standin.UserRoutes

/** The account screen's family list (people registered to the user's shops) and its location agreement setting. */
@RunWith(RobolectricTestRunner::class)
class FamilyAndLocationTest {
    @Before
    fun setUp() {
        // freshStart comes first so the user that storeSignedInUser stores is the one every screen
        // in the test starts as.
        freshStart()
        storeSignedInUser()
    }

    @After
    fun tearDown() = endScreens()

    /**
     * IntroTestSupport.start gives a controller, and get() takes the created activity from it.
     */
    private fun <T : Activity> start(type: Class<T>, intent: android.content.Intent? = null): T = IntroTestSupport.start(type, intent).get()

    /** The account screen, the row [row] on it, and the screen that it starts. */
    private lateinit var account: SettingAccountActivity
    /**
     * The intent the click fired is kept so that receiveResult can later deliver the family
     * screen's result to the account screen under that same intent.
     */
    private lateinit var opened: android.content.Intent

    /**
     * Fails if the clicked row starts a different class, then starts the screen from the very
     * intent the row fired, with its extras.
     */
    private fun <T : Activity> openFromAccount(row: Int, type: Class<T>): T {
        account = start(SettingAccountActivity::class.java)
        account.requireViewById<View>(row).performClick()
        // Pops the intent that the click recorded on the account screen's shadow.
        opened = shadowOf(account).nextStartedActivity
        assertEquals(type.name, opened.component!!.className)
        return start(type, opened)
    }

    /** The list as shown: each shop's title followed by its people (masked id), in order. */
    private fun shown(screen: FamilyCamActivity): List<String> {
        val list = screen.requireViewById<ExpandableListView>(R.id.list_cameras)
        // The ExpandableListView only creates its row views during layout, so without measuring
        // and laying it out at a screen-sized 1080x1920 its childCount stays 0.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            (it.findViewById<TextView>(R.id.listTitle) ?: it.requireViewById(R.id.tv_name)).text.toString()
        }
    }

    /**
     * The screen shows view_loading_area while its request runs, so the list is final once that
     * area is no longer visible.
     */
    private fun loaded(screen: FamilyCamActivity) = settle { !visible(screen, R.id.view_loading_area) }

    @Test
    fun familyListGroupsPeopleByShopAndDeletesOne() {
        // With S1001 added, the third person also belongs to a second shop, which is why sta***03
        // appears under both titles in the expected list.
        UserRoutes.users[2].getJSONArray("shops").put("S1001")
        val family = openFromAccount(R.id.LinearLayout_Fam_List1, FamilyCamActivity::class.java)
        loaded(family)
        assertEquals(listOf("Hillside Store", "sta***03@ex***", "Riverside Store", "sta***02@ex***", "sta***03@ex***"), shown(family))

        val list = family.requireViewById<ExpandableListView>(R.id.list_cameras)
        // Flattened positions count headers too: 0 Hillside Store, 1 sta***03, 2 Riverside Store,
        // 3 sta***02, so this taps sta***02.
        list.performItemClick(list.getChildAt(3), 3, 0)
        // The delete is sent only after the confirm dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(context.getString(R.string.msg_cam_delete_comp), ShadowToast.getTextOfLatestToast())
        // After a delete the screen reloads, so the test waits for loading to end again before
        // reading the rows.
        loaded(family)
        assertEquals(listOf("Hillside Store", "sta***03@ex***", "Riverside Store", "sta***03@ex***"), shown(family))
        // The deleted person is users[1], whose record now has no shops left on the server.
        assertEquals(0, UserRoutes.users[1].getJSONArray("shops").length())

        // Finishing the family screen and feeding its result code to the account screen checks
        // that the change travels up: the account screen then finishes with RESULT_OK.
        family.finish()
        shadowOf(account).receiveResult(opened, shadowOf(family).resultCode, null)
        account.finish()
        assertEquals(Activity.RESULT_OK, shadowOf(account).resultCode)
    }

    @Test
    fun locationAgreementTogglesOnAndOffOnTheServer() {
        // Starting from "nok" makes the button show the turn-on label.
        UserRoutes.users[0].put("lbsAgreed", "nok")
        val privacy = openFromAccount(R.id.LinearLayout_Payco_privacy, SettingAccPriActivity::class.java)
        val button = privacy.requireViewById<TextView>(R.id.bt_gps_onoff)
        assertEquals(context.getString(R.string.setting_account_gps_on), button.text.toString())

        button.performClick()
        // Both the server record and the label change asynchronously, so the wait covers both
        // before the assertions read them.
        settle { UserRoutes.users[0].getString("lbsAgreed") == "ok" && button.text == context.getString(R.string.setting_account_gps_off) }
        assertEquals("ok", UserRoutes.users[0].getString("lbsAgreed"))
        assertEquals(context.getString(R.string.setting_account_gps_off), button.text.toString())
        assertEquals(context.getString(R.string.setting_account_gps_msg_off), privacy.requireViewById<TextView>(R.id.tv_msg_gps).text.toString())
        assertEquals(context.getString(R.string.msg_toast_change), ShadowToast.getTextOfLatestToast())

        // A second click revokes the agreement, and the record goes back to "nok".
        button.performClick()
        settle { button.text == context.getString(R.string.setting_account_gps_on) }
        assertEquals("nok", UserRoutes.users[0].getString("lbsAgreed"))
        assertEquals(context.getString(R.string.setting_account_gps_msg_on), privacy.requireViewById<TextView>(R.id.tv_msg_gps).text.toString())
    }

    /** The registered-shop screen (nothing in the app starts it: its start is its intent) lists the same people, one row each. */
    @Test
    fun registeredShopScreenListsPeopleAndItsButtonRemovesOne() {
        // Started straight from its class with no intent.
        val screen = start(RegisteredShopActivity::class.java)
        val list = screen.requireViewById<RecyclerView>(R.id.recyclerView)
        // The parent of tv_shop_name holds the row's text views. rows() joins their texts with
        // spaces, giving for example "Riverside Store Kitchen sta***02@ex***".
        fun texts(row: Int) = list.getChildAt(row).requireViewById<View>(R.id.tv_shop_name).parent as ViewGroup
        fun rows(): List<String> {
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).map { row -> texts(row).let { t -> (0 until t.childCount).joinToString(" ") { (t.getChildAt(it) as TextView).text } } }
        }
        // Rows come in asynchronously, so the test waits until at least one is laid out.
        settle { rows().isNotEmpty() }
        assertEquals(listOf("Riverside Store Kitchen sta***02@ex***", "Hillside Store Cashier sta***03@ex***"), rows())
        (texts(0).parent as ViewGroup).getChildAt(2).performClick()
        // The view at index 2 of the first row's root is the remove button, and the list shrinks
        // to the remaining row.
        settle { rows().size == 1 }
        assertEquals(listOf("Hillside Store Cashier sta***03@ex***"), rows())
    }

    /** A refused delete says so and reloads; nobody left shows the empty view; without the server the setting stays and its wait ends. */
    @Test
    fun refusedDeleteEmptyListAndServerAway() {
        val family = openFromAccount(R.id.LinearLayout_Fam_List1, FamilyCamActivity::class.java)
        loaded(family)
        // After the list has loaded, the signed-in user is left with only S1002, so the server
        // refuses the delete of row 3 and the reload shows just the one shop still in that list.
        UserRoutes.users[0].put("shops", JSONArray().put("S1002"))
        val list = family.requireViewById<ExpandableListView>(R.id.list_cameras)
        list.performItemClick(list.getChildAt(3), 3, 0)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(context.getString(R.string.msg_cam_delete_fail), ShadowToast.getTextOfLatestToast())
        loaded(family)
        assertEquals(listOf("Hillside Store", "sta***03@ex***"), shown(family))

        // With users[2] holding no shops nobody is left, so a new screen shows the no-content area
        // and hides the list as INVISIBLE, not GONE.
        UserRoutes.users[2].put("shops", JSONArray())
        val empty = start(FamilyCamActivity::class.java)
        loaded(empty)
        assertTrue(visible(empty, R.id.view_no_content_area))
        assertEquals(View.INVISIBLE, empty.requireViewById<View>(R.id.list_cameras).visibility)

        val privacy = start(SettingAccPriActivity::class.java)
        // Stopping the server makes the toggle's request fail. The wait dialog must still close,
        // and the label must keep its previous text.
        StandIns.stop()
        privacy.requireViewById<View>(R.id.bt_gps_onoff).performClick()
        // The condition holds only once a dialog exists and is no longer showing. A null dialog
        // never satisfies it.
        settle { ShadowDialog.getLatestDialog()?.isShowing == false }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(context.getString(R.string.setting_account_gps_on), privacy.requireViewById<TextView>(R.id.bt_gps_onoff).text.toString())
    }

    /** A row reused for a person without a picture before the previous person's picture arrives stays blank. */
    @Test
    fun reusedFamilyRowKeepsItsOwnThumbnail() {
        val png = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==")
        // The decoded bytes become the body of /thumb.png on StandIns.api, so the first person's
        // thumbnail request gets a real image answer.
        StandIns.api.route("GET", "/thumb.png") { MockResponse().setBody(Buffer().write(png)) }
        // Person a*** has a thumbnail address and person b*** an empty one.
        val people = listOf(FamilyUserData("a***", "u1", "A", StandIns.api.url("/thumb.png"), false), FamilyUserData("b***", "u2", "B", "", false))
        val adapter = FamilyListAdapter(context, listOf("Shop"), hashMapOf<String, List<FamilyUserData>>("Shop" to people))
        // A null convertView makes the adapter build a new row for person 0 and start its image
        // load.
        val row = adapter.getChildView(0, 0, false, null, FrameLayout(context))
        // Passing that same row back as convertView rebinds it to person 1 before person 0's image
        // has arrived.
        adapter.getChildView(0, 1, false, row, FrameLayout(context))
        settle { "GET /thumb.png" in StandIns.api.received }
        // Pumps the looper for about a second so a late image answer has time to be applied if the
        // adapter would apply it.
        repeat(10) { settle { true }; Thread.sleep(100) }
        // The late image must not land on a row that now shows a person without a picture.
        assertFalse(row.requireViewById<ImageView>(R.id.NetworkImageView_Thumb).drawable is BitmapDrawable)
    }
}
