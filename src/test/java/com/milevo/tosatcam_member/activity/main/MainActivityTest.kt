/*
 * Robolectric tests for MainActivity, each reached the way a user reaches it: a signed-in user is
 * stored, the intro auto-logs in, and the intent the intro started opens the main screen. Each
 * test prepares device state and server data (ApiData records, UserRoutes users, CookieStore),
 * then drives the pager, drawer, toolbar, notice bar and new intents. Results are checked through
 * shown text, started intents and the count of shop-list requests StandIns.api received. The
 * helpers share one piece of state, `controller`, which only openMain assigns, so every test calls
 * openMain before touching `main`, `pager` or any view helper.
 */
package com.milevo.tosatcam_member.activity.main

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.text.Html
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.milevo.toastcamcore.net.interceptor.CookieStore
import com.milevo.tosatcam_member.IntroTestSupport
import com.milevo.tosatcam_member.IntroTestSupport.context
import com.milevo.tosatcam_member.IntroTestSupport.freshStart
import com.milevo.tosatcam_member.IntroTestSupport.launch
import com.milevo.tosatcam_member.IntroTestSupport.settle
import com.milevo.tosatcam_member.IntroTestSupport.storeSignedInUser
import com.milevo.tosatcam_member.IntroTestSupport.visible
import com.milevo.tosatcam_member.R
import com.milevo.tosatcam_member.activity.CustomerActivity
import com.milevo.tosatcam_member.activity.EnterOneActivity
import com.milevo.tosatcam_member.activity.SettingAccPriActivity
import com.milevo.tosatcam_member.activity.SettingAccountActivity
import com.milevo.tosatcam_member.activity.WebActivity
import com.milevo.tosatcam_member.activity.permission.PermissionCheckActivity
import com.milevo.tosatcam_member.activity.permission.PermissionGuideActivity
import com.milevo.tosatcam_member.api.model.MainShop
import com.milevo.tosatcam_member.common.UserSession
import com.milevo.tosatcam_member.timeline.Enter2TimelineView
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.ApiData
import standin.StandIns
import standin.UserRoutes
import java.time.Duration
import java.util.Calendar

