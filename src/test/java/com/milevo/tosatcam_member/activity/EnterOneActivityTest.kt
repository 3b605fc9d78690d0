/*
 * Drives EnterOneActivity, the attendance history screen, against the StandIns server. Tests add
 * records to ApiData.accessRecords with stay. They open the screen either through MainActivity's
 * shop detail (openHistory) or directly from createIntent (history), and wait with page until the
 * current week or month fragment has data. day, monday, month and weekTitle use Calendar and
 * SimpleDateFormat in the default locale and time zone to build the titles and day boundaries the
 * screen is expected to show, so the expectations follow the real clock. Screens opened through
 * start are closed after each test.
 */
package com.milevo.tosatcam_member.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.milevo.tosatcam_member.IntroTestSupport.context
import com.milevo.tosatcam_member.IntroTestSupport.endScreens
import com.milevo.tosatcam_member.IntroTestSupport.freshStart
import com.milevo.tosatcam_member.IntroTestSupport.settle
import com.milevo.tosatcam_member.IntroTestSupport.start
import com.milevo.tosatcam_member.IntroTestSupport.storeSignedInUser
import com.milevo.tosatcam_member.R
import com.milevo.tosatcam_member.activity.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.milevo.toastcamcore.access.initAccessManager
import standin.ApiData
import standin.StandIns
import standin.UserRoutes
import java.text.SimpleDateFormat
import java.util.Calendar

/** A shop's attendance history (week and month pages) opened from the main screen's shop detail. */
@RunWith(RobolectricTestRunner::class)
class EnterOneActivityTest {
    /**
     * Week page rows in Monday-to-Sunday order, indexed by the (DAY_OF_WEEK + 5) % 7 offset used
     * below.
     */
    private val weekRows = listOf(R.id.view_week_mon, R.id.view_week_tue, R.id.view_week_wed, R.id.view_week_thu,
        R.id.view_week_fri, R.id.view_week_sat, R.id.view_week_sun)

    @Before
    fun setUp() {
        freshStart()
        storeSignedInUser()
    }

    /**
     * Screens built with Robolectric.buildActivity instead of start are not listed, so they are
     * not closed here.
     */
    @After
    fun tearDown() = endScreens()

    /**
     * Returns the date of time, moved by days and set to hour:minute. For example, day(t, -7, 9)
     * is 09:00 one week before t's date. The hour is set before adding days, and adding DATE keeps
     * the wall-clock hour.
     */
    private fun day(time: Long, days: Int = 0, hour: Int = 0, minute: Int = 0) = Calendar.getInstance().run {
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        add(Calendar.DATE, days)
        timeInMillis
    }

    /** Midnight of the Monday that starts the (Monday to Sunday) week holding [time]. */
    private fun monday(time: Long) = Calendar.getInstance().run {
        timeInMillis = time
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so (d + 5) % 7 gives days since
        // Monday: Monday 2 gives 0, Wednesday 4 gives 2, Sunday 1 gives 6.
        day(time, -((get(Calendar.DAY_OF_WEEK) + 5) % 7))
    }

    /**
     * Used for the month title and to test whether two times fall in the same calendar month.
     */
    private fun month(time: Long) = SimpleDateFormat("yyyy.MM").format(time)

    /**
     * Joins the Monday and the Sunday six days later with " ~ ", both with the full weekday name.
     */
    private fun weekTitle(monday: Long) = SimpleDateFormat("yyyy.MM.dd EEEE").let { it.format(monday) + " ~ " + it.format(day(monday, 6)) }

    /** The user's enter and exit at Riverside Store, as the server keeps them. */
    private fun stay(enter: Long, exit: Long) {
        // The records go straight into the server's data, so they must be added before the screen
        // requests them. Each stay is one enter (true) and one exit (false).
        ApiData.accessRecords += ApiData.AccessRecord("S1001", "staff1001", true, enter, "directly")
        ApiData.accessRecords += ApiData.AccessRecord("S1001", "staff1001", false, exit, "directly")
    }

