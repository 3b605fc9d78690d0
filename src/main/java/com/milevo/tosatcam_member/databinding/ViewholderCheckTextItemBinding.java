/*
 * Declares the handles for the viewholder_check_text_item row layout: the ImageView ivCheck, a
 * CheckTextItem and a PermissionCheckViewModel. The subclass implements both setters, which store
 * into mItem and mViewModel and schedule a rebind; the getters here return those fields as last
 * set. The static inflate and bind overloads fill in the default component when none is given and
 * build the binding for this layout id.
 */
package com.milevo.tosatcam_member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.milevo.tosatcam_member.activity.permission.PermissionCheckViewModel;
import com.milevo.tosatcam_member.activity.permission.model.CheckTextItem;

public abstract class ViewholderCheckTextItemBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Only the check image has a public field; the subclass keeps the row's title text view
     * privately.
     */
    @NonNull
    public final android.widget.ImageView ivCheck;

    /**
     * The subclass reads this both to draw the row and as the argument of the click callback; it
     * stays null until setItem runs.
     */
    @Bindable
    protected CheckTextItem mItem;

    @Bindable
    protected PermissionCheckViewModel mViewModel;

    protected ViewholderCheckTextItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivCheck
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCheck = ivCheck;
    }

    /**
     * Implementations mark the item dirty so the check image and title redraw on the next pass.
     */
    public abstract void setItem(@Nullable CheckTextItem item);

    @Nullable
    public CheckTextItem getItem() {
        return mItem;
    };

    public abstract void setViewModel(@Nullable PermissionCheckViewModel viewModel);

    @Nullable
    public PermissionCheckViewModel getViewModel() {
        return mViewModel;
    };

    /**
     * Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
     */
    @NonNull
    @Deprecated
    public static ViewholderCheckTextItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component)
    {
        return androidx.databinding.ViewDataBinding.<ViewholderCheckTextItemBinding>inflateInternal(inflater, com.milevo.tosatcam_member.R.layout.viewholder_check_text_item, root, attachToRoot, component);
    }

    @NonNull
    public static ViewholderCheckTextItemBinding inflate(@NonNull LayoutInflater inflater)
    {
        // Uses the default component and no parent view.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Use {@link #inflate(LayoutInflater)} instead.
     */
    @NonNull
    @Deprecated
    public static ViewholderCheckTextItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component)
    {
        return androidx.databinding.ViewDataBinding.<ViewholderCheckTextItemBinding>inflateInternal(inflater, com.milevo.tosatcam_member.R.layout.viewholder_check_text_item, null, false, component);
    }

    @NonNull
    public static ViewholderCheckTextItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot)
    {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ViewholderCheckTextItemBinding bind(@NonNull View view)
    {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Use {@link #bind(View)} instead.
     */
    @Deprecated
    public static ViewholderCheckTextItemBinding bind(@NonNull View view, @Nullable Object component)
    {
        // Expects the root view of viewholder_check_text_item for the cast to hold.
        return (ViewholderCheckTextItemBinding)bind(component, view, com.milevo.tosatcam_member.R.layout.viewholder_check_text_item);
    }
}
