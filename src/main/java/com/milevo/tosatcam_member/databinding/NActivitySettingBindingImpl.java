/*
 * Connects the views of the settings screen layout to the NActivitySettingBinding fields. A static
 * table gives each view id a slot, and the library's mapBindings fills an array of 19 views in
 * those slots. The constructor then casts each slot to its widget type and hands it to the base
 * class. The layout binds no variables, so the dirty-flag cycle has a single flag: invalidateAll
 * sets it and asks for a rebind, and executeBindings only clears it.
 */
package com.milevo.tosatcam_member.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.milevo.tosatcam_member.R;

public class NActivitySettingBindingImpl extends NActivitySettingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers index the array from mapBindings. Slot 0 is the root ConstraintLayout, so
        // ids start at 1, and the highest slot, 18, fits the size 19 passed below. A new view with
        // an id here needs that size raised and a matching cast added to the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_actionbar_area, 1);
        sViewsWithIds.put(R.id.LinearLayout_Logout, 2);
        sViewsWithIds.put(R.id.LinearLayout_Payco_User, 3);
        sViewsWithIds.put(R.id.tv_user_info, 4);
        sViewsWithIds.put(R.id.LinearLayout_Delete_Account, 5);
        sViewsWithIds.put(R.id.view_delete_line, 6);
        sViewsWithIds.put(R.id.LinearLayout_Payco_privacy, 7);
        sViewsWithIds.put(R.id.LinearLayout_Application_Info, 8);
        sViewsWithIds.put(R.id.tv_version, 9);
        sViewsWithIds.put(R.id.LinearLayout_opensource, 10);
        sViewsWithIds.put(R.id.View_size_view_area, 11);
        sViewsWithIds.put(R.id.tv_view_size, 12);
        sViewsWithIds.put(R.id.view_fam_area, 13);
        sViewsWithIds.put(R.id.LinearLayout_Fam_List1, 14);
        sViewsWithIds.put(R.id.TextView_Fam_Cnt1, 15);
        sViewsWithIds.put(R.id.LinearLayout_Fam_List2, 16);
        sViewsWithIds.put(R.id.TextView_Fam_Cnt2_new, 17);
        sViewsWithIds.put(R.id.TextView_Fam_Cnt2, 18);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public NActivitySettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private NActivitySettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the widget type in the layout, or construction throws
        // ClassCastException. For example, slot 2 (id LinearLayout_Logout) is cast to Button and
        // slot 9 (tv_version) to TextView. The 0 is the number of observed local fields, which
        // fits onFieldChange tracking none.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.Button) bindings[2]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[6]
            , (android.widget.LinearLayout) bindings[13]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so the library can return it from a later lookup
        // on that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag and stands for a full pass; hasPendingBindings reports true
                // until executeBindings clears it.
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
        // This layout holds no variables, so every id is reported as set and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is no view state to update, so clearing the flags under the lock is the whole
        // pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