    /** The shop detail's rows of the last days (layout viewholder_board_enter_item), newest first. */
    private fun dayRows(v: View): List<View> = if (v is RecyclerView && v.getChildAt(0)?.findViewById<View>(R.id.tv_time) != null) {
        (0 until v.childCount).map { v.getChildAt(it) }
    } else (0 until ((v as? ViewGroup)?.childCount ?: 0)).flatMap { dayRows((v as ViewGroup).getChildAt(it)) }

    /** The main screen, its first shop's detail button (or the row of [daysAgo]), and the history screen that it starts. */
    private fun openHistory(daysAgo: Int = 0): EnterOneActivity {
        // Opening through MainActivity uses the intent the shop detail really builds, including
        // the shop id and registration date.
        val mainScreen = start(MainActivity::class.java)
        val main = mainScreen.get()
        // dayRows walks the whole window and collects the children of every RecyclerView whose
        // first child holds tv_time; only attached rows count. Both the button and the rows are
        // awaited, because a non-zero daysAgo taps a row.
        settle { main.findViewById<View>(R.id.bt_go_detail)?.isShown == true && dayRows(main.window.decorView).isNotEmpty() }
        (if (daysAgo == 0) main.requireViewById(R.id.bt_go_detail) else dayRows(main.window.decorView)[daysAgo - 1]).performClick()
        // daysAgo 1 taps the first, newest row. The request is peeked while waiting, then taken on
        // the next line.
        settle { shadowOf(main).peekNextStartedActivityForResult() != null }
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        // The main screen is paused and stopped, as it would be behind the history screen, before
        // the history screen starts from the captured intent.
        mainScreen.pause().stop()
        return start(EnterOneActivity::class.java, intent).get()
    }

    /** The page on show once its data came in. */
    private fun page(history: EnterOneActivity): View {
        // The adapter is either the week kind or the month kind; the cast to the month adapter
        // throws if it is neither.
        fun current() = (history.viewPager.adapter as? EnterOneActivity.WeekPagerAdapter)?.currentFragment
            ?: (history.viewPager.adapter as EnterOneActivity.MonthPagerAdapter).currentFragment
        // The page is ready once tv_in_day has text and the loading area is hidden. If settle
        // times out instead, current()!! or view!! can throw.
        settle { current()?.view?.text(R.id.tv_in_day)?.isNotEmpty() == true && !history.visible(R.id.view_loading_area) }
        return current()!!.view!!
    }

    private fun View.text(id: Int) = requireViewById<TextView>(id).text.toString()
    /**
     * The View helpers use isShown, which also needs every parent to be visible. The Activity
     * version of visible checks only the view's own flag.
     */
    private fun View.visible(id: Int) = requireViewById<View>(id).isShown
    private fun android.app.Activity.text(id: Int) = requireViewById<TextView>(id).text.toString()
    private fun android.app.Activity.visible(id: Int) = requireViewById<View>(id).visibility == View.VISIBLE
    private fun android.app.Activity.click(id: Int) = requireViewById<View>(id).performClick()
    private fun string(id: Int) = context.getString(id)

    /** The month page's cell of [time] (Sunday first, six weeks). */
    private fun cell(page: View, time: Long): View {
        val first = Calendar.getInstance().apply { timeInMillis = time; set(Calendar.DATE, 1) }
        // The cell index is the 1-based position in a Sunday-first grid. For a month whose 1st is
        // a Wednesday (DAY_OF_WEEK 4), its 10th day is at 4 - 1 + 10 = 13, so table_enter_13.
        val index = first.get(Calendar.DAY_OF_WEEK) - 1 + Calendar.getInstance().apply { timeInMillis = time }.get(Calendar.DATE)
        // The id is looked up by name. An unknown name gives 0, and requireViewById then throws.
        return page.requireViewById<View>(context.resources.getIdentifier("table_enter_%02d".format(index), "id", context.packageName))
    }

