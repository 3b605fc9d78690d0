/*
 * Typed handle for the activity_main layout: seven public final fields reach its drawer, fragment
 * container, collapsing toolbar, error and navigation layouts, list and toolbar. A protected
 * bindable MainViewModel field carries the screen's model; a subclass implements setViewModel, and
 * getViewModel reads the same field. The static inflate and bind overloads all end in the
 * data-binding library with R.layout.activity_main.
 */
package com.milevo.tosatcam_member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.milevo.tosatcam_member.R;
import com.milevo.tosatcam_member.activity.main.MainViewModel;

public abstract class ActivityMainBinding extends ViewDataBinding {
    public final DrawerLayout drawer;
    public final FrameLayout fragmentContainer;
    public final CollapsingToolbarLayout lyCollapsing;
    public final LinearLayout lyControllerError;
    public final FrameLayout lyNavigation;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;

    public MainViewModel getViewModel() {
        // Returns the field directly; it stays null until something assigns it.
        return this.mViewModel;
    }

    /**
     * Must be implemented by a concrete subclass; getViewModel sees only what that implementation
     * writes to mViewModel.
     */
    public abstract void setViewModel(MainViewModel mainViewModel);

    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount, DrawerLayout drawer, FrameLayout fragmentContainer, CollapsingToolbarLayout lyCollapsing, LinearLayout lyControllerError, FrameLayout lyNavigation, RecyclerView recyclerView, Toolbar toolbar) {
        // _localFieldCount is passed to ViewDataBinding, which uses it to size its table of
        // observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.drawer = drawer;
        this.fragmentContainer = fragmentContainer;
        this.lyCollapsing = lyCollapsing;
        this.lyControllerError = lyControllerError;
        this.lyNavigation = lyNavigation;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }


    @Bindable
    protected MainViewModel mViewModel;

    @NonNull
    @UiThread
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @UiThread
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @UiThread
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates without a parent and without attaching, so the caller adds the returned root
        // itself.
        return (ActivityMainBinding) inflateInternal(inflater, R.layout.activity_main, (ViewGroup) null, false, bindingComponent);
    }

    @NonNull
    @UiThread
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true, the layout is added to root; otherwise root only supplies layout
        // parameters.
        return (ActivityMainBinding) inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, bindingComponent);
    }

    public static ActivityMainBinding bind(@NonNull View view) {
        // Uses the default component; view must be the root of an activity_main layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMainBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ActivityMainBinding) bind(bindingComponent, view, R.layout.activity_main);
    }
}
