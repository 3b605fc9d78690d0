/*
 * Declares the handles for the viewholder_board_enter_item row layout: two text views, a
 * HistoryDataItem and a ShopDetailViewModel. The subclass implements the setters, which store into
 * mItem and mViewModel and schedule a rebind; the getters here just return those fields. The
 * static inflate and bind overloads fill in the default component when none is given and build the
 * binding for this layout id.
 */
package com.milevo.tosatcam_member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.milevo.tosatcam_member.activity.main.ShopDetailViewModel;
import com.milevo.tosatcam_member.activity.main.model.HistoryDataItem;

public abstract class ViewholderBoardEnterItemBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.TextView tvDate;

    @NonNull
    public final android.widget.TextView tvTime;

    /**
     * Set only through setItem and null until the first call. The click handler passes whatever
     * this holds at the moment of the click.
     */
    @Bindable
    protected HistoryDataItem mItem;

    /**
     * While this is null, clicks on the row do nothing, because the subclass checks it before
     * calling it.
     */
    @Bindable
    protected ShopDetailViewModel mViewModel;

    protected ViewholderBoardEnterItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView tvDate
        , android.widget.TextView tvTime
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvDate = tvDate;
        this.tvTime = tvTime;
    }

    /**
     * Implementations mark the item dirty and request a rebind so that tvDate and tvTime refresh
     * on the next pass.
     */
    public abstract void setItem(@Nullable HistoryDataItem item);

    @Nullable
    public HistoryDataItem getItem() {
        return mItem;
    };

    public abstract void setViewModel(@Nullable ShopDetailViewModel viewModel);

    @Nullable
    public ShopDetailViewModel getViewModel() {
        return mViewModel;
    };

    /**
     * Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
     */
    @NonNull
    @Deprecated
    public static ViewholderBoardEnterItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component)
    {
        return androidx.databinding.ViewDataBinding.<ViewholderBoardEnterItemBinding>inflateInternal(inflater, com.milevo.tosatcam_member.R.layout.viewholder_board_enter_item, root, attachToRoot, component);
    }

    @NonNull
    public static ViewholderBoardEnterItemBinding inflate(@NonNull LayoutInflater inflater)
    {
        // Inflates without a parent; use the three-argument overload to apply a parent's layout
        // parameters.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Use {@link #inflate(LayoutInflater)} instead.
     */
    @NonNull
    @Deprecated
    public static ViewholderBoardEnterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component)
    {
        return androidx.databinding.ViewDataBinding.<ViewholderBoardEnterItemBinding>inflateInternal(inflater, com.milevo.tosatcam_member.R.layout.viewholder_board_enter_item, null, false, component);
    }

    @NonNull
    public static ViewholderBoardEnterItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot)
    {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ViewholderBoardEnterItemBinding bind(@NonNull View view)
    {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Use {@link #bind(View)} instead.
     */
    @Deprecated
    public static ViewholderBoardEnterItemBinding bind(@NonNull View view, @Nullable Object component)
    {
        // The view must be the root of this row layout for the cast to hold.
        return (ViewholderBoardEnterItemBinding)bind(component, view, com.milevo.tosatcam_member.R.layout.viewholder_board_enter_item);
    }
}
