/*
 * Implements the shop pager dot binding, in which the root ImageView shows an on or off dot
 * according to item.selected. setItem marks bit 0x1 and requests a rebind. executeBindings takes a
 * snapshot of the flags, clears them and sets the drawable whenever bit 0x1 or 0x4 is set. The
 * view model is only stored, so it never triggers a redraw.
 */
package com.milevo.tosatcam_member.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ViewholderMainShopPagerBindingImpl extends ViewholderMainShopPagerBinding {

    /**
     * With no includes and no extra id map, only the tagged root is mapped.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.ImageView mboundView0;

    // dirty flag
    private long mDirtyFlags = -1L;

    public ViewholderMainShopPagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ViewholderMainShopPagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.ImageView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls within the 0x5 mask, so the first pass draws the dot even before any
                // item is set.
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
        // Id 3 sets item and id 4 sets viewModel; any other id returns false.
        if (3 == variableId) {
            setItem((com.milevo.tosatcam_member.activity.main.model.ShopPager) variable);
        }
        else if (4 == variableId) {
            setViewModel((com.milevo.tosatcam_member.activity.main.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.milevo.tosatcam_member.activity.main.model.ShopPager Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 lies within the 0x5 mask, so the dot image is refreshed on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.milevo.tosatcam_member.activity.main.MainViewModel ViewModel) {
        // Only the reference is stored: no dirty bit is set and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so changes made during the pass wait
        // for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.milevo.tosatcam_member.activity.main.model.ShopPager item = mItem;
        boolean itemSelected = false;
        android.graphics.drawable.Drawable itemMboundView0AndroidDrawableBgBoardPageDotOnItemMboundView0AndroidDrawableBgBoardPageDotOff = null;

        if ((dirtyFlags & 0x5L) != 0) {



                // When item is null, selected stays false and the off dot is used.
                if (item != null) {
                    // read item.selected
                    itemSelected = item.getSelected();
                }


                if((dirtyFlags & 0x5L) != 0) {
                    if(itemSelected) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                // read item.selected ? @drawable/bg_board_page_dot_on : @drawable/bg_board_page_dot_off
                itemMboundView0AndroidDrawableBgBoardPageDotOnItemMboundView0AndroidDrawableBgBoardPageDotOff = androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView0.getContext(), ((itemSelected) ? (com.milevo.tosatcam_member.R.drawable.bg_board_page_dot_on) : (com.milevo.tosatcam_member.R.drawable.bg_board_page_dot_off)));
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView0, itemMboundView0AndroidDrawableBgBoardPageDotOnItemMboundView0AndroidDrawableBgBoardPageDotOff);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): item.selected ? @drawable/bg_board_page_dot_on : @drawable/bg_board_page_dot_off
        flag 4 (0x10L): item.selected ? @drawable/bg_board_page_dot_on : @drawable/bg_board_page_dot_off
    flag mapping end*/
}