    @Test
    fun historyShowsThisWeekADayARowAndMovesByWeekBackTo90Days() {
        val now = System.currentTimeMillis()
        // Last week's Monday. The stay from 09:00 to 17:30 on it gives the 8 h 30 min checked
        // below.
        val lastMonday = day(monday(now), -7)
        stay(day(lastMonday, 0, 9), day(lastMonday, 0, 17, 30))
        val history = openHistory()
        var page = page(history)
        assertEquals(weekTitle(monday(now)), history.text(R.id.tv_list_date))
        // Today's index among the Monday-first rows.
        val today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7
        assertEquals(string(R.string.msg_today_must_2), page.requireViewById<View>(weekRows[today]).text(R.id.tv_today))
        // Days after today in the current week are not shown.
        for (d in today + 1 until 7) assertFalse(page.visible(weekRows[d]))

        history.click(R.id.iv_prev_date)
        page = page(history)
        assertEquals(weekTitle(lastMonday), history.text(R.id.tv_list_date))
        // One day with a stay that week and 8 h 30 min in total, written with the screen's hour
        // and minute strings.
        assertEquals("1" + string(R.string.msg_enter_date_day), page.text(R.id.tv_in_day))
        assertEquals("8" + string(R.string.msg_enter_date_time_hour) + "30" + string(R.string.msg_enter_date_time_min), page.text(R.id.tv_in_hour))
        val monday = page.requireViewById<View>(weekRows[0])
        assertEquals(SimpleDateFormat("MM.dd E").format(lastMonday), monday.text(R.id.tv_user_name))
        assertEquals("(08:30)", monday.text(R.id.tv_user_account))
        assertFalse(monday.visible(R.id.view_no_enter))
        assertTrue(monday.visible(R.id.tv_user_account))
        // Tuesday had no stay, so it shows zero time with the no-enter mark.
        assertEquals("(00:00)", page.requireViewById<View>(weekRows[1]).text(R.id.tv_user_account))
        assertTrue(page.requireViewById<View>(weekRows[1]).visible(R.id.view_no_enter))

        history.click(R.id.iv_next_date)
        assertEquals(weekTitle(monday(now)), history.text(R.id.tv_list_date))
        // Page 0 is the oldest week, the one holding the day 90 days back, and prev is disabled
        // there.
        history.viewPager.currentItem = 0
        assertEquals(weekTitle(monday(day(now, -90))), history.text(R.id.tv_list_date))
        assertFalse(history.requireViewById<View>(R.id.iv_prev_date).isEnabled)
        // Go-today jumps back to the current week's page.
        history.click(R.id.view_go_today_area)
        assertEquals(weekTitle(monday(now)), history.text(R.id.tv_list_date))
    }

