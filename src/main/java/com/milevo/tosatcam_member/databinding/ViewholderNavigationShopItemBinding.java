/*
 * Abstract binding for the navigation shop row layout; it exposes no views as fields and only
 * holds the bindable item and view model. Its static factories pass the default
 * DataBindingComponent to deprecated overloads. Those overloads inflate
 * R.layout.viewholder_navigation_shop_item, or bind an existing view, and cast the result to this
 * type. The subclass's setters store the value and schedule a rebind.
 */
package com.milevo.tosatcam_member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ViewholderNavigationShopItemBinding extends ViewDataBinding {
    /**
     * getItem returns what the last setItem stored; the subclass reads this field during binding
     * and when the row is clicked.
     */
    @Bindable
    protected com.milevo.tosatcam_member.activity.main.model.NavigationShopItem mItem;
    @Bindable
    protected com.milevo.tosatcam_member.activity.main.NavigationDrawerViewModel mViewModel;
    /**
     * No view of this layout is exposed as a field, so only the root and the local field count
     * reach ViewDataBinding.
     */
    protected ViewholderNavigationShopItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setItem(@Nullable com.milevo.tosatcam_member.activity.main.model.NavigationShopItem Item);
    @Nullable
    public com.milevo.tosatcam_member.activity.main.model.NavigationShopItem getItem() {
        return mItem;
    }
    public abstract void setViewModel(@Nullable com.milevo.tosatcam_member.activity.main.NavigationDrawerViewModel ViewModel);
    @Nullable
    public com.milevo.tosatcam_member.activity.main.NavigationDrawerViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static ViewholderNavigationShopItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, a non-null root only supplies layout parameters and the row
        // comes back detached.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewholderNavigationShopItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewholderNavigationShopItemBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ViewholderNavigationShopItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ViewholderNavigationShopItemBinding) ViewDataBinding.inflateInternal(inflater, com.milevo.tosatcam_member.R.layout.viewholder_navigation_shop_item, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ViewholderNavigationShopItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the four-argument inflate, with no root and no attaching.
        return (ViewholderNavigationShopItemBinding) ViewDataBinding.inflateInternal(inflater, com.milevo.tosatcam_member.R.layout.viewholder_navigation_shop_item, null, false, component);
    }
    @Deprecated
    @NonNull
    public static ViewholderNavigationShopItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view already inflated from this layout instead of inflating a new one.
        return (ViewholderNavigationShopItemBinding)bind(component, view, com.milevo.tosatcam_member.R.layout.viewholder_navigation_shop_item);
    }
}
