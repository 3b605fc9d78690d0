/*
 * Declares the typed binding for fragment_navigation_drawer. It holds the layout's RecyclerView
 * and the bindable NavigationDrawerViewModel, and its static inflate and bind methods create or
 * attach instances for that layout. Storing a view model goes through the abstract setViewModel,
 * where the implementing class records a dirty bit and requests a rebind.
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
import androidx.recyclerview.widget.RecyclerView;

import com.milevo.tosatcam_member.R;
import com.milevo.tosatcam_member.activity.main.NavigationDrawerViewModel;

public abstract class FragmentNavigationDrawerBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Written by the implementing class's setViewModel; getViewModel only returns it and triggers no
   * binding.
   */
  @Bindable
  protected NavigationDrawerViewModel mViewModel;

  protected FragmentNavigationDrawerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  public abstract void setViewModel(@Nullable NavigationDrawerViewModel viewModel);

  @Nullable
  public NavigationDrawerViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default DataBindingComponent. With attachToRoot false, the parent only supplies
   * layout parameters and the root is not added to it.
   */
  @NonNull
  public static FragmentNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (FragmentNavigationDrawerBinding) ViewDataBinding.inflateInternal(inflater,
            R.layout.fragment_navigation_drawer, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root comes back unattached and without parent layout
   * parameters.
   */
  @NonNull
  public static FragmentNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentNavigationDrawerBinding) ViewDataBinding.inflateInternal(inflater,
            R.layout.fragment_navigation_drawer, null, false, component);
  }

  /**
   * Attaches a binding to an already inflated root of fragment_navigation_drawer, using the
   * default component.
   */
  public static FragmentNavigationDrawerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNavigationDrawerBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentNavigationDrawerBinding)ViewDataBinding.bind(component, view, R.layout.fragment_navigation_drawer);
  }
}
