/*
 * Declares the binding for fragment_main_shop: the SwipeRefreshLayout and ViewPager found in the
 * layout, the bound ShopViewModel, and static factories to inflate or bind. The view model field
 * is @Bindable and is set through the abstract setViewModel, while getViewModel returns it as it
 * stands. The short factories fill in DataBindingUtil's default component. They pass
 * R.layout.fragment_main_shop to ViewDataBinding.inflateInternal or bind.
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
 * Base binding for fragment_main_shop: the pull-to-refresh root and the shop pager; the Impl
 * subclass does the binding.
 */
public abstract class FragmentMainShopBinding extends ViewDataBinding {
  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final androidx.viewpager.widget.ViewPager viewPager;

  /**
   * Null until setViewModel runs.
   */
  @Bindable
  protected com.milevo.tosatcam_member.activity.main.ShopViewModel mViewModel;

  protected FragmentMainShopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout,
      androidx.viewpager.widget.ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.viewPager = viewPager;
  }

  public abstract void setViewModel(@Nullable com.milevo.tosatcam_member.activity.main.ShopViewModel viewModel);

  @Nullable
  public com.milevo.tosatcam_member.activity.main.ShopViewModel getViewModel() {
    // Returns null before any view model is set.
    return mViewModel;
  }

  @NonNull
  public static FragmentMainShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMainShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot false makes root only supply layout parameters; root may be null.
    return ViewDataBinding.<FragmentMainShopBinding>inflateInternal(inflater, R.layout.fragment_main_shop, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentMainShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root gets no container layout parameters here.
    return ViewDataBinding.<FragmentMainShopBinding>inflateInternal(inflater, R.layout.fragment_main_shop, null, false, component);
  }

  @NonNull
  public static FragmentMainShopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainShopBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root of an inflated fragment_main_shop layout.
    return (FragmentMainShopBinding)bind(component, view, R.layout.fragment_main_shop);
  }
}
