/*
 * Binds an EventItem and a ViewModel into a row through the generic item and viewModel variables,
 * so any layout that declares both variables can be used.
 */
package com.milevo.toastcamui.event.list.viewholder

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import com.milevo.toastcamui.BR
import com.milevo.toastcamui.adapter.DataBindingViewHolder
import com.milevo.toastcamui.event.list.model.EventItem

/** A row of the event list: the event bound as its layout's item. */
class EventItemViewHolder(private val binding: ViewDataBinding) : DataBindingViewHolder<EventItem, ViewModel>(binding) {
    override fun getViewDataBinding(): ViewDataBinding = binding

    override fun onBind(item: EventItem, viewModel: ViewModel) {
        binding.setVariable(BR.item, item)
        binding.setVariable(BR.viewModel, viewModel)
        // Runs the bindings now instead of on the next frame, so a recycled row shows its new item
        // at once.
        binding.executePendingBindings()
    }
}
