/*
 * Implements the divider binding, in which neither variable changes any view. The setters store
 * their values without marking flags or requesting a rebind, and executeBindings only clears the
 * pending flags. The root ConstraintLayout is mapped from slot 0 and has its tag cleared, and
 * nothing else is bound.
 */
package com.milevo.tosatcam_member.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ViewholderNavigationDividerBindingImpl extends ViewholderNavigationDividerBinding {

    /**
     * With no includes and no extra id map, mapBindings maps only the tagged root.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    // dirty flag
    private long mDirtyFlags = -1L;

    public ViewholderNavigationDividerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ViewholderNavigationDividerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets 0x4 and requests a rebind, and that pass simply clears the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Id 3 sets item and id 4 sets viewModel; other ids return false.
        if (3 == variableId) {
            setItem((com.milevo.tosatcam_member.activity.main.model.NavigationDividerItem) variable);
        }
        else if (4 == variableId) {
            setViewModel((com.milevo.tosatcam_member.activity.main.NavigationDrawerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.milevo.tosatcam_member.activity.main.model.NavigationDividerItem Item) {
        // No dirty bit or rebind follows, so the stored item has no effect on the view.
        this.mItem = Item;
    }
    @Override
    public void setViewModel(@Nullable com.milevo.tosatcam_member.activity.main.NavigationDrawerViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is read or drawn; clearing the flags is enough to end the pending state.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
