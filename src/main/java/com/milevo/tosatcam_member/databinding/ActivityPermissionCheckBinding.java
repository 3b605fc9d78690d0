/*
 * Declares the binding type for the permission-check layout: it exposes four views as final fields
 * and holds a nullable PermissionCheckViewModel that subclasses set through setViewModel. The
 * static inflate and bind factories all end in inflateInternal or the base bind call with
 * R.layout.activity_permission_check, and the non-deprecated overloads pass DataBindingUtil's
 * default component.
 */
package com.milevo.tosatcam_member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.milevo.tosatcam_member.R;
import com.milevo.tosatcam_member.activity.permission.PermissionCheckViewModel;

public abstract class ActivityPermissionCheckBinding extends ViewDataBinding {
  /**
   * Bindable field that the concrete setViewModel assigns and getViewModel returns; it stays null
   * until a model is set.
   */
  @Bindable
  protected PermissionCheckViewModel mViewModel;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  public final TextView tvSub;

  public final TextView tvTitle;

  /**
   * _localFieldCount is how many observed values the subclass reserves slots for.
   */
  protected ActivityPermissionCheckBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, RecyclerView recyclerView, TextView tvSub, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.tvSub = tvSub;
    this.tvTitle = tvTitle;
  }

  public abstract void setViewModel(@Nullable PermissionCheckViewModel viewModel);

  @Nullable
  public PermissionCheckViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityPermissionCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPermissionCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPermissionCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attachToRoot false, so the layout is inflated detached.
    return (ActivityPermissionCheckBinding)inflateInternal(inflater, R.layout.activity_permission_check, null, false, component);
  }

  @NonNull
  @Deprecated
  public static ActivityPermissionCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityPermissionCheckBinding)inflateInternal(inflater, R.layout.activity_permission_check, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPermissionCheckBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPermissionCheckBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view hierarchy that already exists instead of inflating a new one, and casts the
    // result to this type.
    return (ActivityPermissionCheckBinding)bind(component, view, R.layout.activity_permission_check);
  }
}
