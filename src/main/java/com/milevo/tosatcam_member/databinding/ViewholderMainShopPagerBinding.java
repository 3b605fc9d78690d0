/*
 * Declares the typed binding for the shop pager indicator layout. It carries a ShopPager item and
 * a MainViewModel variable but exposes no child views, because the layout's root is the only view
 * involved. Every static factory ends in the data binding library's inflateInternal or bind with
 * R.layout.viewholder_main_shop_pager, using the default binding component unless one is given.
 * The setters are abstract and are implemented in ViewholderMainShopPagerBindingImpl.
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
import com.milevo.tosatcam_member.activity.main.MainViewModel;
import com.milevo.tosatcam_member.activity.main.model.ShopPager;

public abstract class ViewholderMainShopPagerBinding extends ViewDataBinding {
  /**
   * Pager entry whose selected state decides which dot image the root shows.
   */
  @Bindable
  protected ShopPager mItem;

  /**
   * Kept for the layout's variable set; the Impl stores it without rebinding.
   */
  @Bindable
  protected MainViewModel mViewModel;

  /**
   * Takes only the root, since the layout exposes no view fields.
   */
  protected ViewholderMainShopPagerBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable ShopPager item);

  @Nullable
  public ShopPager getItem() {
    return mItem;
  }

  public abstract void setViewModel(@Nullable MainViewModel viewModel);

  @Nullable
  public MainViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates with the default component; the parent only supplies layout params unless
   * attachToRoot is true.
   */
  @NonNull
  public static ViewholderMainShopPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Forwards the explicit component together with this layout id to inflateInternal.
   */
  @NonNull
  @Deprecated
  public static ViewholderMainShopPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewholderMainShopPagerBinding>inflateInternal(inflater, R.layout.viewholder_main_shop_pager, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static ViewholderMainShopPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewholderMainShopPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewholderMainShopPagerBinding>inflateInternal(inflater, R.layout.viewholder_main_shop_pager, null, false, component);
  }

  /**
   * Binds an existing view that was inflated from this layout.
   */
  public static ViewholderMainShopPagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only when the view came from viewholder_main_shop_pager.
   */
  @Deprecated
  public static ViewholderMainShopPagerBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewholderMainShopPagerBinding)bind(component, view, R.layout.viewholder_main_shop_pager);
  }
}
