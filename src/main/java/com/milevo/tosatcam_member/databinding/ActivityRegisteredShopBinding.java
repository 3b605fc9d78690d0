/*
 * Abstract binding for the registered shops layout: it exposes the RecyclerView and holds the
 * RegisteredShopViewModel that RegisteredShopActivity assigns. Each static inflate and bind method
 * ends in ViewDataBinding's inflateInternal or bind with R.layout.activity_registered_shop. When
 * none is given, DataBindingUtil's default component is used. A subclass supplies setViewModel and
 * the bindings.
 */
package com.milevo.tosatcam_member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.milevo.tosatcam_member.R;

/**
 * Base binding for activity_registered_shop: the list of the people registered to the user's
 * shops and its view model.
 */
public abstract class ActivityRegisteredShopBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor from the views found in the layout.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @Bindable
  protected com.milevo.tosatcam_member.activity.enter.RegisteredShopViewModel mViewModel;

  protected ActivityRegisteredShopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  /**
   * RegisteredShopActivity sets this in onCreate before load, so the first bind already sees the
   * view model.
   */
  public abstract void setViewModel(@Nullable com.milevo.tosatcam_member.activity.enter.RegisteredShopViewModel viewModel);

  @Nullable
  public com.milevo.tosatcam_member.activity.enter.RegisteredShopViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityRegisteredShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and defers to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityRegisteredShopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, through the two-argument form.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRegisteredShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the new views are added to root; the binding is returned either way.
    return ViewDataBinding.<ActivityRegisteredShopBinding>inflateInternal(inflater, R.layout.activity_registered_shop, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityRegisteredShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root element's layout params are not applied and nothing is attached.
    return ViewDataBinding.<ActivityRegisteredShopBinding>inflateInternal(inflater, R.layout.activity_registered_shop, null, false, component);
  }

  @NonNull
  public static ActivityRegisteredShopBinding bind(@NonNull View view) {
    // For a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRegisteredShopBinding bind(@NonNull View view, @Nullable Object component) {
    // Goes through ViewDataBinding's bind with this layout's id and casts the result to this type.
    return (ActivityRegisteredShopBinding)bind(component, view, R.layout.activity_registered_shop);
  }
}
