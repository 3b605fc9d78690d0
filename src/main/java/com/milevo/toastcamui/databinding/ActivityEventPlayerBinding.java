/*
 * Abstract binding of activity_event_player. It holds public final references to the player's
 * controls and the EventPlayerViewModel. Fields with Landscape in their names form a second set of
 * controls, with their own seekbar and three time labels, next to seekbar and the plain buttons.
 * ActivityEventPlayerBindingImpl passes the views in and implements setViewModel. bind() attaches
 * to an inflated view through DataBindingUtil and the mappers.
 */
package com.milevo.toastcamui.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.milevo.toastcamui.R;
import com.milevo.toastcamui.event.player.EventPlayerViewModel;

public abstract class ActivityEventPlayerBinding extends ViewDataBinding {
  /**
   * Each field is marked NonNull, so every one of these views must exist in the layout the binding
   * is built from.
   */
  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final Button btPlay;

  @NonNull
  public final Button btTimeline;

  @NonNull
  public final Button btRotate;

  @NonNull
  public final Button btClose;

  @NonNull
  public final ImageButton btLandscapeControll;

  @NonNull
  public final ImageButton btLandscapePrev;

  @NonNull
  public final TextView tvLandscapeCurrentTime;

  @NonNull
  public final SeekBar seekbarLandscape;

  @NonNull
  public final TextView tvLandscapeDuration;

  @NonNull
  public final TextView tvLandscapeTime;

  @NonNull
  public final ImageButton btLandscapeNext;

  @NonNull
  public final ImageButton btLandscapeScale;

  @Bindable
  protected EventPlayerViewModel mViewModel;

  /**
   * The views arrive in this fixed order, and each is stored in the field of the same name. The
   * implementation must pass them in exactly this order.
   */
  protected ActivityEventPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SeekBar seekbar, Button btPlay, Button btTimeline, Button btRotate, Button btClose,
      ImageButton btLandscapeControll, ImageButton btLandscapePrev, TextView tvLandscapeCurrentTime,
      SeekBar seekbarLandscape, TextView tvLandscapeDuration, TextView tvLandscapeTime,
      ImageButton btLandscapeNext, ImageButton btLandscapeScale) {
    super(_bindingComponent, _root, _localFieldCount);
    this.seekbar = seekbar;
    this.btPlay = btPlay;
    this.btTimeline = btTimeline;
    this.btRotate = btRotate;
    this.btClose = btClose;
    this.btLandscapeControll = btLandscapeControll;
    this.btLandscapePrev = btLandscapePrev;
    this.tvLandscapeCurrentTime = tvLandscapeCurrentTime;
    this.seekbarLandscape = seekbarLandscape;
    this.tvLandscapeDuration = tvLandscapeDuration;
    this.tvLandscapeTime = tvLandscapeTime;
    this.btLandscapeNext = btLandscapeNext;
    this.btLandscapeScale = btLandscapeScale;
  }

  /**
   * Implemented by ActivityEventPlayerBindingImpl, which stores the model in mViewModel and
   * rebinds the views.
   */
  public abstract void setViewModel(@Nullable EventPlayerViewModel viewModel);

  @Nullable
  public EventPlayerViewModel getViewModel() {
    return mViewModel;
  }

  public static ActivityEventPlayerBinding bind(@NonNull View view) {
    // The cast holds because DataBinderMapperImpl builds ActivityEventPlayerBindingImpl when the
    // root tag matches this layout.
    return (ActivityEventPlayerBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_event_player);
  }
}
