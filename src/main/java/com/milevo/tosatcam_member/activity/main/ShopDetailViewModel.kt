/*
 * Holds the state of one shop's detail screen as LiveData fields that views observe and, through
 * the getters, can also set. A caller must put a value in shopSummary before fetchDetail does
 * anything. fetchDetail sends that summary to ShopDetailRepository; on success the returned info
 * is stored and refreshItems turns it into the enter/exit button state, the status badge and a
 * list of history rows. isExitMode is written by refreshItems and read by emitEnterMode, so
 * emitEnterMode reports false until a fetch has loaded data. The remaining methods only push
 * refresh, date-selection and clock values for observers to act on.
 */
package com.milevo.tosatcam_member.activity.main

import android.app.Application
import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.milevo.tosatcam_member.R
import com.milevo.tosatcam_member.activity.main.model.HistoryDataItem
import com.milevo.tosatcam_member.api.model.MainShop
import com.milevo.tosatcam_member.api.model.MainShopInfo
import com.milevo.tosatcam_member.common.DateFormats

class ShopDetailViewModel(app: Application) : AndroidViewModel(app), LifecycleObserver {
    private val loading = MutableLiveData<Boolean>().apply { value = false }
    private val items = MutableLiveData<List<Any>>().apply { value = ArrayList() }
    private val selectedDate = MutableLiveData<Long>()
    private val refreshRequest = MutableLiveData<Unit>()
    private val enterModeEvent = MutableLiveData<Boolean>()
    private val enterMessage = MutableLiveData<Spanned>()
    private val enterTag = MutableLiveData<String>()
    private val enterIcon = MutableLiveData<Int>()
    private val buttonImage = MutableLiveData<Int>()
    private val statusBackground = MutableLiveData<Int>()
    private val statusText = MutableLiveData<String>()
    private val statusVisible = MutableLiveData<Boolean>()
    private val accessList = MutableLiveData<List<MainShopInfo.TodayData.AccessData>>().apply { value = ArrayList() }
    private val shopSummary = MutableLiveData<MainShop.Item?>()
    private val shopDetail = MutableLiveData<MainShopInfo?>()
    private val currentTimeText = ObservableField<Spanned>()

    /**
     * Set only in refreshItems from the button code; emitEnterMode publishes it as is.
     */
    private var isExitMode = false

    fun getLoading(): MutableLiveData<Boolean> = loading
    fun getItems(): LiveData<List<Any>> = items
    fun getShopDetail(): MutableLiveData<MainShopInfo?> = shopDetail
    fun getEnterIcon(): MutableLiveData<Int> = enterIcon
    fun getButtonImage(): MutableLiveData<Int> = buttonImage
    fun getAccessList(): MutableLiveData<List<MainShopInfo.TodayData.AccessData>> = accessList
    fun getEnterMessage(): MutableLiveData<Spanned> = enterMessage
    fun getEnterTag(): MutableLiveData<String> = enterTag
    fun getStatusBackground(): MutableLiveData<Int> = statusBackground
    fun getStatusText(): MutableLiveData<String> = statusText
    fun getStatusVisible(): MutableLiveData<Boolean> = statusVisible
    fun getShopSummary(): MutableLiveData<MainShop.Item?> = shopSummary
    fun getCurrentTimeText(): ObservableField<Spanned> = currentTimeText
    fun getRefreshRequest(): MutableLiveData<Unit> = refreshRequest
    fun getSelectedDate(): MutableLiveData<Long> = selectedDate
    fun getEnterModeEvent(): MutableLiveData<Boolean> = enterModeEvent

    fun requestRefresh() {
        // LiveData.setValue notifies observers even when the value is unchanged, so assigning Unit
        // again still fires a new refresh request; it must run on the main thread.
        refreshRequest.value = Unit
    }

    fun selectDate(item: HistoryDataItem) {
        selectedDate.value = item.dateMs
    }

    fun emitEnterMode() {
        // True means the last loaded button code was anything other than "ER".
        enterModeEvent.value = isExitMode
    }

    fun updateCurrentTime() {
        // The string resource is formatted with two arguments, the current date with weekday and
        // the current time with seconds, and the result is parsed as HTML.
        val now = String.format(
            getApplication<Application>().resources.getString(R.string.msg_enter_list_now_time),
            DateFormats.dateWithWeekday.format(System.currentTimeMillis()),
            DateFormats.timeWithSeconds.format(System.currentTimeMillis())
        )
        currentTimeText.set(Html.fromHtml(now))
    }

    fun fetchDetail() {
        // With no summary set, the method returns without touching loading or items.
        val summary = shopSummary.value ?: return
        loading.value = true
        // The first lambda handles loaded info and the second handles failure. On failure, items
        // is emptied and the detail is cleared, but the button and status fields keep their
        // earlier values.
        ShopDetailRepository.getShopDetail(
            summary,
            { info ->
                shopDetail.value = info
                loading.value = false
                refreshItems(info)
            },
            {
                shopDetail.value = null
                loading.value = false
                items.value = emptyList()
            }
        )
    }

