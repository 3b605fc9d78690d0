/*
 * Binds a shop row in the navigation drawer: the shop item's name goes into the row's text view,
 * and a click on the row hands the current item to the view model's onShopClicked. Setters set
 * bits in mDirtyFlags under the object's lock and request a rebind. executeBindings takes and
 * clears the bits and touches only the views whose masks match.
 */
package com.milevo.tosatcam_member.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewholderNavigationShopItemBindingImpl extends ViewholderNavigationShopItemBinding implements com.milevo.tosatcam_member.listener.PositionClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public ViewholderNavigationShopItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps two tagged views, the root at index 0 and the name text at 1; no views are passed
        // to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ViewholderNavigationShopItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.milevo.tosatcam_member.listener.PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Leaves only bit 0x4, the full-refresh bit. Because 0x4 & 0x5 is nonzero the name
                // text is set, and the 0x4 test attaches the row listener.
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
        if (3 == variableId) {
            setItem((com.milevo.tosatcam_member.activity.main.model.NavigationShopItem) variable);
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
    public void setItem(@Nullable com.milevo.tosatcam_member.activity.main.model.NavigationShopItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 lies in the 0x5 mask, so a new item updates the name text only and leaves
            // the listener as it was.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.milevo.tosatcam_member.activity.main.NavigationDrawerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 matches neither mask, so a new view model changes no view; it is read at the
            // next click.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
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
            dirtyFlags = mDirtyFlags;
            // Reading and clearing the flags together under the lock keeps any bit set by a
            // concurrent setter for the following pass.
            mDirtyFlags = 0;
        }
        com.milevo.tosatcam_member.activity.main.model.NavigationShopItem item = mItem;
        java.lang.String itemName = null;

        if ((dirtyFlags & 0x5L) != 0) {
                // A null item leaves itemName null, so the text view is set to null rather than
                // keeping an old name.
                if (item != null) {
                    // read item.name
                    itemName = item.getName();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The row root gets the listener only on a full refresh; the same listener object
            // serves every item bound later.
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemName);
        }
    }

    // callback functions
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.milevo.tosatcam_member.activity.main.model.NavigationShopItem item = mItem;
        // Both fields are read when the click happens, so the view model receives the item bound
        // now, which may be null; without a view model the click is ignored.
        com.milevo.tosatcam_member.activity.main.NavigationDrawerViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onShopClicked(item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
