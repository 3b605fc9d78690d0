/*
 * Abstract binding for the permission guide layout: it holds the confirm button and the view
 * model, while a subclass supplies setViewModel and the bindings. Every static factory ends in
 * ViewDataBinding's inflateInternal or bind with R.layout.activity_permission_guide. When no
 * component is given, DataBindingUtil's default component is used. Use inflate to create a new
 * view tree, or bind for one already inflated.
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
 * Base binding for activity_permission_guide: the guide's confirm button and its view model.
 */
public abstract class ActivityPermissionGuideBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView btConfirm;

  @Bindable
  protected com.milevo.tosatcam_member.activity.permission.PermissionGuideViewModel mViewModel;

  protected ActivityPermissionGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView btConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btConfirm = btConfirm;
  }

  public abstract void setViewModel(@Nullable com.milevo.tosatcam_member.activity.permission.PermissionGuideViewModel viewModel);

  @Nullable
  public com.milevo.tosatcam_member.activity.permission.PermissionGuideViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityPermissionGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The short forms supply the default component and defer to the deprecated overloads, which do
    // the work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPermissionGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPermissionGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the new views are added to root; the binding is returned either way.
    return ViewDataBinding.<ActivityPermissionGuideBinding>inflateInternal(inflater, R.layout.activity_permission_guide, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityPermissionGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root element's layout params are not applied and nothing is attached.
    return ViewDataBinding.<ActivityPermissionGuideBinding>inflateInternal(inflater, R.layout.activity_permission_guide, null, false, component);
  }

  @NonNull
  public static ActivityPermissionGuideBinding bind(@NonNull View view) {
    // For a view already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPermissionGuideBinding bind(@NonNull View view, @Nullable Object component) {
    // Goes through ViewDataBinding's bind with this layout's id and casts the result to this type.
    return (ActivityPermissionGuideBinding)bind(component, view, R.layout.activity_permission_guide);
  }
}
