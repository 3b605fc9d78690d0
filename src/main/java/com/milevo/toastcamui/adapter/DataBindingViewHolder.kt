/*
 * Subclasses hand back their binding through getViewDataBinding and fill the row in onBind, which
 * receives both the item and the list's view model.
 */
package com.milevo.toastcamui.adapter

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView

/** A list row shown through its binding: an item and the list's view model are bound to it. */
abstract class DataBindingViewHolder<T, V : ViewModel>(binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
    abstract fun getViewDataBinding(): ViewDataBinding

    abstract fun onBind(item: T, viewModel: V)
}
