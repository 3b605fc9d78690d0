/*
 * Maps the views of the n_activity_setting_pri layout into NActivitySettingPriBinding.
 * sViewsWithIds assigns twelve ids to slots 1 to 12, and mapBindings fills a 13-slot array with
 * slot 0 as the root ConstraintLayout. The constructor casts the slots in the base class's
 * parameter order. With no variables, the binding cycle only sets and clears the single dirty flag
 * 0x1.
 */
package com.milevo.tosatcam_member.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.milevo.tosatcam_member.R;

public class NActivitySettingPriBindingImpl extends NActivitySettingPriBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot order here is independent of constructor order: bt_gps_onoff sits in slot 12 yet is
        // the first view passed to the base class.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_actionbar_area, 1);
        sViewsWithIds.put(R.id.view_content_area, 2);
        sViewsWithIds.put(R.id.view_area1, 3);
        sViewsWithIds.put(R.id.view_user_area, 4);
        sViewsWithIds.put(R.id.view_area2, 5);
        sViewsWithIds.put(R.id.tv_account_private, 6);
        sViewsWithIds.put(R.id.view_area3, 7);
        sViewsWithIds.put(R.id.view_geo_area, 8);
        sViewsWithIds.put(R.id.view_area_geo, 9);
        sViewsWithIds.put(R.id.tv_area_geo, 10);
        sViewsWithIds.put(R.id.tv_msg_gps, 11);
        sViewsWithIds.put(R.id.bt_gps_onoff, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public NActivitySettingPriBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private NActivitySettingPriBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the layout's widget. Slot 1 (view_actionbar_area) is passed as a
        // plain View, so any view type works there.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with a full pass pending, so hasPendingBindings is true right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // Holds no variables, so any id reports success without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate; the pass only resets the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
