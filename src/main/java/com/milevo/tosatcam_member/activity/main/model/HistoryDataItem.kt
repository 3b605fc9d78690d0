/*
 * Row model for one shop history entry, drawn by HistoryDataItemHolder as named in its annotation.
 * @Keep stops the class from being stripped or renamed.
 */
package com.milevo.tosatcam_member.activity.main.model

import android.text.Spanned
import androidx.annotation.Keep
import com.milevo.tosatcam_member.activity.main.viewholder.HistoryDataItemHolder
import com.milevo.tosatcam_member.adapter.DataBindingItemModel
import com.milevo.tosatcam_member.api.model.MainShopInfo

@Keep
@DataBindingItemModel(HistoryDataItemHolder::class)
data class HistoryDataItem(private val history: MainShopInfo.HistoryData?, val dateText: String?, val messageText: Spanned?) {
    /**
     * Mutable copies start from the constructor values, so binding code can change them while
     * dateText and messageText stay fixed.
     */
    var date: String? = dateText
    var message: Spanned? = messageText

    /**
     * Raw timestamp of the history entry, or null when no entry was given.
     */
    val dateMs: Long? get() = history?.date

}
