/*
 * Binds one history row: the item's date goes to tvDate and its message to tvTime. When a view
 * model is set, a click on the row passes the item to its selectDate. Setters record which input
 * changed as bits in mDirtyFlags and request a rebind; executeBindings takes those bits and
 * updates only the dependent views. Bit 0x1 is the item, 0x2 the view model and 0x4 a full pass.
 * The view model feeds only the click path, so changing it alone redraws nothing.
 */
package com.milevo.tosatcam_member.databinding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.milevo.tosatcam_member.listener.PositionClickListener;

public class ViewholderBoardEnterItemBindingImpl extends ViewholderBoardEnterItemBinding implements PositionClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No views are looked up by id; mapBindings still fills 3 slots, with tvDate in slot 1 and
        // tvTime in slot 2.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback15;

    public ViewholderBoardEnterItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ViewholderBoardEnterItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDate.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        // listeners
        mCallback15 = new PositionClickListener(this, 1);
        // The listener must exist before this call, because the first pass attaches it to the root
        // under flag 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 satisfies both the text branch (mask 0x5) and the listener branch in
                // executeBindings, so the first pass fills every view.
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
        // Ids 3 and 4 route to the typed setters, and any other id returns false. A value of the
        // wrong class throws ClassCastException.
        boolean variableSet = true;
        // variable ids: 3 = item, 4 = viewModel
        if (3 == variableId) {
            setItem((com.milevo.tosatcam_member.activity.main.model.HistoryDataItem) variable);
        }
        else if (4 == variableId) {
            setViewModel((com.milevo.tosatcam_member.activity.main.ShopDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.milevo.tosatcam_member.activity.main.model.HistoryDataItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // New text is applied only when executeBindings runs, not here.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.milevo.tosatcam_member.activity.main.ShopDetailViewModel ViewModel) {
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
            // Copying and clearing in one locked step means a setter running during this pass
            // leaves fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemParnerDate = null;
        Spanned itemPartnerTime = null;
        com.milevo.tosatcam_member.activity.main.model.HistoryDataItem Item = mItem;

        // 0x5 matches the item bit or a full pass. After construction the flags are 0x4, and
        // setItem makes them 0x5, so both texts and the listener are set. A later setItem alone
        // gives 0x1, which refreshes the texts but does not reattach the listener.
        if ((dirtyFlags & 0x5L) != 0) {

                // A null item leaves both locals null, so the text views are cleared rather than
                // keeping the previous row's values.
                if (Item != null) {
                    // read Item.date
                    itemParnerDate = Item.getDate();
                    // read Item.message
                    itemPartnerTime = Item.getMessage();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback15);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, itemParnerDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, itemPartnerTime);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // Item
        com.milevo.tosatcam_member.activity.main.model.HistoryDataItem Item = mItem;
        // viewModel
        com.milevo.tosatcam_member.activity.main.ShopDetailViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelNotNull = false;

        // Reading the fields into locals first makes the null check and the call use the same view
        // model. sourceId is ignored because this binding creates a single listener.
        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {

            // The item may be null here; it is passed through unchecked.
            viewModel.selectDate(Item);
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
