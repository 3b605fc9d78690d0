/*
 * Abstract binding for the fragment_main_shop_detail layout: it holds twelve view references
 * marked non-null and a ShopDetailViewModel slot, and leaves setViewModel to a subclass. Static
 * inflate and bind overloads resolve the default binding component and pass it, with the layout
 * id, to ViewDataBinding. ViewDataBinding creates the instance, which is returned typed as this
 * class. Callers reach the views through the public final fields, which the constructor assigns.
 */
package com.milevo.tosatcam_member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.milevo.tosatcam_member.R;
import com.milevo.tosatcam_member.activity.main.ShopDetailViewModel;
import com.milevo.tosatcam_member.timeline.Enter2TimelineView;

public abstract class FragmentMainShopDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView btGoDetail;

  @NonNull
  public final ImageView ivBtEnter;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvBtEnter;

  @NonNull
  public final TextView tvRequestMsg;

  @NonNull
  public final LinearLayout viewBtArea;

  @NonNull
  public final ConstraintLayout viewContentArea;

  @NonNull
  public final TextView viewTextState;

  @NonNull
  public final TextView viewTextTime;

  /**
   * Typed as the app's own Enter2TimelineView, so callers can use its methods without a cast.
   */
  @NonNull
  public final Enter2TimelineView viewTimeBar;

  @NonNull
  public final LinearLayout viewTimeBlock;

  @Bindable
  protected ShopDetailViewModel mViewModel;

  protected FragmentMainShopDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btGoDetail, ImageView ivBtEnter, ProgressBar progressBar,
      RecyclerView recyclerView, TextView tvBtEnter, TextView tvRequestMsg, LinearLayout viewBtArea,
      ConstraintLayout viewContentArea, TextView viewTextState, TextView viewTextTime,
      Enter2TimelineView viewTimeBar, LinearLayout viewTimeBlock) {
    // Stores each view argument as given in its matching final field; _localFieldCount goes to
    // ViewDataBinding as the number of observable slots.
    super(_bindingComponent, _root, _localFieldCount);
    this.btGoDetail = btGoDetail;
    this.ivBtEnter = ivBtEnter;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.tvBtEnter = tvBtEnter;
    this.tvRequestMsg = tvRequestMsg;
    this.viewBtArea = viewBtArea;
    this.viewContentArea = viewContentArea;
    this.viewTextState = viewTextState;
    this.viewTextTime = viewTextTime;
    this.viewTimeBar = viewTimeBar;
    this.viewTimeBlock = viewTimeBlock;
  }

  /**
   * The implementing class decides whether storing the view model also triggers a rebind.
   */
  public abstract void setViewModel(@Nullable ShopDetailViewModel viewModel);

  @Nullable
  public ShopDetailViewModel getViewModel() {
    // Returns the last view model stored, or null if none has been set.
    return mViewModel;
  }

  @NonNull
  public static FragmentMainShopDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so the binding picks up any app-wide binding component that has
    // been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMainShopDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainShopDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMainShopDetailBinding>inflateInternal(inflater, R.layout.fragment_main_shop_detail, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentMainShopDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root is not attached and gets no layout parameters from a
    // container.
    return ViewDataBinding.<FragmentMainShopDetailBinding>inflateInternal(inflater, R.layout.fragment_main_shop_detail, null, false, component);
  }

  @NonNull
  public static FragmentMainShopDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainShopDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from fragment_main_shop_detail and casts the result to this
    // type.
    return (FragmentMainShopDetailBinding)bind(component, view, R.layout.fragment_main_shop_detail);
  }
}
