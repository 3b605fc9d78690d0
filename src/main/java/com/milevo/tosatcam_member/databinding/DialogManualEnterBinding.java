/*
 * Declares the six views of dialog_manual_enter as public final fields, plus the static factories
 * that create the binding. The short inflate and bind overloads fill in DataBindingUtil's default
 * component and go to the deprecated ones. Those call ViewDataBinding.inflateInternal or bind with
 * this layout's id. The framework then builds the concrete subclass, which finds the views and
 * passes them to the protected constructor.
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
 * Base binding for dialog_manual_enter (no variables): the manual enter/exit confirmation's views.
 */
public abstract class DialogManualEnterBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button btClose;

  @NonNull
  public final android.widget.Button btOk;

  @NonNull
  public final android.widget.CheckBox checkview1;

  @NonNull
  public final android.widget.ImageView ivClose;

  @NonNull
  public final android.widget.TextView tvDialogMessage;

  @NonNull
  public final android.widget.TextView tvDialogTitle;

  /**
   * _localFieldCount is the number of observed fields; DialogManualEnterBindingImpl passes 0 since
   * it observes nothing.
   */
  protected DialogManualEnterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.Button btClose,
      android.widget.Button btOk,
      android.widget.CheckBox checkview1,
      android.widget.ImageView ivClose,
      android.widget.TextView tvDialogMessage,
      android.widget.TextView tvDialogTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btClose = btClose;
    this.btOk = btOk;
    this.checkview1 = checkview1;
    this.ivClose = ivClose;
    this.tvDialogMessage = tvDialogMessage;
    this.tvDialogTitle = tvDialogTitle;
  }

  @NonNull
  public static DialogManualEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogManualEnterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogManualEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, attachToRoot false makes root only supply layout parameters, and
    // root may be null.
    return ViewDataBinding.<DialogManualEnterBinding>inflateInternal(inflater, R.layout.dialog_manual_enter, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogManualEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view gets no layout parameters from a container here.
    return ViewDataBinding.<DialogManualEnterBinding>inflateInternal(inflater, R.layout.dialog_manual_enter, null, false, component);
  }

  @NonNull
  public static DialogManualEnterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogManualEnterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of an inflated dialog_manual_enter layout.
    return (DialogManualEnterBinding)bind(component, view, R.layout.dialog_manual_enter);
  }
}
