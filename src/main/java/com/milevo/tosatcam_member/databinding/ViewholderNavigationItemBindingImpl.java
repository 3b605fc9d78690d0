/*
 * Binds a navigation menu row: the item's icon, its visibility and its title resource go to the
 * image and text views. A click on the whole row passes the current item to the view model's
 * onMenuClicked. Setters record changes as bits in mDirtyFlags under the object's lock and request
 * a rebind; executeBindings takes the bits and updates views only for those covered by its masks.
 * The row listener is attached on a full refresh and reads the item and view model fresh at each
 * click.
 */
package com.milevo.tosatcam_member.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewholderNavigationItemBindingImpl extends ViewholderNavigationItemBinding implements com.milevo.tosatcam_member.listener.PositionClickListener.ClickCallback {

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
    private final android.widget.TextView mboundView2;
    // listeners
    private final android.view.View.OnClickListener mCallback8;

    public ViewholderNavigationItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Looks up three tagged views: the root at index 0, the icon at 1 and the title text at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ViewholderNavigationItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            );
        this.ivIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new com.milevo.tosatcam_member.listener.PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets the flags to just 0x4, the full-refresh bit. It passes both the 0x5 mask
                // for the item views and the 0x4 mask for the listener.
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
            setItem((com.milevo.tosatcam_member.activity.main.model.NavigationItem) variable);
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
    public void setItem(@Nullable com.milevo.tosatcam_member.activity.main.model.NavigationItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 falls within the 0x5 mask, so changing the item redraws the icon, its
            // visibility and the title without reattaching the listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.milevo.tosatcam_member.activity.main.NavigationDrawerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 matches no mask in executeBindings, so a new view model causes no view
            // updates; it is read only when a click arrives.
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
            mDirtyFlags = 0;
        }
        com.milevo.tosatcam_member.activity.main.model.NavigationItem item = mItem;
        java.lang.Integer itemTitle = null;
        int itemIcon = 0;
        int itemVisibleIconViewVISIBLEViewINVISIBLE = 0;
        boolean itemVisibleIcon = false;

        if ((dirtyFlags & 0x5L) != 0) {
                // With a null item the defaults stand: title null, icon 0 and visibleIcon false,
                // so the icon becomes INVISIBLE.
                if (item != null) {
                    // read Item.title
                    itemTitle = item.getTitle();
                    // read Item.icon
                    itemIcon = item.getIcon();
                    // read Item.visibleIcon
                    itemVisibleIcon = item.getVisibleIcon();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemVisibleIcon) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

            // read Item.visibleIcon ? View.VISIBLE : View.INVISIBLE
            itemVisibleIconViewVISIBLEViewINVISIBLE = ((itemVisibleIcon) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.ivIcon.setVisibility(itemVisibleIconViewVISIBLEViewINVISIBLE);
            com.milevo.tosatcam_member.binding.ImageBindingAdapter.setImageSrc(this.ivIcon, itemIcon);
            // safeUnbox turns a null title into 0, and the int argument selects
            // TextView.setText(int), which treats the value as a string resource id.
            this.mboundView2.setText(androidx.databinding.ViewDataBinding.safeUnbox(itemTitle));
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener goes on the root so the whole row responds to clicks. It is attached
            // only on a full refresh, because the same listener object serves whatever item is
            // bound.
            this.mboundView0.setOnClickListener(mCallback8);
        }
    }

    // callback functions
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.milevo.tosatcam_member.activity.main.NavigationDrawerViewModel viewModel = mViewModel;
        // The item is read at click time, so the view model receives the item bound now, which may
        // be null; with no view model the click is dropped.
        com.milevo.tosatcam_member.activity.main.model.NavigationItem item = mItem;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onMenuClicked(item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): item.visibleIcon ? View.VISIBLE : View.INVISIBLE
        flag 4 (0x10L): item.visibleIcon ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
