/*
 * Binds one registered-shop row. It copies the label name, masked PAYCO id and shop name from the
 * item's regInfo into three text views, and it routes taps on the row's image button to the view
 * model. Each setter records which input changed as a bit in mDirtyFlags and requests a rebind.
 * executeBindings then snapshots and clears those bits and refreshes only the views that depend on
 * them. The click path reads the current item and view model at tap time, so neither needs a
 * rebind to take effect.
 */
package com.milevo.tosatcam_member.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milevo.tosatcam_member.R;
import com.milevo.tosatcam_member.listener.PositionClickListener;

public class ViewholderRegisteredShopItemBindingImpl extends ViewholderRegisteredShopItemBinding implements PositionClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the thumbnail has an id-based slot (index 5). Indices 0 to 4 are filled from the
        // views the constructor then untags, which is why the constructor asks for 6 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.NetworkImageView_Thumb, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageButton mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    private long mDirtyFlags = -1L;

    public ViewholderRegisteredShopItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ViewholderRegisteredShopItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 5 becomes the inherited thumbnail view and index 1 the inherited tvShopName.
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageButton) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.tvShopName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback9 = new PositionClickListener(this, 1);
        // Marks the binding dirty so the first executeBindings attaches the click listener and
        // fills the texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone is enough for a full refresh. The texts test 0x5 and the listener
                // tests 0x4, so both run.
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

    /**
     * Id 3 routes to setItem and id 4 to setViewModel. Any other id changes nothing and returns
     * false, so the caller knows this layout has no such variable.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setItem((com.milevo.tosatcam_member.activity.enter.model.RegisteredShopItem) variable);
        }
        else if (4 == variableId) {
            setViewModel((com.milevo.tosatcam_member.activity.enter.RegisteredShopViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.milevo.tosatcam_member.activity.enter.model.RegisteredShopItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 feeds the 0x5 test in executeBindings, so a new item refreshes the three
            // texts but does not reattach the click listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.milevo.tosatcam_member.activity.enter.RegisteredShopViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // No test in executeBindings checks bit 0x2. A new view model matters only when the
            // button is tapped, because the click handler reads mViewModel then.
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
        // The snapshot and clear happen under the lock. A setter that runs during binding
        // therefore sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidStringTextviewBindingTextTextBrandS = null;
        java.lang.String androidStringTextviewBindingTextTextPaycoiDandS = null;
        java.lang.String androidStringTextviewBindingTextTextShopNameS = null;
        com.milevo.tosatcam_member.activity.enter.model.RegisteredShopItem Item = mItem;
        com.milevo.tosatcam_member.api.model.RegisteredShopInfo.RegShopData itemRegInfo = null;

        // Example: after setItem on a bound row the snapshot is 0x1. 0x1 & 0x5 is 1, so the texts
        // are read, while 0x1 & 0x4 is 0, so the listener stays as is. A null item or null regInfo
        // leaves all three strings null, which clears the texts.
        if ((dirtyFlags & 0x5L) != 0) {



                if (Item != null) {
                    // read item.regInfo
                    itemRegInfo = Item.getRegInfo();
                }
                if (itemRegInfo != null) {
                    // read item.regInfo.paycoIdMasking
                    androidStringTextviewBindingTextTextPaycoiDandS = itemRegInfo.getPaycoIdMasking();
                    // read item.regInfo.shopName
                    androidStringTextviewBindingTextTextShopNameS = itemRegInfo.getShopName();
                    // read item.regInfo.labelName
                    androidStringTextviewBindingTextTextBrandS = itemRegInfo.getLabelName();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView2.setOnClickListener(mCallback9);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView3.setText(androidStringTextviewBindingTextTextBrandS);
            this.mboundView4.setText(androidStringTextviewBindingTextTextPaycoiDandS);
            this.tvShopName.setText(androidStringTextviewBindingTextTextShopNameS);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.milevo.tosatcam_member.activity.enter.model.RegisteredShopItem item = mItem;
        // viewModel
        com.milevo.tosatcam_member.activity.enter.RegisteredShopViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The item is passed even when null. Only a missing view model suppresses the tap.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onItemClick(item);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
