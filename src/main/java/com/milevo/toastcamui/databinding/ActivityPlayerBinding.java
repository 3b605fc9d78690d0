package com.milevo.toastcamui.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.milevo.toastcamui.R;
import com.milevo.toastcamui.player.PlayerActivityViewModel;
import com.milevo.toastcamui.player.extrastream.ExtraStreamViewModel;

public abstract class ActivityPlayerBinding extends ViewDataBinding {
  @NonNull
  public final Button btClose;

  @NonNull
  public final Button btEmergencyCall;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected PlayerActivityViewModel mViewModel;

  @Bindable
  protected ExtraStreamViewModel mExtraStreamViewModel;

  protected ActivityPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btClose, Button btEmergencyCall, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btClose = btClose;
    this.btEmergencyCall = btEmergencyCall;
    this.tvTitle = tvTitle;
  }

  public abstract void setViewModel(@Nullable PlayerActivityViewModel viewModel);

  @Nullable
  public PlayerActivityViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setExtraStreamViewModel(@Nullable ExtraStreamViewModel extraStreamViewModel);

  @Nullable
  public ExtraStreamViewModel getExtraStreamViewModel() {
    return mExtraStreamViewModel;
  }

  public static ActivityPlayerBinding bind(@NonNull View view) {
    return (ActivityPlayerBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_player);
  }
}
