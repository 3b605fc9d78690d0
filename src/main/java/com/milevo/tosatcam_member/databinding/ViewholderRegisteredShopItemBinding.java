/*
 * Abstract binding for the registered shop row layout: it exposes the thumbnail image view and the
 * shop name text view, and holds the bindable RegisteredShopItem and RegisteredShopViewModel. Its
 * static factories inflate or bind R.layout.viewholder_registered_shop_item. The short factories
 * pass the default DataBindingComponent to deprecated overloads, which do the work and cast the
 * result to this type. A concrete subclass supplies setItem and setViewModel.
 */
package com.milevo.tosatcam_member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.milevo.tosatcam_member.R;
import com.milevo.tosatcam_member.activity.enter.RegisteredShopViewModel;
import com.milevo.tosatcam_member.activity.enter.model.RegisteredShopItem;

public abstract class ViewholderRegisteredShopItemBinding extends ViewDataBinding {
    /**
     * Set once in the constructor; being final, it keeps pointing at that view for the life of the
     * binding.
     */
    @NonNull
    public final ImageView NetworkImageViewThumb;
    @NonNull
    public final TextView tvShopName;
    /**
     * Protected so the concrete binding can read it during binding; getItem returns this reference
     * as stored.
     */
    @Bindable
    protected RegisteredShopItem mItem;
    @Bindable
    protected RegisteredShopViewModel mViewModel;
    protected ViewholderRegisteredShopItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView NetworkImageViewThumb
        , TextView tvShopName
        ) {
        // The local field count goes straight to ViewDataBinding before the two views are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.NetworkImageViewThumb = NetworkImageViewThumb;
        this.tvShopName = tvShopName;
    }
    public abstract void setItem(@Nullable RegisteredShopItem Item);
    @Nullable
    public RegisteredShopItem getItem() {
        return mItem;
    }
    public abstract void setViewModel(@Nullable RegisteredShopViewModel ViewModel);
    @Nullable
    public RegisteredShopViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static ViewholderRegisteredShopItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Attaches to root only when attachToRoot is true; with a null root the row is inflated
        // without parent layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewholderRegisteredShopItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewholderRegisteredShopItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ViewholderRegisteredShopItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ViewholderRegisteredShopItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.viewholder_registered_shop_item, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ViewholderRegisteredShopItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the four-argument inflate, with no root and no attaching.
        return (ViewholderRegisteredShopItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.viewholder_registered_shop_item, null, false, component);
    }
    @Deprecated
    @NonNull
    public static ViewholderRegisteredShopItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view already inflated from this layout instead of inflating a new one.
        return (ViewholderRegisteredShopItemBinding)bind(component, view, R.layout.viewholder_registered_shop_item);
    }
}
