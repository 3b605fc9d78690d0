/*
 * Declares the typed view handles for the n_activity_setting_pri layout and the static entry
 * points that create them. The inflate and bind overloads without a component argument look up the
 * library's default component. They then delegate to the deprecated overloads that take one, which
 * call the ViewDataBinding helpers with this layout's resource id. Those helpers build the
 * concrete subclass, whose constructor supplies every view field here. The class declares no
 * bindable variables.
 */
package com.milevo.tosatcam_member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class NActivitySettingPriBinding extends androidx.databinding.ViewDataBinding {

    /**
     * These fields are filled only through the constructor below, and each names one view found in
     * the layout. Code holding a binding reads them directly rather than searching the view tree.
     */
    @NonNull
    public final android.widget.Button btGpsOnoff;

    @NonNull
    public final android.widget.TextView tvAccountPrivate;

    @NonNull
    public final android.widget.TextView tvAreaGeo;

    @NonNull
    public final android.widget.TextView tvMsgGps;

    @NonNull
    public final android.view.View viewActionbarArea;

    @NonNull
    public final android.widget.LinearLayout viewArea1;

    @NonNull
    public final android.widget.LinearLayout viewArea2;

    @NonNull
    public final android.widget.LinearLayout viewArea3;

    @NonNull
    public final android.widget.LinearLayout viewAreaGeo;

    @NonNull
    public final android.widget.LinearLayout viewContentArea;

    @NonNull
    public final android.widget.LinearLayout viewGeoArea;

    @NonNull
    public final android.widget.LinearLayout viewUserArea;

    /**
     * Parameter order is fixed, because the subclass passes the views in exactly this sequence.
     * Reordering either side would put a view into the wrong field or fail its cast.
     * _localFieldCount is how many observable fields the base class tracks.
     */
    protected NActivitySettingPriBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btGpsOnoff
        , android.widget.TextView tvAccountPrivate
        , android.widget.TextView tvAreaGeo
        , android.widget.TextView tvMsgGps
        , android.view.View viewActionbarArea
        , android.widget.LinearLayout viewArea1
        , android.widget.LinearLayout viewArea2
        , android.widget.LinearLayout viewArea3
        , android.widget.LinearLayout viewAreaGeo
        , android.widget.LinearLayout viewContentArea
        , android.widget.LinearLayout viewGeoArea
        , android.widget.LinearLayout viewUserArea
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btGpsOnoff = btGpsOnoff;
        this.tvAccountPrivate = tvAccountPrivate;
        this.tvAreaGeo = tvAreaGeo;
        this.tvMsgGps = tvMsgGps;
        this.viewActionbarArea = viewActionbarArea;
        this.viewArea1 = viewArea1;
        this.viewArea2 = viewArea2;
        this.viewArea3 = viewArea3;
        this.viewAreaGeo = viewAreaGeo;
        this.viewContentArea = viewContentArea;
        this.viewGeoArea = viewGeoArea;
        this.viewUserArea = viewUserArea;
    }

    /**
     * Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
     */
    @NonNull
    @Deprecated
    public static NActivitySettingPriBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component)
    {
        // A null component is accepted. attachToRoot decides whether the new view is added to
        // root; when it is false, root still supplies the layout parameters.
        return androidx.databinding.ViewDataBinding.<NActivitySettingPriBinding>inflateInternal(inflater, com.milevo.tosatcam_member.R.layout.n_activity_setting_pri, root, attachToRoot, component);
    }

    @NonNull
    public static NActivitySettingPriBinding inflate(@NonNull LayoutInflater inflater)
    {
        // Inflates with no parent, so no parent layout parameters are applied until the caller
        // adds the root to a container.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Use {@link #inflate(LayoutInflater)} instead.
     */
    @NonNull
    @Deprecated
    public static NActivitySettingPriBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component)
    {
        return androidx.databinding.ViewDataBinding.<NActivitySettingPriBinding>inflateInternal(inflater, com.milevo.tosatcam_member.R.layout.n_activity_setting_pri, null, false, component);
    }

    @NonNull
    public static NActivitySettingPriBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot)
    {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static NActivitySettingPriBinding bind(@NonNull View view)
    {
        // Wraps a view of this layout that is already inflated, rather than inflating a new one.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Use {@link #bind(View)} instead.
     */
    @Deprecated
    public static NActivitySettingPriBinding bind(@NonNull View view, @Nullable Object component)
    {
        // The cast assumes the view came from n_activity_setting_pri; the helper receives that
        // layout id so it can build the matching binding.
        return (NActivitySettingPriBinding)bind(component, view, com.milevo.tosatcam_member.R.layout.n_activity_setting_pri);
    }
}
