/*
 * Declares the typed binding for the check-text line item layout. It exposes the check icon and
 * two text views as public fields, and keeps the item and view model variables that the layout
 * reads. Every static factory ends in the data binding library's inflateInternal or bind with
 * R.layout.viewholder_check_text_line_item, using the default binding component unless one is
 * passed in. The variable setters are abstract, and ViewholderCheckTextLineItemBindingImpl
 * implements them by setting dirty flags and scheduling a rebind.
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
import com.milevo.tosatcam_member.activity.permission.PermissionCheckViewModel;
import com.milevo.tosatcam_member.activity.permission.model.CheckTextLineItem;

public abstract class ViewholderCheckTextLineItemBinding extends ViewDataBinding {
  /**
   * Check icon whose drawable switches between the selected and unselected images according to the
   * item's check value; the Impl takes it from binding slot 1.
   */
  @NonNull
  public final ImageView ivCheck;

  /**
   * First subtitle text; the Impl takes it from slot 3, not slot 2, so it is not in layout order
   * after the title.
   */
  @NonNull
  public final TextView tvCheckSub1;

  /**
   * Title text, taken from binding slot 2.
   */
  @NonNull
  public final TextView tvCheckTitle;

  /**
   * Item currently shown; null until setItem is called, and read by the bindings and the root
   * click callback.
   */
  @Bindable
  protected CheckTextLineItem mItem;

  /**
   * View model that receives the row's click; setting it does not redraw any view.
   */
  @Bindable
  protected PermissionCheckViewModel mViewModel;

  /**
   * The subclass passes the view references already pulled out of the layout's binding array, and
   * this constructor only stores them.
   */
  protected ViewholderCheckTextLineItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivCheck, TextView tvCheckSub1, TextView tvCheckTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCheck = ivCheck;
    this.tvCheckSub1 = tvCheckSub1;
    this.tvCheckTitle = tvCheckTitle;
  }

  public abstract void setItem(@Nullable CheckTextLineItem item);

  @Nullable
  public CheckTextLineItem getItem() {
    return mItem;
  }

  public abstract void setViewModel(@Nullable PermissionCheckViewModel viewModel);

  @Nullable
  public PermissionCheckViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates with the default binding component; with attachToRoot false, the parent only supplies
   * layout params.
   */
  @NonNull
  public static ViewholderCheckTextLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the explicit binding component through to inflateInternal together with this layout id.
   */
  @NonNull
  @Deprecated
  public static ViewholderCheckTextLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewholderCheckTextLineItemBinding>inflateInternal(inflater, R.layout.viewholder_check_text_line_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no parent layout params.
   */
  @NonNull
  public static ViewholderCheckTextLineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewholderCheckTextLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewholderCheckTextLineItemBinding>inflateInternal(inflater, R.layout.viewholder_check_text_line_item, null, false, component);
  }

  /**
   * Binds a view that has already been inflated from this layout, using the default component.
   */
  public static ViewholderCheckTextLineItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only when the view's layout tag matches viewholder_check_text_line_item.
   */
  @Deprecated
  public static ViewholderCheckTextLineItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ViewholderCheckTextLineItemBinding)bind(component, view, R.layout.viewholder_check_text_line_item);
  }
}
