/*
 * Holds typed references to the views of the n_activity_setting layout and provides static inflate
 * and bind methods that create or attach a binding for it. It declares no bindable variable, so
 * callers fill these views and wire their listeners themselves through the public fields.
 */
package com.milevo.tosatcam_member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.milevo.tosatcam_member.R;

/**
 * 설정 화면
 */
public abstract class NActivitySettingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout LinearLayoutApplicationInfo;

  @NonNull
  public final LinearLayout LinearLayoutDeleteAccount;

  @NonNull
  public final LinearLayout LinearLayoutFamList1;

  @NonNull
  public final LinearLayout LinearLayoutFamList2;

  /**
   * Despite its LinearLayout-style name, this field is typed as a Button.
   */
  @NonNull
  public final Button LinearLayoutLogout;

  @NonNull
  public final LinearLayout LinearLayoutOpensource;

  @NonNull
  public final LinearLayout LinearLayoutPaycoPrivacy;

  @NonNull
  public final LinearLayout LinearLayoutPaycoUser;

  @NonNull
  public final TextView TextViewFamCnt1;

  @NonNull
  public final TextView TextViewFamCnt2;

  @NonNull
  public final TextView TextViewFamCnt2New;

  @NonNull
  public final RelativeLayout ViewSizeViewArea;

  @NonNull
  public final TextView tvUserInfo;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvViewSize;

  /**
   * viewActionbarArea and viewDeleteLine are typed as plain View, so only View methods are
   * available on them without a cast.
   */
  @NonNull
  public final View viewActionbarArea;

  @NonNull
  public final View viewDeleteLine;

  @NonNull
  public final LinearLayout viewFamArea;

  /**
   * The implementing class must pass views in exactly this order. Many parameters share a type
   * (LinearLayout, TextView), so swapping two of them still compiles but assigns views to the
   * wrong fields.
   */
  protected NActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout LinearLayoutApplicationInfo, LinearLayout LinearLayoutDeleteAccount,
      LinearLayout LinearLayoutFamList1, LinearLayout LinearLayoutFamList2,
      Button LinearLayoutLogout, LinearLayout LinearLayoutOpensource,
      LinearLayout LinearLayoutPaycoPrivacy, LinearLayout LinearLayoutPaycoUser,
      TextView TextViewFamCnt1, TextView TextViewFamCnt2, TextView TextViewFamCnt2New,
      RelativeLayout ViewSizeViewArea, TextView tvUserInfo, TextView tvVersion, TextView tvViewSize,
      View viewActionbarArea, View viewDeleteLine, LinearLayout viewFamArea) {
    super(_bindingComponent, _root, _localFieldCount);
    this.LinearLayoutApplicationInfo = LinearLayoutApplicationInfo;
    this.LinearLayoutDeleteAccount = LinearLayoutDeleteAccount;
    this.LinearLayoutFamList1 = LinearLayoutFamList1;
    this.LinearLayoutFamList2 = LinearLayoutFamList2;
    this.LinearLayoutLogout = LinearLayoutLogout;
    this.LinearLayoutOpensource = LinearLayoutOpensource;
    this.LinearLayoutPaycoPrivacy = LinearLayoutPaycoPrivacy;
    this.LinearLayoutPaycoUser = LinearLayoutPaycoUser;
    this.TextViewFamCnt1 = TextViewFamCnt1;
    this.TextViewFamCnt2 = TextViewFamCnt2;
    this.TextViewFamCnt2New = TextViewFamCnt2New;
    this.ViewSizeViewArea = ViewSizeViewArea;
    this.tvUserInfo = tvUserInfo;
    this.tvVersion = tvVersion;
    this.tvViewSize = tvViewSize;
    this.viewActionbarArea = viewActionbarArea;
    this.viewDeleteLine = viewDeleteLine;
    this.viewFamArea = viewFamArea;
  }

  /**
   * Uses the default DataBindingComponent; the parent and attachToRoot follow LayoutInflater's
   * usual rules.
   */
  @NonNull
  public static NActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (NActivitySettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.n_activity_setting, root,
            attachToRoot, component);
  }

  /**
   * No parent is given, so the root comes back unattached.
   */
  @NonNull
  public static NActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (NActivitySettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.n_activity_setting, null,
            false, component);
  }

  /**
   * Attaches a binding to an already inflated root of n_activity_setting, using the default
   * component.
   */
  public static NActivitySettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This deprecated overload takes the component as a plain Object and casts the result to this
   * binding type.
   */
  @Deprecated
  public static NActivitySettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (NActivitySettingBinding)ViewDataBinding.bind(component, view, R.layout.n_activity_setting);
  }
}