/** The main screen's jobs, each driven from the intro's auto-login against the stand-in servers. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Assigned only by openMain. A second openMain in the same test replaces it, and every later
     * `main` then refers to the newer screen.
     */
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * A getter rather than a stored value, so after controller.recreate() it returns the rebuilt
     * activity and not the destroyed one.
     */
    private val main get() = controller.get()
    private val pager get() = main.findViewById<ViewPager>(R.id.viewPager)!!

    /**
     * Runs after every test, closing the screens the test opened.
     */
    @org.junit.After
    fun tearDown() = IntroTestSupport.endScreens()

    /**
     * Each test starts from freshStart and then adds its own records, preferences and device
     * settings.
     */
    @Before
    fun setUp() = freshStart()

    /** Bluetooth on, location in high accuracy and allowed in the background, no battery optimisation, guide seen. */
    private fun deviceReady(ready: Boolean = true) {
        // Background location is granted only when ready. With ready = false this permission is
        // left as it is and Bluetooth is turned off. Location mode, battery optimisation and the
        // guide flag are set the same way either way.
        if (ready) shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(ready)
        Settings.Secure.putInt(context.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        shadowOf(context.getSystemService(Context.POWER_SERVICE) as PowerManager).setIgnoringBatteryOptimizations(context.packageName, true)
        // The permission-flow test skips this helper, so this key is never written there, and that
        // test expects the guide screen to start.
        context.getSharedPreferences("PermissionGuideActivity", Context.MODE_PRIVATE).edit().putBoolean("tcm_permissoin_view", false).commit()
    }

    /** Signs in through the intro and opens the main screen with the intent the intro started. */
    private fun openMain(): MainActivity {
        // The intro is expected to find this stored user and auto-login instead of showing its own
        // sign-in.
        storeSignedInUser()
        val intro = launch()
        // Waits until the intro finishes, which means it has already started the next screen.
        settle { intro.isFinishing }
        // The intro's intent is read before the started list is cleared below, so it is not lost.
        val started = shadowOf(intro).nextStartedActivity
        // the started lists are read newest first: what earlier screens started is dropped
        shadowOf(context as Application).clearNextStartedActivities()
        // The intro's intent is reused as is, so any extras it carries reach MainActivity. The
        // login notice dialog checked later is shown this way.
        controller = IntroTestSupport.start(MainActivity::class.java, started)
        // Two waits are needed. The pager gets an adapter once the shop list arrives, and only
        // after that is the current page's fragment created and its list filled.
        settle { (pager.adapter?.count ?: 0) > 0 }
        settle { page()?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0 > 0 }
        return main
    }

    /**
     * The container fragment that holds the shop pager. The detail pages are its child fragments.
     */
    private fun shopFragment() = main.supportFragmentManager.findFragmentById(R.id.fragment_container)!!

    /** The view of the pager's page for [shopId] (the current page by default). */
    private fun page(shopId: String? = null): View? = shopFragment().childFragmentManager.fragments
        .filterIsInstance<ShopDetailFragment>()
        .firstOrNull { it.arguments!!.getParcelable<MainShop.Item>("ITEM")!!.shopId == (shopId ?: pagerShopId()) }?.view

    /**
     * Maps a pager index to the shop order the default user has (S1001 first). It only holds while
     * that order is unchanged.
     */
    private fun pagerShopId() = listOf("S1001", "S1002")[pager.currentItem]

    /** The toolbar's title and button, and the no-shop notice: bound views without an id. */
    private fun toolbarRow() = main.findViewById<ViewGroup>(R.id.toolbar)!!.let { bar ->
        (0 until bar.childCount).map { bar.getChildAt(it) }.filterIsInstance<LinearLayout>().first() }

    private fun title() = (toolbarRow().getChildAt(0) as TextView).text.toString()

    /**
     * The no-shop notice is the fourth child (index 3) of the parent that holds the fragment
     * container.
     */
    private fun emptyNotice() = (main.findViewById<View>(R.id.fragment_container)!!.parent as ViewGroup).getChildAt(3)

    /**
     * findViewById from the activity returns the first view with R.id.recyclerView in the
     * hierarchy, which is the page-dot strip and not a page's list.
     */
    private fun dots() = main.findViewById<RecyclerView>(R.id.recyclerView)!!

    /**
     * The drawer list is looked up inside the navigation_drawer fragment, because the id alone
     * would find the dot strip.
     */
    private fun drawerList(): RecyclerView =
        main.supportFragmentManager.findFragmentById(R.id.navigation_drawer)!!.requireView().findViewById(R.id.recyclerView)!!

    private fun clickDrawerRow(position: Int) {
        // The row must already be laid out. Otherwise findViewHolderForAdapterPosition returns
        // null and `!!` throws.
        drawerList().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // `settle { true }` just gives the looper a turn, so the work the click queued can run.
        settle { true }
    }

    /** Whether the drawer is open once its slide has run (the host draws nothing by itself). */
    private fun drawerOpen(): Boolean {
        val root = main.window.decorView
        // Three rounds of 500 ms idle time, each followed by a full draw, give the drawer's slide
        // 1.5 s of looper time and frames to finish on.
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
        }
        return main.findViewById<DrawerLayout>(R.id.drawer)!!.isDrawerOpen(GravityCompat.START)
    }

    /** Pulls the shop pager down (calls the listener the layout's binding set). */
    private fun pullToRefresh() = (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        .get(main.findViewById(R.id.swipeRefreshLayout)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    /**
     * Tests compare this count before and after an action to show that exactly one refetch
     * happened.
     */
    private fun shopRequests() = StandIns.api.received.count { it == "GET /staff/work/shops" }

    @Test
    fun pagerShowsEachShopDotsFollowThePageAndRefreshRefetches() {
        deviceReady()
        openMain()
        // The stored user has two shops, so the pager has two pages and the first page's shop
        // gives the title.
        assertEquals(2, pager.adapter!!.count)
        assertEquals("Riverside Store", title())
        assertFalse(visible(main, R.id.ly_controller_error))
        settle { dots().adapter!!.itemCount == 2 }
        assertTrue(dots().visibility == View.VISIBLE && dots().adapter!!.itemCount == 2)
        pager.currentItem = 1
        settle { title() == "Hillside Store" }
        assertEquals("Hillside Store", title())
        // Reads which drawable resource the dot ImageView at position i was created from, so the
        // on and off dots can be told apart.
        val dot = { i: Int -> shadowOf((dots().findViewHolderForAdapterPosition(i)!!.itemView as ImageView).drawable).createdFromResId }
        // The dots follow the page change one step later, so the test waits for dot 1 to turn on
        // before checking both.
        settle { dot(1) == R.drawable.bg_board_page_dot_on }
        assertEquals(listOf(R.drawable.bg_board_page_dot_off, R.drawable.bg_board_page_dot_on), listOf(dot(0), dot(1)))

        // The user's shop list is emptied, so the next fetch returns no shops.
        UserRoutes.users[0].put("shops", JSONArray())
        val before = shopRequests()
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!
        pullToRefresh()
        // With no shops, the notice is shown, the pager is made INVISIBLE (not GONE) and the title
        // falls back to title_my_camera.
        settle { emptyNotice().visibility == View.VISIBLE }
        assertEquals(before + 1, shopRequests())
        assertEquals(View.INVISIBLE, pager.visibility)
        assertEquals(context.getString(R.string.title_my_camera), title())
        assertFalse(swipe.isRefreshing)
    }

    private fun startOfDay() = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    @Test
    fun detailPageShowsStatusClockTimelineAndHistoryAndOpensTheDay() {
        // 86,400,000 ms is 24 h, so this is the start of yesterday.
        val yesterday = startOfDay() - 86_400_000L
        // 570 minutes after yesterday's start is an entry at 09:30. The exit at 18 h below is
        // 18:00, which gives the row "09:30 ~ 18:00  (08:30)".
        ApiData.accessRecords += ApiData.AccessRecord("S1001", "staff1001", true, yesterday + 570 * 60_000L, "DIRECTLY")
        ApiData.accessRecords += ApiData.AccessRecord("S1001", "staff1001", false, yesterday + 18 * 3_600_000L, "DIRECTLY")
        // An entry at today's midnight with no exit after it, so the user counts as inside: the
        // state reads enter-in and the button offers to go out.
        ApiData.accessRecords += ApiData.AccessRecord("S1001", "staff1001", true, startOfDay(), "DIRECTLY")
        deviceReady()
        openMain()
        val page = page("S1001")!!
        val text = { id: Int -> page.findViewById<TextView>(id)!!.text.toString() }
        assertEquals(context.getString(R.string.tag_timeline_enter_in_l), text(R.id.view_text_state))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.view_text_state)!!.visibility)
        assertEquals(context.getString(R.string.tag_timeline_enter_out), text(R.id.tv_bt_enter))
        val clock = text(R.id.view_text_time)
        // The clock text must change on its own while the test waits, which shows it keeps
        // ticking.
        settle { text(R.id.view_text_time) != clock }
        assertNotEquals(clock, text(R.id.view_text_time))
        // stays is private, so it is read by reflection. Today has the single open entry, which
        // gives one stay.
        val stays = Enter2TimelineView::class.java.getDeclaredField("stays").apply { isAccessible = true }
        assertEquals(1, (stays.get(page.findViewById(R.id.view_time_bar)) as List<*>).size)

        val rows = page.findViewById<RecyclerView>(R.id.recyclerView)!!
        assertEquals(7, rows.adapter!!.itemCount)
        val row = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("09:30 ~ 18:00  (08:30)", row.findViewById<TextView>(R.id.tv_time)!!.text.toString())
        // Row 0 is yesterday's stay. Clicking it opens EnterOneActivity for S1001 with view_ms at
        // the start of yesterday.
        row.performClick()
        var opened = shadowOf(main).nextStartedActivity
        assertEquals(EnterOneActivity::class.java.name, opened.component!!.className)
        assertEquals("S1001", opened.getStringExtra("s_uid"))
        assertEquals(yesterday, opened.getLongExtra("view_ms", 0))

        page.findViewById<View>(R.id.bt_go_detail)!!.performClick()
        opened = shadowOf(main).nextStartedActivity
        assertEquals("S1001", opened.getStringExtra("s_uid"))
        // The detail button opens today, so view_ms is at or after today's start rather than an
        // exact value.
        assertTrue(opened.getLongExtra("view_ms", 0) >= startOfDay())
    }

    @Test
    fun drawerShowsTheUserAndOpensItsMenusAndShops() {
        deviceReady()
        openMain()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer)!!
        drawer.openDrawer(GravityCompat.START, false)
        val rows = drawerList()
        // The drawer's rows are bound after it opens, so the test waits for all 8 before reading
        // them.
        settle { rows.adapter!!.itemCount == 8 }
        assertEquals(8, rows.adapter!!.itemCount)
        assertEquals("sta***01", rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_my_account)!!.text.toString())

        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.bt_account_setting)!!.performClick()
        val settings = shadowOf(main).nextStartedActivityForResult
        assertEquals(SettingAccountActivity::class.java.name, settings.intent.component!!.className)
        // SettingAccountActivity is started for a result with request code 3595. An OK result
        // below leads to exactly one shop refetch.
        assertEquals(3595, settings.requestCode)
        // Cleared so that nextStartedActivity below returns only what the drawer rows start.
        shadowOf(main).clearNextStartedActivities()
        var before = shopRequests()
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null)
        settle { shopRequests() > before }
        assertEquals(before + 1, shopRequests())
        clickDrawerRow(4)
        var opened = shadowOf(main).nextStartedActivity
        assertEquals(WebActivity::class.java.name to 5, opened.component!!.className to opened.getIntExtra("go_view", 0))
        clickDrawerRow(6)
        opened = shadowOf(main).nextStartedActivity
        assertEquals(CustomerActivity::class.java.name to true, opened.component!!.className to opened.getBooleanExtra("qna", false))
        // With country set to JP, row 7 starts nothing and shows the no-service toast instead.
        UserSession.getInstance().country = "JP"
        clickDrawerRow(7)
        assertEquals(null, shadowOf(main).nextStartedActivity)
        assertEquals(context.getString(R.string.msg_no_service), ShadowToast.getTextOfLatestToast())

        // Row 3 is the second shop. Picking it moves the pager to index 1 and closes the drawer.
        clickDrawerRow(3)
        settle { pager.currentItem == 1 }
        assertEquals("Hillside Store", title())
        assertFalse(drawerOpen())

        drawer.openDrawer(GravityCompat.START, false)
        before = shopRequests()
        // The toolbar button refetches once and closes the drawer, while the pager stays on the
        // same page.
        toolbarRow().getChildAt(1).performClick()
        settle { shopRequests() > before }
        assertEquals(before + 1, shopRequests())
        assertFalse(drawerOpen())
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun noticeFromLoginOpensTheNoticeDialog() {
        deviceReady()
        openMain()
        // The dialog comes from openMain alone, with nothing clicked, so its content arrives with
        // the login.
        val dialog = ShadowDialog.getLatestDialog()!!
        assertTrue(dialog.isShowing)
        assertEquals("Welcome", dialog.findViewById<TextView>(R.id.tv_dialog_title)!!.text.toString())
        assertEquals("Welcome to the staff app.", dialog.findViewById<TextView>(R.id.tv_dialog_message)!!.text.toString())
    }

    @Test
    fun permissionNoticeBarOpensTheCheckAndCloses() {
        deviceReady(ready = false)
        // With this flag set and the device not ready, the screen shows the notice bar. Without
        // it, the permission-flow test gets the check started right away.
        context.getSharedPreferences("PermissionCheckActivity", Context.MODE_PRIVATE).edit().putBoolean("tcm_permissoin_conf", true).commit()
        openMain()
        assertTrue(visible(main, R.id.ly_controller_error))
        main.findViewById<View>(R.id.ly_controller_error)!!.performClick()
        val check = shadowOf(main).nextStartedActivityForResult
        // The check started from the bar uses the same request code, 1025, as the guide and the
        // check started at launch.
        assertEquals(PermissionCheckActivity::class.java.name to 1025, check.intent.component!!.className to check.requestCode)
        (main.findViewById<ViewGroup>(R.id.ly_controller_error)!!.getChildAt(1)).performClick()
        // Lets the click on the bar's second child, the close control, take effect before the bar
        // is checked as hidden.
        settle { true }
        assertFalse(visible(main, R.id.ly_controller_error))

        // Each return to the screen checks the device again.
        controller.pause().resume()
        settle { true }
        assertTrue(visible(main, R.id.ly_controller_error))
        // The device is made ready between resumes, so the next resume hides the bar.
        deviceReady()
        controller.pause().resume()
        settle { true }
        assertFalse(visible(main, R.id.ly_controller_error))
    }

    @Test
    fun newIntentOpensLocationTermsOrShowsTheDetectedShop() {
        deviceReady()
        openMain()
        // eventType "lbsAgree" opens the location terms screen with CLEAR_TOP and SINGLE_TOP, so
        // an existing copy of that screen is reused.
        controller.newIntent(Intent(context, MainActivity::class.java).putExtra("eventType", "lbsAgree"))
        val terms = shadowOf(main).nextStartedActivity
        assertEquals(SettingAccPriActivity::class.java.name, terms.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, terms.flags)

        // eventType "accessDetect" with a shopId moves the pager to that shop's page, here index
        // 1.
        controller.newIntent(Intent(context, MainActivity::class.java).putExtra("eventType", "accessDetect").putExtra("shopId", "S1002"))
        settle { pager.currentItem == 1 && title() == "Hillside Store" }
        assertEquals(1, pager.currentItem)
        assertEquals("Hillside Store", title())
    }

    // Rules the jobs rest on

    /** A first start shows the guide, a device not ready the check; any result but OK closes the screen, OK refetches. */
    @Test
    fun permissionFlowStartsGuideOrCheckAndOnlyOkKeepsTheScreen() {
        // No deviceReady here, so the guide flag is not written and the guide is started for a
        // result. A CANCELED result finishes the screen.
        openMain()
        val guide = shadowOf(main).nextStartedActivityForResult
        assertEquals(PermissionGuideActivity::class.java.name to 1025, guide.intent.component!!.className to guide.requestCode)
        shadowOf(main).receiveResult(guide.intent, Activity.RESULT_CANCELED, null)
        assertTrue(main.isFinishing)

        deviceReady(ready = false)
        // This second openMain replaces controller, so `main` below is the new screen with the
        // device not ready.
        openMain()
        val check = shadowOf(main).nextStartedActivityForResult
        assertEquals(PermissionCheckActivity::class.java.name to 1025, check.intent.component!!.className to check.requestCode)
        val before = shopRequests()
        // An OK result from the check keeps the screen open and refetches the shop list once.
        shadowOf(main).receiveResult(check.intent, Activity.RESULT_OK, null)
        settle { shopRequests() > before }
        assertEquals(before + 1, shopRequests())
        assertFalse(main.isFinishing)
    }

    /** A refresh stays on the shown shop wherever the new list puts it, hides the dots for one shop, and a refused list empties the pager. */
    @Test
    fun refreshKeepsTheShownShopAndEmptiesOnARefusedList() {
        deviceReady()
        openMain()
        pager.currentItem = 1
        settle { title() == "Hillside Store" }
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!

        // Order reversed: the shown shop S1002 moves to index 0, and the pager follows it there,
        // so the title stays Hillside Store.
        UserRoutes.users[0].put("shops", JSONArray(listOf("S1002", "S1001")))
        pullToRefresh()
        settle { !swipe.isRefreshing }
        assertEquals(0, pager.currentItem)
        assertEquals("Hillside Store", title())
        assertFalse(swipe.isRefreshing)

        // With one shop, the dot strip is GONE, not merely empty.
        UserRoutes.users[0].put("shops", JSONArray(listOf("S1002")))
        pullToRefresh()
        settle { pager.adapter!!.count == 1 }
        assertEquals(View.GONE, dots().visibility)

        // Clearing the cookie store makes the next shop fetch be refused, and a refused list
        // empties the pager the same way an empty list does.
        CookieStore.clear(false)
        pullToRefresh()
        settle { emptyNotice().visibility == View.VISIBLE }
        assertEquals(View.INVISIBLE, pager.visibility)
    }

    /** Not inside: enter mode; statuses F (not in today) and T (in and out today); a night stay greys the hours outside each day. */
    @Test
    fun detailPageModesStatusesAndNightRows() {
        val day = startOfDay()
        // An entry at 22:00 two days back and an exit at 02:00 yesterday make one night stay
        // across midnight.
        ApiData.accessRecords += ApiData.AccessRecord("S1001", "staff1001", true, day - 26 * 3_600_000L, "DIRECTLY")
        ApiData.accessRecords += ApiData.AccessRecord("S1001", "staff1001", false, day - 22 * 3_600_000L, "DIRECTLY")
        // At S1002, an entry one minute after midnight and an exit one minute later make today's
        // status in-and-out.
        ApiData.accessRecords += ApiData.AccessRecord("S1002", "staff1001", true, day + 60_000L, "DIRECTLY")
        ApiData.accessRecords += ApiData.AccessRecord("S1002", "staff1001", false, day + 120_000L, "DIRECTLY")
        deviceReady()
        openMain()
        settle { page("S1002")?.findViewById<TextView>(R.id.view_text_state)?.text?.isNotEmpty() == true }
        val text = { shop: String, id: Int -> page(shop)!!.findViewById<TextView>(id)!!.text }
        assertEquals(context.getString(R.string.tag_timeline_enter_out_l), text("S1001", R.id.view_text_state).toString())
        assertEquals(context.getString(R.string.tag_timeline_enter_in), text("S1001", R.id.tv_bt_enter).toString())
        assertEquals(context.getString(R.string.tag_timeline_enter_inout_l), text("S1002", R.id.view_text_state).toString())

        val rows = page("S1001")!!.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Scrolls to row i and lets layout run first, so the view holder exists before its text is
        // read.
        val row = { i: Int -> rows.scrollToPosition(i); settle { true }; rows.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.tv_time)!!.text as Spanned }
        // Takes the last of the colour spans covering that character, since more than one span can
        // cover it.
        val colour = { s: Spanned, at: Int -> s.getSpans(at, at + 1, ForegroundColorSpan::class.java).last().foregroundColor }
        val grey = Color.parseColor("#b2b2b2")
        // Yesterday's row shows the stay's real start but counts only 00:00 to 02:00 (02:00). The
        // start falls outside the day, so it is greyed.
        assertEquals("22:00 ~ 02:00  (02:00)", row(0).toString())
        assertEquals(grey to Color.parseColor("#ef351c"), colour(row(0), 0) to colour(row(0), 8))
        // The day before yesterday ends its part at 24:00, also 02:00 long, and its end is greyed.
        assertEquals("22:00 ~ 24:00  (02:00)", row(1).toString())
        assertEquals(Color.parseColor("#4a96e6") to grey, colour(row(1), 0) to colour(row(1), 8))
        // Row 2 has no stay, so it shows the no-entry message with its HTML markup removed.
        assertEquals(Html.fromHtml(context.getString(R.string.msg_no_shop_enter_data_html)).toString(), row(2).toString())
    }

    /** A rebuilt screen (a rotation) opens neither the last drawer menu nor the settings again, and a detail fetched again lists each row once. */
    @Test
    fun recreatedScreenRepeatsNoDrawerChoiceAndRefetchListsRowsOnce() {
        deviceReady()
        openMain()
        main.findViewById<DrawerLayout>(R.id.drawer)!!.openDrawer(GravityCompat.START, false)
        settle { drawerList().adapter!!.itemCount == 8 }
        drawerList().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.bt_account_setting)!!.performClick()
        // Both the settings button and drawer row 4 have started screens before the recreate. They
        // are then cleared, so any start after the recreate would be a repeat.
        clickDrawerRow(4)
        shadowOf(main).clearNextStartedActivities()
        controller.recreate()
        settle { page("S1001")?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0 > 0 }
        assertEquals(null, shadowOf(main).nextStartedActivity)

        // Picks the detail fragment whose view is the S1001 page, then fetches its detail again
        // through the same ViewModel.
        val detail = shopFragment().childFragmentManager.fragments.filterIsInstance<ShopDetailFragment>().first { it.view == page("S1001") }
        val rows = page("S1001")!!.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter!!
        val count = rows.itemCount
        // ViewModelProviders.of(detail) returns the ViewModel already attached to that fragment,
        // so this is the model the page's list observes.
        val model = androidx.lifecycle.ViewModelProviders.of(detail)[ShopDetailViewModel::class.java]
        model.fetchDetail()
        settle { model.getLoading().value == false }
        // An extra turn so the list can update after loading ends. The row count must then equal
        // the earlier count, with no rows added twice.
        settle { true }
        assertEquals(count, rows.itemCount)
    }

    /** A rebuilt screen does not open again the permission check that the notice bar opened. */
    @Test
    fun recreatedScreenOpensNoPermissionCheckAgain() {
        deviceReady(ready = false)
        context.getSharedPreferences("PermissionCheckActivity", Context.MODE_PRIVATE).edit().putBoolean("tcm_permissoin_conf", true).commit()
        openMain()
        // Opens the check from the bar. It is then cleared, so after the recreate nothing should
        // be started again.
        main.findViewById<View>(R.id.ly_controller_error)!!.performClick()
        shadowOf(main).clearNextStartedActivities()
        controller.recreate()
        settle { true }
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }
}
