/*
 * Binding for the permission guide. The click listener is set once, on a full invalidation. It
 * reads mViewModel at click time, so a view model set later still receives clicks. A click reaches
 * _internalCallbackOnClick through PositionClickListener with source id 1.
 */
package com.milevo.tosatcam_member.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.milevo.tosatcam_member.BR;

/**
 * The permission guide: its confirm button calls the view model's fireFinish. Dirty bits: 0x1 is
 * a new view model, 0x2 a full invalidation.
 */
public class ActivityPermissionGuideBindingImpl extends ActivityPermissionGuideBinding implements com.milevo.tosatcam_member.listener.PositionClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public ActivityPermissionGuideBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 2 views from the root; index 0 is the root layout and 1 the confirm
        // button, as the private constructor reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivityPermissionGuideBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: no observable is watched, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The views' binding tags are cleared once mapped; setRootTag ties this binding to the
        // root.
        this.mboundView0.setTag(null);
        this.btConfirm.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.milevo.tosatcam_member.listener.PositionClickListener(this, 1);
        // Starts from a full invalidation so the first executeBindings sets the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is replaced; 0x1 alone makes
                // executeBindings do nothing anyway.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is BR.viewModel; any other id returns false, telling the caller the variable is not in
        // this layout.
        if (4 == variableId) {
            setViewModel((com.milevo.tosatcam_member.activity.permission.PermissionGuideViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.milevo.tosatcam_member.activity.permission.PermissionGuideViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Schedules executeBindings, which clears the 0x1 bit without touching any view.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change made while binding
            // stays pending for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the full invalidation sets the listener; the view model needs no binding step
        // because the click reads it each time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.btConfirm.setOnClickListener(mCallback1);
        }
    }

    // callback functions
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.milevo.tosatcam_member.activity.permission.PermissionGuideViewModel viewModel = mViewModel;
        // A click before any view model is set does nothing.
        if ((viewModel) != (null)) {
            viewModel.fireFinish();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
