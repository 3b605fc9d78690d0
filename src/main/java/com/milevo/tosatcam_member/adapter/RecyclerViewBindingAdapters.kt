/*
 * Lets layouts set binding:items, binding:viewModel and binding:scrollToPosition on a
 * RecyclerView. The first two install a LinearLayoutManager and a DataBindingAdapter when none is
 * present, so either may be applied first. Both expect any adapter already set to be a
 * DataBindingAdapter.
 */
package com.milevo.tosatcam_member.adapter

import androidx.databinding.BindingAdapter
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * Binding Adapter for RecyclerView.
 * Use DataBindingAdapter as RecyclerView adapter.
 */
object RecyclerViewBindingAdapters {

    private fun setupRecyclerView(view: RecyclerView) {
        if (view.layoutManager == null) {
            view.layoutManager = LinearLayoutManager(view.context)
        }
        if (view.adapter == null) {
            view.adapter = DataBindingAdapter()
        }
    }

    @JvmStatic
    @BindingAdapter("binding:items")
    fun setItems(view: RecyclerView, list: List<Any>) {
        setupRecyclerView(view)
        (view.adapter as DataBindingAdapter).submitList(list)
    }

    @JvmStatic
    @BindingAdapter("binding:viewModel")
    fun setViewModel(view: RecyclerView, viewModel: ViewModel) {
        setupRecyclerView(view)
        (view.adapter as DataBindingAdapter).viewModel = viewModel
    }

    @JvmStatic
    @BindingAdapter("binding:scrollToPosition")
    fun setScrollToPosition(view: RecyclerView, position: Int) {
        // Negative positions are ignored, as are views that have no layout manager yet.
        if ((position < 0) || (view.layoutManager == null)) return

        val linearLayoutManager = view.layoutManager!!
        // The scroller sets its target and starts itself inside its own init block, so creating
        // the object is enough.
        object : LinearSmoothScroller(view.context) {
            init {
                setTargetPosition(position)
                linearLayoutManager.startSmoothScroll(this)
            }
        }
    }
}
