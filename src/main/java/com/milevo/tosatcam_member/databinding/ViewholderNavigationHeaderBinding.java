/*
 * Declares the typed binding for the navigation drawer header layout. It exposes the account
 * settings button and the my-account text as public fields, and holds a NavigationHeaderItem and a
 * NavigationDrawerViewModel for the layout's expressions. Every static factory ends in the data
 * binding library's inflateInternal or bind with R.layout.viewholder_navigation_header, using the
 * default binding component unless one is passed. The constructor takes the two views already
 * pulled out of the layout, and the variable setters are abstract.
 */
package com.milevo.tosatcam_member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.milevo.tosatcam_member.R;
import com.milevo.tosatcam_member.activity.main.NavigationDrawerViewModel;
import com.milevo.tosatcam_member.activity.main.model.NavigationHeaderItem;

public abstract class ViewholderNavigationHeaderBinding extends ViewDataBinding {
  /**
   * Account settings button taken from the inflated header layout.
   */
  @NonNull
  public final ImageButton btAccountSetting;

  /**
   * My-account text taken from the inflated header layout.
   */
  @NonNull
  public final TextView tvMyAccount;

  /**
   * Header entry for the drawer; null until setItem is called.
   */
  @Bindable
  protected NavigationHeaderItem mItem;

  /**
   * Drawer view model available to the header's bindings; null until it is set.
   */
  @Bindable
  protected NavigationDrawerViewModel mViewModel;

  /**
   * The subclass supplies the views found in the layout, and this constructor only stores them.
   */
  protected ViewholderNavigationHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton btAccountSetting, TextView tvMyAccount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btAccountSetting = btAccountSetting;
    this.tvMyAccount = tvMyAccount;
  }

  public abstract void setItem(@Nullable NavigationHeaderItem item);

  @Nullable
  public NavigationHeaderItem getItem() {
    return mItem;
  }

  public abstract void setViewModel(@Nullable NavigationDrawerViewModel viewModel);

  @Nullable
  public NavigationDrawerViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates with the default component; the parent supplies layout params and is attached to only
   * when attachToRoot is true.
   */
  @NonNull
  public static ViewholderNavigationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Forwards the explicit component together with this layout id to inflateInternal.
   */
  @NonNull
  @Deprecated
  public static ViewholderNavigationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewholderNavigationHeaderBinding>inflateInternal(inflater, R.layout.viewholder_navigation_header, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static ViewholderNavigationHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewholderNavigationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewholderNavigationHeaderBinding>inflateInternal(inflater, R.layout.viewholder_navigation_header, null, false, component);
  }

  /**
   * Binds a header view that has already been inflated, using the default component.
   */
  public static ViewholderNavigationHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only when the view was inflated from viewholder_navigation_header.
   */
  @Deprecated
  public static ViewholderNavigationHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ViewholderNavigationHeaderBinding)bind(component, view, R.layout.viewholder_navigation_header);
  }
}
