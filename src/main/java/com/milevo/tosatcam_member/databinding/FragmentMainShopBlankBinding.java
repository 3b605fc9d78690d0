/*
 * Declares the icon view and view-model slot for the fragment_main_shop_blank layout, plus static
 * factories that inflate or bind that layout and return the result typed as this class. The public
 * inflate and bind overloads pass the default binding component to the deprecated overloads. Those
 * overloads hand the component and the layout id to ViewDataBinding.
 */
package com.milevo.tosatcam_member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.milevo.tosatcam_member.R;
import com.milevo.tosatcam_member.activity.main.MainViewModel;

public abstract class FragmentMainShopBlankBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  /**
   * Set through the abstract setViewModel and read back by getViewModel.
   */
  @Bindable
  protected MainViewModel mViewModel;

  protected FragmentMainShopBlankBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon) {
    // _localFieldCount tells ViewDataBinding how many observable slots the subclass registers.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
  }

  public abstract void setViewModel(@Nullable MainViewModel viewModel);

  @Nullable
  public MainViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentMainShopBlankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMainShopBlankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainShopBlankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMainShopBlankBinding>inflateInternal(inflater, R.layout.fragment_main_shop_blank, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentMainShopBlankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view is neither attached nor given layout parameters
    // from a container.
    return ViewDataBinding.<FragmentMainShopBlankBinding>inflateInternal(inflater, R.layout.fragment_main_shop_blank, null, false, component);
  }

  @NonNull
  public static FragmentMainShopBlankBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainShopBlankBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from fragment_main_shop_blank and casts the result to this
    // type.
    return (FragmentMainShopBlankBinding)bind(component, view, R.layout.fragment_main_shop_blank);
  }
}
