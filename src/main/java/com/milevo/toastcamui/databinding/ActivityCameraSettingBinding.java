/*
 * Abstract binding of activity_camera_setting. It exposes progressBar and tvTitle and holds the
 * view model, while ActivityCameraSettingBindingImpl implements setViewModel and the view updates.
 * bind() attaches to a view that is already inflated, so that view's root tag must be the one
 * DataBinderMapperImpl expects.
 */
package com.milevo.toastcamui.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.milevo.toastcamui.R;
import com.milevo.toastcamui.setting.CameraSettingActivityViewModel;

public abstract class ActivityCameraSettingBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected CameraSettingActivityViewModel mViewModel;

  protected ActivityCameraSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.tvTitle = tvTitle;
  }

  /**
   * Marks the view model dirty and requests a rebind. Assigning mViewModel alone would not update
   * the views.
   */
  public abstract void setViewModel(@Nullable CameraSettingActivityViewModel viewModel);

  @Nullable
  public CameraSettingActivityViewModel getViewModel() {
    return mViewModel;
  }

  public static ActivityCameraSettingBinding bind(@NonNull View view) {
    // The cast holds because DataBinderMapperImpl builds ActivityCameraSettingBindingImpl for this
    // layout.
    return (ActivityCameraSettingBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_camera_setting);
  }
}
