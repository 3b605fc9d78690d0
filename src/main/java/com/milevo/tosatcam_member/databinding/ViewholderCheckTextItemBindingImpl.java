/*
 * Binds one checklist row. The item's check flag chooses between btn_select_on and btn_select_off
 * for ivCheck, and its title resource goes into the private text view. When a view model is set, a
 * click on the row hands the item to its postUncheckedMessage. Setters OR bits into mDirtyFlags
 * and request a rebind; executeBindings snapshots them and updates only the affected views. Bit
 * 0x1 is the item, 0x2 the view model and 0x4 a full pass.
 */
package com.milevo.tosatcam_member.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.milevo.tosatcam_member.R;
import com.milevo.tosatcam_member.listener.PositionClickListener;

public class ViewholderCheckTextItemBindingImpl extends ViewholderCheckTextItemBinding implements PositionClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No lookups by id; mapBindings fills 3 slots, with ivCheck in slot 1 and the title view
        // in slot 2.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    // listeners
    private final android.view.View.OnClickListener mCallback5;

    public ViewholderCheckTextItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ViewholderCheckTextItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            );
        this.ivCheck.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The title view has no public field, so this binding keeps its own reference to call
        // setText on.
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new PositionClickListener(this, 1);
        // This must follow the creation of mCallback5, because the first pass under 0x4 installs
        // that listener on the root.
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
        // Ids 3 and 4 go to the typed setters, and any other id returns false. A value of the
        // wrong type throws ClassCastException.
        boolean variableSet = true;
        // variable ids: 3 = item, 4 = viewModel
        if (3 == variableId) {
            setItem((com.milevo.tosatcam_member.activity.permission.model.CheckTextItem) variable);
        }
        else if (4 == variableId) {
            setViewModel((com.milevo.tosatcam_member.activity.permission.PermissionCheckViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.milevo.tosatcam_member.activity.permission.model.CheckTextItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property 3, then schedules the pass that redraws the icon and title.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.milevo.tosatcam_member.activity.permission.PermissionCheckViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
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
            // Taking and clearing the flags under one lock lets a setter that fires mid-pass leave
            // its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int itemTitle = 0;
        android.graphics.drawable.Drawable ivCheckDrawable = null;
        boolean itemCheck = false;
        com.milevo.tosatcam_member.activity.permission.model.CheckTextItem Item = mItem;

        // Runs for the item bit or a full pass (0x5). In a full pass with an item whose check is
        // true, the title id is read and btn_select_on is picked. With a null item, itemTitle
        // stays 0 and itemCheck stays false, so btn_select_off is chosen.
        if ((dirtyFlags & 0x5L) != 0) {

                if (Item != null) {
                    // read Item.title
                    itemTitle = Item.getTitle();
                    // read Item.check
                    itemCheck = Item.getCheck();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemCheck) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read itemCheck ? @drawable/btn_select_on : @drawable/btn_select_off
                ivCheckDrawable = itemCheck ? androidx.appcompat.content.res.AppCompatResources.getDrawable(ivCheck.getContext(), R.drawable.btn_select_on) : androidx.appcompat.content.res.AppCompatResources.getDrawable(ivCheck.getContext(), R.drawable.btn_select_off);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivCheck, ivCheckDrawable);
            // This is the int overload of setText, so itemTitle is treated as a string resource
            // id, not as text.
            this.mboundView2.setText(itemTitle);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Set only under the full-pass bit, so setItem alone does not replace the listener.
            this.mboundView0.setOnClickListener(mCallback5);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // Item
        com.milevo.tosatcam_member.activity.permission.model.CheckTextItem Item = mItem;
        // viewModel
        com.milevo.tosatcam_member.activity.permission.PermissionCheckViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelNotNull = false;

        // Locals fix the item and view model for this click. sourceId is not consulted, because
        // this binding creates a single listener, with id 1.
        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {

            // The item is passed even when it is null; only the view model is checked.
            viewModel.postUncheckedMessage(Item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): item.check ? @drawable/btn_select_on : @drawable/btn_select_off (false)
        flag 4 (0x10L): item.check ? @drawable/btn_select_on : @drawable/btn_select_off (true)
    flag mapping end*/
}
