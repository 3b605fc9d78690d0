/*
 * Base for RecyclerView rows built from a data binding. The binding's root becomes the row's view,
 * and subclasses return their binding and bind each item together with the list's view model. The
 * attach and detach hooks do nothing unless overridden.
 */
package com.milevo.tosatcam_member.adapter;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of DataBindingAdapter: its binding, and how an item and the list's view model are bound
 * to it. Each subclass has one constructor that takes only its binding.
 */
public abstract class DataBindingViewHolder<T, V extends ViewModel> extends RecyclerView.ViewHolder {

    public DataBindingViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
    }

    public abstract ViewDataBinding getViewDataBinding();

    public abstract void onBind(T item, V viewModel);

    public void onViewAttachedToWindow() {
    }

    public void onViewDetachedFromWindow() {
    }
}
