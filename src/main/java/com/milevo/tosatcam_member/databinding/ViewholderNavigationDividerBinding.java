/*
 * Declares the typed binding for the navigation drawer divider layout. It holds a
 * NavigationDividerItem and a NavigationDrawerViewModel and exposes no child views. Every static
 * factory ends in the data binding library's inflateInternal or bind with
 * R.layout.viewholder_navigation_divider, using the default binding component unless one is
 * supplied. The setters are abstract, and ViewholderNavigationDividerBindingImpl implements them.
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
import com.milevo.tosatcam_member.activity.main.NavigationDrawerViewModel;
import com.milevo.tosatcam_member.activity.main.model.NavigationDividerItem;

public abstract class ViewholderNavigationDividerBinding extends ViewDataBinding {
  /**
   * Divider entry for this row; the Impl only stores it.
   */
  @Bindable
  protected NavigationDividerItem mItem;

  /**
   * Drawer view model passed in with the row; the Impl only stores it as well.
   */
  @Bindable
  protected NavigationDrawerViewModel mViewModel;

  /**
   * Takes only the root, since the layout exposes no view fields.
   */
  protected ViewholderNavigationDividerBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable NavigationDividerItem item);

  @Nullable
  public NavigationDividerItem getItem() {
    return mItem;
  }

  public abstract void setViewModel(@Nullable NavigationDrawerViewModel viewModel);

  @Nullable
  public NavigationDrawerViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates with the default component; with attachToRoot false, the parent is used only for
   * layout params.
   */
  @NonNull
  public static ViewholderNavigationDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Forwards the explicit component together with this layout id to inflateInternal.
   */
  @NonNull
  @Deprecated
  public static ViewholderNavigationDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewholderNavigationDividerBinding>inflateInternal(inflater, R.layout.viewholder_navigation_divider, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static ViewholderNavigationDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewholderNavigationDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewholderNavigationDividerBinding>inflateInternal(inflater, R.layout.viewholder_navigation_divider, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static ViewholderNavigationDividerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only for a view inflated from viewholder_navigation_divider.
   */
  @Deprecated
  public static ViewholderNavigationDividerBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ViewholderNavigationDividerBinding)bind(component, view, R.layout.viewholder_navigation_divider);
  }
}