    @Test
    fun monthGridShowsEachDayAndATapOrBackReturnsToTheWeek() {
        val now = System.currentTimeMillis()
        val lastMonday = day(monday(now), -7)
        stay(day(lastMonday, 0, 9), day(lastMonday, 0, 17, 30))
        val history = openHistory()
        history.click(R.id.iv_prev_date)
        page(history)
        // Switches to month mode; the adapter swap is awaited before the page is read.
        history.click(R.id.bt_toggle_range)
        settle { history.viewPager.adapter is EnterOneActivity.MonthPagerAdapter }
        var page = page(history)
        // the neighbouring months' replies may come first
        settle { cell(page, lastMonday).text(R.id.tv_enter_time).isNotEmpty() }
        assertEquals(month(lastMonday), history.text(R.id.tv_list_date))
        // In month mode the toggle offers the week view, and in week mode it offers the month
        // view.
        assertEquals(string(R.string.msg_view_user_one_enterlist_week), history.text(R.id.bt_toggle_range))
        assertTrue(page.visible(R.id.view_table_area))
        val worked = cell(page, lastMonday)
        assertEquals("09:00", worked.text(R.id.tv_enter_time))
        assertEquals("17:30", worked.text(R.id.tv_exit_time))
        // Month cells show the hours without a leading zero, unlike the week row's (08:30).
        assertEquals("(8:30)", worked.text(R.id.tv_duration_time))
        // A day without a stay in the same month: the day after, or the day before if that Monday
        // is the month's last day.
        val otherDay = day(lastMonday, if (month(day(lastMonday, 1)) == month(lastMonday)) 1 else -1)
        assertEquals(string(R.string.msg_enter_list_no_data_nl), cell(page, otherDay).text(R.id.tv_hour))

        // Tapping a day cell returns to week mode on that day's week.
        worked.performClick()
        settle { history.viewPager.adapter is EnterOneActivity.WeekPagerAdapter }
        page(history)
        assertEquals(weekTitle(lastMonday), history.text(R.id.tv_list_date))
        assertEquals(string(R.string.msg_view_user_one_enterlist_month), history.text(R.id.bt_toggle_range))

        history.click(R.id.bt_toggle_range)
        settle { history.viewPager.adapter is EnterOneActivity.MonthPagerAdapter }
        page = page(history)
        // Back in month mode is consumed: it switches to weeks and the screen stays open.
        assertTrue(history.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertTrue(history.viewPager.adapter is EnterOneActivity.WeekPagerAdapter)
        assertFalse(history.isFinishing)
    }

    @Test
    fun datePickerJumpsToThePickedWeekWithin90Days() {
        val now = System.currentTimeMillis()
        // Tapping the first day row opens the week of yesterday. On a Monday that is last week,
        // not this one.
        val history = openHistory(1)
        page(history)
        assertEquals(weekTitle(monday(day(now, -1))), history.text(R.id.tv_list_date))
        history.click(R.id.view_go_sel_area)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Both sides are taken to midnight with day(), since the picker may hold any time of that
        // day. The lower bound is 90 days before today.
        assertEquals(day(now, -90).toDouble(), day(picker.datePicker.minDate).toDouble(), 0.0)
        val picked = Calendar.getInstance().apply { timeInMillis = day(now, -40) }
        // 40 days back is inside the 90-day range, so the jump is allowed.
        picker.updateDate(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DATE))
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        page(history)
        assertEquals(weekTitle(monday(picked.timeInMillis)), history.text(R.id.tv_list_date))
    }

    @Test
    fun accessButtonAsksForLocationConsentThenOpensTheStatusDialog() {
        // The server's first user is stored without location consent, so the access button asks
        // first.
        UserRoutes.users[0].put("lbsAgreed", "nok")
        val history = openHistory()
        page(history)
        val accessButton = history.requireViewById<ViewGroup>(R.id.view_menu_area).requireViewById<View>(R.id.bt_view)
        accessButton.performClick()
        val consent = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Accepting saves "ok" on the server and shows the saved toast. The local preference is
        // then awaited before the second tap.
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(string(R.string.msg_setting_set_ok), ShadowToast.getTextOfLatestToast())
        assertEquals("ok", UserRoutes.users[0].getString("lbsAgreed"))
        settle { history.appPrefs.isLocationAgreed }

        // With consent stored, the second tap starts the status dialog directly, for a result with
        // REQUEST_ACCESS and the shop id.
        accessButton.performClick()
        val started = shadowOf(history).nextStartedActivityForResult!!
        assertEquals(MessageAccessDialog::class.java.name, started.intent.component!!.className)
        assertEquals("S1001", started.intent.getStringExtra("shop_id"))
        assertEquals(EnterOneActivity.REQUEST_ACCESS, started.requestCode)
        // What the status dialog's OK (380) then does is AccessDialogsTest.accessStatusFromTheHistoryScreen.
    }

