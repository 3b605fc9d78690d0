/*
 * Typed handle for the activity_intro layout: nine public final fields give direct access to its
 * image, text, layout and progress views. The static inflate overloads create the layout, and the
 * bind overloads attach to an existing view. All of them end in the data-binding library's
 * inflateInternal or bind with R.layout.activity_intro, and the concrete subclass in this package
 * fills the fields.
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
import androidx.annotation.UiThread;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.milevo.tosatcam_member.R;

public abstract class ActivityIntroBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivJoinPayco;
    @NonNull
    public final ImageView ivLogo;
    @NonNull
    public final TextView tvSubtitle;
    @NonNull
    public final LinearLayout viewLoading;
    @NonNull
    public final LinearLayout viewPayco;
    @NonNull
    public final TextView viewPaycoEx;
    @NonNull
    public final LinearLayout viewPaycoJoin;
    @NonNull
    public final ProgressBar viewProgress;
    @NonNull
    public final LinearLayout viewSplash;

    /**
     * Protected, so a subclass supplies the views; each is stored as passed, and _localFieldCount
     * goes to ViewDataBinding to size its table of observed fields.
     */
    protected ActivityIntroBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivJoinPayco, ImageView ivLogo, TextView tvSubtitle, LinearLayout viewLoading, LinearLayout viewPayco, TextView viewPaycoEx, LinearLayout viewPaycoJoin, ProgressBar viewProgress, LinearLayout viewSplash) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivJoinPayco = ivJoinPayco;
        this.ivLogo = ivLogo;
        this.tvSubtitle = tvSubtitle;
        this.viewLoading = viewLoading;
        this.viewPayco = viewPayco;
        this.viewPaycoEx = viewPaycoEx;
        this.viewPaycoJoin = viewPaycoJoin;
        this.viewProgress = viewProgress;
        this.viewSplash = viewSplash;
    }

    @NonNull
    @UiThread
    public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot) {
        // The non-deprecated overloads fill in DataBindingUtil.getDefaultComponent() and forward
        // to the deprecated ones that take a component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @UiThread
    public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @UiThread
    @Deprecated
    public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable Object bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // to a view hierarchy itself.
        return (ActivityIntroBinding) inflateInternal(inflater, R.layout.activity_intro, null, false,
                bindingComponent);
    }

    @NonNull
    @UiThread
    @Deprecated
    public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is true, the layout is added to root; otherwise root only supplies
        // layout parameters.
        return (ActivityIntroBinding) inflateInternal(inflater, R.layout.activity_intro, root, attachToRoot,
                bindingComponent);
    }

    public static ActivityIntroBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityIntroBinding bind(@NonNull View view,
                                            @Nullable Object bindingComponent) {
        // view must be the root of an activity_intro layout.
        return (ActivityIntroBinding) bind(bindingComponent, view, R.layout.activity_intro);
    }
}