    /**
     * Called only from the success path. When shopData is null, only items changes, to an empty
     * list.
     */
    private fun refreshItems(shopData: MainShopInfo?) {
        // Each fetch builds the rows afresh, so a second fetch replaces the earlier rows.
        val currentList = ArrayList<Any>()

        if (shopData != null) {
            // Becomes null if todayShopAccess or its access list is missing.
            accessList.value = shopData.todayShopAccess?.access

            // A missing code becomes an empty string and falls to the else branch, so no data
            // means exit mode.
            val button = shopData.todayShopAccess?.button ?: ""
            if ("ER" == button) {
                enterIcon.value = R.drawable.bt_main_enter_in
                buttonImage.value = R.drawable.btn_in
                enterMessage.value = Html.fromHtml(getApplication<Application>().resources.getString(R.string.msg_enter_mod_request_in))
                enterTag.value = getApplication<Application>().resources.getString(R.string.tag_timeline_enter_in)
                isExitMode = false
            } else {
                enterIcon.value = R.drawable.bt_main_enter_out
                buttonImage.value = R.drawable.btn_out
                enterMessage.value = Html.fromHtml(getApplication<Application>().resources.getString(R.string.msg_enter_mod_request_out))
                enterTag.value = getApplication<Application>().resources.getString(R.string.tag_timeline_enter_out)
                isExitMode = true
            }

            val enterStatus = shopData.todayShopAccess?.enterStatus ?: ""
            // Only "O", "F" and "T" show the badge; any other code, including a missing one, hides
            // it with empty text.
            when (enterStatus) {
                "O" -> {
                    statusBackground.value = R.drawable.back_round_blue
                    statusText.value = getApplication<Application>().getString(R.string.tag_timeline_enter_in_l)
                    statusVisible.value = true
                }
                "F" -> {
                    statusBackground.value = R.drawable.back_round_red
                    statusText.value = getApplication<Application>().getString(R.string.tag_timeline_enter_out_l)
                    statusVisible.value = true
                }
                "T" -> {
                    statusBackground.value = R.drawable.back_round_red
                    statusText.value = getApplication<Application>().getString(R.string.tag_timeline_enter_inout_l)
                    statusVisible.value = true
                }
                else -> {
                    statusBackground.value = R.drawable.back_round_red
                    statusText.value = ""
                    statusVisible.value = false
                }
            }

            shopData.historyShopAccess?.let { histories ->
                val blue = ForegroundColorSpan(Color.parseColor("#4a96e6"))
                val red = ForegroundColorSpan(Color.parseColor("#ef351c"))
                val darkGray = ForegroundColorSpan(Color.parseColor("#666666"))
                val gray = ForegroundColorSpan(Color.parseColor("#b2b2b2"))

                for (history in histories) {
                    // The pair holds the row's date label and its body text; a missing date is
                    // formatted as epoch 0.
                    val rowString = DateFormats.monthDayWeekday.format(history.date ?: 0) to
                        if ((history.workTime?.workTimeInMin ?: 0) > 0) {
                            // With five-character times the text reads, for example, "09:00 ~
                            // 18:30  (09:30)": the enter time fills 0..4 and the exit time fills
                            // 8..12. When the exit falls on the next day, "24:00" replaces the
                            // exit time.
                            val source = StringBuilder().append("")
                                .append(DateFormats.time.format(history.workDuration?.enterDate ?: 0))
                                .append(" ~ ")
                                .append(if (history.workDuration?.exitNextDay == true) "24:00" else DateFormats.time.format(history.workDuration?.exitDate ?: 0))
                                .append("  ")
                                .append('(')
                                .append(String.format("%02d", history.workTime?.workHour ?: 0))
                                .append(':')
                                .append(String.format("%02d", history.workTime?.workMin ?: 0))
                                .append(')')
                                .toString()
                            // Enter time (0..5) and exit time (8..13) are coloured; times outside the day are greyed
                            SpannableStringBuilder(source).apply {
                                // Dark grey covers the whole text first, and the narrower spans
                                // are set after it so their colours override it on the two time
                                // ranges.
                                setSpan(darkGray, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                setSpan(if (history.workDuration?.enterBeforeDay == true) gray else blue, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                // A new span is made from the grey colour because setting the same
                                // span object twice on one Spannable only moves it. If gray were
                                // reused here, a row that is both before-day and next-day would
                                // lose the grey on the enter time.
                                setSpan(if (history.workDuration?.exitNextDay == true) ForegroundColorSpan(gray.foregroundColor) else red, 8, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                        } else {
                            Html.fromHtml(getApplication<Application>().resources.getString(R.string.msg_no_shop_enter_data_html))
                        }
                    // Each history entry gives exactly one row, in the order the server list has
                    // them.
                    currentList.add(HistoryDataItem(history, rowString.first, rowString.second))
                }
            }
        }

        // Replaces the whole list on every call, so observers always get a fresh list object.
        items.value = currentList
    }
}
