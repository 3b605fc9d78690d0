package com.milevo.tosatcam_member.activity.main.model

import android.text.Spanned
import androidx.annotation.Keep
import com.milevo.tosatcam_member.activity.main.viewholder.HistoryDataItemHolder
import com.milevo.tosatcam_member.adapter.DataBindingItemModel
import com.milevo.tosatcam_member.api.model.MainShopInfo

@Keep
@DataBindingItemModel(HistoryDataItemHolder::class)
data class HistoryDataItem(private val history: MainShopInfo.HistoryData?, val date1: String?, val date2: Spanned?) {
    /**
     * Mutable copies of the constructor values; equals and hashCode use only the constructor
     * values.
     */
    var date: String? = date1
    var message: Spanned? = date2

    /**
     * Null whenever history is null.
     */
    val dateMs: Long? get() = history?.date

}