    /** In month mode the picker shows the picked day's month, also where that day's week (or today's) began in the month before. */
    @Test
    fun monthModePickerShowsThePickedDaysMonth() {
        val now = System.currentTimeMillis()
        // True when the week holding t began in the month before t's month.
        fun shifts(t: Long) = month(monday(t)) != month(t)
        // Candidates are the 1st and 15th of this month and the two months before. The first one
        // not in the future whose shifts value differs from today's is taken. The picked day and
        // today therefore differ in whether their week began in an earlier month.
        val picked = listOf(0, -1, -2).flatMap { m -> listOf(1, 15).map { d -> Calendar.getInstance().apply { add(Calendar.MONTH, m); set(Calendar.DATE, d) } } }
            .first { it.timeInMillis <= now && shifts(it.timeInMillis) != shifts(now) }
        // A registration 120 days back lies before every candidate day.
        val history = history(day(now, -120), now)
        page(history)
        history.click(R.id.bt_toggle_range)
        settle { history.viewPager.adapter is EnterOneActivity.MonthPagerAdapter }
        page(history)
        history.click(R.id.view_go_sel_area)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DATE))
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        page(history)
        // The title shows the picked day's own month, even when its week began in the month
        // before.
        assertEquals(month(picked.timeInMillis), history.text(R.id.tv_list_date))
    }

    /** As the shop detail starts it for a shop registered at [reg], opened at [view]. */
    private fun history(reg: Long, view: Long, shopId: String = "S1001") =
        start(EnterOneActivity::class.java, EnterOneActivity.createIntent(context, "sta***01", shopId, reg, "Riverside Store", view)).get()

    @Test
    fun shortIdsCloseAndARecentRegistrationBoundsNavigationAndPicker() {
        val now = System.currentTimeMillis()
        // A shop id as short as "S1" makes the screen finish at once.
        assertTrue(history(now, now, "S1").isFinishing)
        // Registered today, there is only one week, so every navigation and date control is
        // disabled.
        val registeredToday = history(now, now)
        page(registeredToday)
        for (id in listOf(R.id.iv_prev_date, R.id.iv_next_date, R.id.view_go_today_area, R.id.view_go_sel_area)) {
            assertFalse(registeredToday.requireViewById<View>(id).isEnabled)
        }
        val history = history(day(now, -20, 15), now)
        page(history)
        history.click(R.id.view_go_sel_area)
        // Registered 20 days back at 15:00, the picker's lower bound is midnight of that
        // registration day.
        assertEquals(day(now, -20), (ShadowDialog.getLatestDialog() as DatePickerDialog).datePicker.minDate)
    }

    /** A stay over midnight counts on both days: 00:00 and 24:00 stand for the day's edge. The week page opened on shows each day's bar or mark. */
    @Test
    fun overnightStayIsCutAtMidnightAndTheGridHasTheMonthsRows() {
        // Takes the Monday one or two weeks back whose next day is in the same month, so both days
        // of the overnight stay land in one month grid.
        val start = listOf(-7, -14).map { day(monday(System.currentTimeMillis()), it) }.first { month(it) == month(day(it, 1)) }
        // 22:00 on Monday to 06:00 on Tuesday gives 2 h on the first day and 6 h on the second.
        stay(day(start, 0, 22), day(start, 1, 6))
        // Opened at start with the shop's registration date from the server data, so the first
        // page is that Monday's week.
        val history = history(ApiData.shop("S1001")!!.getLong("regDate"), start)
        var page = page(history)
        assertEquals(weekTitle(start), history.text(R.id.tv_list_date))
        // the first page shown: two days with their bars, a day without a stay marked, each day's worked time
        val rows = weekRows.map { page.requireViewById<View>(it) }
        // Monday and Tuesday show bars without the no-enter mark; Wednesday has no stay.
        assertEquals(listOf(true, true, false), rows.take(3).map { it.visible(R.id.view_time_bar) && !it.visible(R.id.view_no_enter) })
        assertTrue(rows[2].visible(R.id.view_no_enter))
        assertEquals(listOf("(02:00)", "(06:00)", "(00:00)"), rows.take(3).map { it.text(R.id.tv_user_account) })
        assertTrue(rows.all { it.visible(R.id.tv_user_account) })
        // Two days with a stay that week.
        assertEquals("2" + string(R.string.msg_enter_date_day), page.text(R.id.tv_in_day))

        history.click(R.id.bt_toggle_range)
        settle { history.viewPager.adapter is EnterOneActivity.MonthPagerAdapter }
        page = page(history)
        // In the month grid the cut shows as 24:00 on Monday and 00:00 on Tuesday.
        assertEquals(listOf("22:00", "24:00", "(2:00)"), listOf(R.id.tv_enter_time, R.id.tv_exit_time, R.id.tv_duration_time).map { cell(page, start).text(it) })
        assertEquals(listOf("00:00", "06:00", "(6:00)"), listOf(R.id.tv_enter_time, R.id.tv_exit_time, R.id.tv_duration_time).map { cell(page, day(start, 1)).text(it) })
        val first = Calendar.getInstance().apply { timeInMillis = start; set(Calendar.DATE, 1) }
        // Rows needed = ceil((leading blanks + days in month) / 7). A 31-day month starting on
        // Saturday (DAY_OF_WEEK 7) gives (6 + 31 + 6) / 7 = 6. A 28-day month starting on Sunday
        // gives (0 + 28 + 6) / 7 = 4.
        val weeks = (first.get(Calendar.DAY_OF_WEEK) - 1 + first.getActualMaximum(Calendar.DATE) + 6) / 7
        // Rows 5 and 6 are shown only when the month needs them.
        assertEquals(weeks >= 5, page.visible(R.id.table_week_5))
        assertEquals(weeks == 6, page.visible(R.id.table_week_6))
    }

    /** Without the server: the page load and the agreement say "retry", the direct access too; "more" opens the location terms. */
    @Test
    fun serverAwayShowsRetryAndTheAccessButtonsOtherWays() {
        context.initAccessManager()
        val now = System.currentTimeMillis()
        // With StandIns stopped, every request in this test fails: the page load, the consent save
        // and the enter.
        StandIns.stop()
        val history = history(ApiData.shop("S1001")!!.getLong("regDate"), now)
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(string(R.string.msg_loading_wait_retry), ShadowToast.getTextOfLatestToast())
        // The loading view is hidden again after the failed load.
        assertFalse(history.visible(R.id.view_loading_area))

        val accessButton = history.requireViewById<View>(R.id.bt_view)
        accessButton.performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The negative button opens WebActivity with go_view 8 instead of saving consent.
        settle { shadowOf(history).peekNextStartedActivity() != null }
        val web = shadowOf(history).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals(8, web.getIntExtra("go_view", 0))
        // Reset so the next wait sees only the toast of this consent attempt.
        ShadowToast.reset()
        accessButton.performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(string(R.string.msg_loading_wait_retry), ShadowToast.getTextOfLatestToast())

        // With consent set locally, the tap skips the consent dialog and starts the status dialog
        // for a result.
        history.appPrefs.isLocationAgreed = true
        accessButton.performClick()
        val dialog = shadowOf(history).nextStartedActivityForResult!!.intent
        // A cancelled result shows no progress dialog. Only 380 leads to a request, which then
        // fails with the retry toast.
        shadowOf(history).receiveResult(dialog, Activity.RESULT_CANCELED, null)
        assertFalse(ShadowDialog.getLatestDialog() is ProgressDialog)
        ShadowToast.reset()
        shadowOf(history).receiveResult(dialog, 380, null)
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(string(R.string.msg_loading_wait_retry), ShadowToast.getTextOfLatestToast())
    }
}
