/*
 * Abstract binding for the navigation item row layout: it exposes the icon view, holds the
 * bindable item and view model, and offers static factories that inflate or bind the layout. The
 * one- and three-argument factories pass the default DataBindingComponent to the deprecated
 * overloads. Those overloads inflate R.layout.viewholder_navigation_item, or bind an existing
 * view, and cast the result to this type. The concrete subclass implements setItem and
 * setViewModel, which store the value and schedule a rebind.
 */
package com.milevo.tosatcam_member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ViewholderNavigationItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivIcon;
    /**
     * The subclass reads this during binding and on clicks; getItem returns the reference as
     * stored.
     */
    @Bindable
    protected com.milevo.tosatcam_member.activity.main.model.NavigationItem mItem;
    @Bindable
    protected com.milevo.tosatcam_member.activity.main.NavigationDrawerViewModel mViewModel;
    /**
     * The local field count passes unchanged to ViewDataBinding; ivIcon is the view that the
     * subclass found by tag.
     */
    protected ViewholderNavigationItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivIcon
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivIcon = ivIcon;
    }
    public abstract void setItem(@Nullable com.milevo.tosatcam_member.activity.main.model.NavigationItem Item);
    @Nullable
    public com.milevo.tosatcam_member.activity.main.model.NavigationItem getItem() {
        return mItem;
    }
    public abstract void setViewModel(@Nullable com.milevo.tosatcam_member.activity.main.NavigationDrawerViewModel ViewModel);
    @Nullable
    public com.milevo.tosatcam_member.activity.main.NavigationDrawerViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static ViewholderNavigationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The layout attaches to root only when attachToRoot is true; with a null root the row is
        // inflated without parent layout parameters.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewholderNavigationItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewholderNavigationItemBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ViewholderNavigationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast is needed because inflateInternal returns a general ViewDataBinding.
        return (ViewholderNavigationItemBinding) ViewDataBinding.inflateInternal(inflater, com.milevo.tosatcam_member.R.layout.viewholder_navigation_item, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ViewholderNavigationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ViewholderNavigationItemBinding) ViewDataBinding.inflateInternal(inflater, com.milevo.tosatcam_member.R.layout.viewholder_navigation_item, null, false, component);
    }
    @Deprecated
    @NonNull
    public static ViewholderNavigationItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view already inflated from this layout instead of inflating a new one.
        return (ViewholderNavigationItemBinding)bind(component, view, com.milevo.tosatcam_member.R.layout.viewholder_navigation_item);
    }
}
