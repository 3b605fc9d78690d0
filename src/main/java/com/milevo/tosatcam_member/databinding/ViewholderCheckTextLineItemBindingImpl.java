/*
 * Implements the check-text line binding: it shows the item's title, two message strings and a
 * check icon, and turns a tap on the root row into a view model call. The setters record changes
 * in the mDirtyFlags bit mask and request a rebind. executeBindings then takes a snapshot of the
 * mask and refreshes only the views whose bits are set. Bit 0x1 is item, 0x2 is viewModel and 0x4
 * is the one-time setup that attaches the click listener. The click path reads the item and view
 * model at tap time, so it always uses their latest values.
 */
package com.milevo.tosatcam_member.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * It implements the click callback interface itself, so PositionClickListener can route the root's
 * clicks back into _internalCallbackOnClick.
 */
public class ViewholderCheckTextLineItemBindingImpl extends ViewholderCheckTextLineItemBinding implements com.milevo.tosatcam_member.listener.PositionClickListener.ClickCallback {

    /**
     * With no included layouts and no extra id map, mapBindings fills the slots only from the
     * views tagged in the layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Second message text. It is not exposed publicly and is set only through the bindings.
     */
    @NonNull
    private final android.widget.TextView mboundView4;
    /**
     * The single click listener for the root row, created once with source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback12;

    // dirty flag
    private long mDirtyFlags = -1L;

    public ViewholderCheckTextLineItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root ConstraintLayout, 1 the icon, 2 the title, 3 the first
        // subtitle and 4 the second message.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ViewholderCheckTextLineItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Tags are cleared after mapping so that the binding tags do not stay on the views.
        this.ivCheck.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.tvCheckSub1.setTag(null);
        this.tvCheckTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback12 = new com.milevo.tosatcam_member.listener.PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x4 is set, but executeBindings tests 0x5 for the view content, so a full
                // invalidate also refreshes the text and the icon (0x4 & 0x5 = 0x4).
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any change has not yet been applied by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 3 is item and id 4 is viewModel, matching the notifyPropertyChanged ids used by the
        // setters. Any other id returns false so that the caller knows the variable is not used
        // here.
        boolean variableSet = true;
        if (3 == variableId) {
            setItem((com.milevo.tosatcam_member.activity.permission.model.CheckTextLineItem) variable);
        }
        else if (4 == variableId) {
            setViewModel((com.milevo.tosatcam_member.activity.permission.PermissionCheckViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.milevo.tosatcam_member.activity.permission.model.CheckTextLineItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 rebinds the text and icon (0x1 & 0x5 != 0) but not the listener (0x1 & 0x4
            // == 0).
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.milevo.tosatcam_member.activity.permission.PermissionCheckViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 is outside both masks tested in executeBindings, so a new view model changes
            // no view; only the next click reads it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the local field count is 0), so field changes never
        // trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter that runs during this pass
        // marks bits for the next pass and they are not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.milevo.tosatcam_member.activity.permission.model.CheckTextLineItem item = mItem;
        android.graphics.drawable.Drawable itemCheckItemIvCheckAndroidDrawableBtnSelectOnItemCheckAndroidDrawableBtnSelectOff = null;
        int itemMessage2 = 0;
        android.content.Context androidxDatabindingViewDataBindingSafeUnboxRootGetContext = null;
        int itemTitle = 0;
        java.lang.String itemMessage2AndroidxDatabindingViewDataBindingSafeUnboxRootGetContextItemMessage2Int0 = null;
        java.lang.String itemMessage1AndroidxDatabindingViewDataBindingSafeUnboxRootGetContextItemMessage1Int0 = null;
        boolean itemCheck = false;
        int itemMessage1 = 0;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxRootGetContextItemTitleInt0 = null;

        if ((dirtyFlags & 0x5L) != 0) {



                // When item is null, the ids stay 0 and check stays false, so the unselected icon
                // is chosen.
                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.message2
                    itemMessage2 = item.getMessage2();
                    // read item.message1
                    itemMessage1 = item.getMessage1();
                    // read item.check
                    itemCheck = item.getCheck();
                }


                if((dirtyFlags & 0x5L) != 0) {
                    if(itemCheck) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                    // read root.getContext()
                    androidxDatabindingViewDataBindingSafeUnboxRootGetContext = getRoot().getContext();
                    // read root.getContext().getString(item.message2)
                    itemMessage2AndroidxDatabindingViewDataBindingSafeUnboxRootGetContextItemMessage2Int0 = androidxDatabindingViewDataBindingSafeUnboxRootGetContext.getString(itemMessage2);
                    // read root.getContext().getString(item.message1)
                    itemMessage1AndroidxDatabindingViewDataBindingSafeUnboxRootGetContextItemMessage1Int0 = androidxDatabindingViewDataBindingSafeUnboxRootGetContext.getString(itemMessage1);
                    // read root.getContext().getString(item.title)
                    androidxDatabindingViewDataBindingSafeUnboxRootGetContextItemTitleInt0 = androidxDatabindingViewDataBindingSafeUnboxRootGetContext.getString(itemTitle);



                // read item.check ? @drawable/btn_select_on : @drawable/btn_select_off
                itemCheckItemIvCheckAndroidDrawableBtnSelectOnItemCheckAndroidDrawableBtnSelectOff = ((itemCheck) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(ivCheck.getContext(), com.milevo.tosatcam_member.R.drawable.btn_select_on)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(ivCheck.getContext(), com.milevo.tosatcam_member.R.drawable.btn_select_off)));
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivCheck, itemCheckItemIvCheckAndroidDrawableBtnSelectOnItemCheckAndroidDrawableBtnSelectOff);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, itemMessage2AndroidxDatabindingViewDataBindingSafeUnboxRootGetContextItemMessage2Int0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCheckSub1, itemMessage1AndroidxDatabindingViewDataBindingSafeUnboxRootGetContextItemMessage1Int0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCheckTitle, androidxDatabindingViewDataBindingSafeUnboxRootGetContextItemTitleInt0);
        }
        // Only an invalidate pass sets 0x4, so the listener is attached once and item changes do
        // not attach it again.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback12);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.milevo.tosatcam_member.activity.permission.model.CheckTextLineItem item = mItem;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.milevo.tosatcam_member.activity.permission.PermissionCheckViewModel viewModel = mViewModel;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        // The tap does nothing until a view model is set. The item is forwarded as it is, even
        // when it is null, and sourceId is not checked because this is the only callback.
        if (viewModelJavaLangObjectNull) {




            viewModel.postUncheckedLineMessage(item);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): item.check ? @drawable/btn_select_on : @drawable/btn_select_off
        flag 4 (0x10L): item.check ? @drawable/btn_select_on : @drawable/btn_select_off
    flag mapping end*/
}
