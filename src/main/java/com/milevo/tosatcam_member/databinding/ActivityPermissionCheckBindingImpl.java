/*
 * Binds the permission-check screen's views to a PermissionCheckViewModel and keeps them in step
 * with four of its LiveData values. The constructor maps seven views out of the root, creates two
 * click listeners with source ids 1 and 2, and queues a first pass with the initial bit 0x20.
 * LiveData changes (local field ids 0–3) and setViewModel (0x10) set bits in mDirtyFlags.
 * executeBindings then takes and clears those bits, rereads the affected values, and updates
 * visibility, the enabled state and the RecyclerView. Clicks return through
 * _internalCallbackOnClick, which calls confirmPermissions or onOpenSettingsClicked when a model
 * is set.
 */
package com.milevo.tosatcam_member.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.milevo.tosatcam_member.BR;
import com.milevo.tosatcam_member.R;
import com.milevo.tosatcam_member.listener.PositionClickListener;

/**
 * Serves as the callback for its own PositionClickListeners, so both clicks arrive at
 * _internalCallbackOnClick tagged with their source id.
 */
public class ActivityPermissionCheckBindingImpl extends ActivityPermissionCheckBinding implements PositionClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // tv_title and tv_sub have ids but no binding expressions, so they are found by id and
        // placed in slots 5 and 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.tv_sub, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.ImageButton mboundView4;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback7;

    public ActivityPermissionCheckBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 7-slot array: slots 0–4 for expression-bound views and 5–6 from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityPermissionCheckBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 4 reserves one observer slot for each LiveData registered in executeBindings
        // under ids 0–3.
        super(bindingComponent, root, 4
            , (android.widget.ProgressBar) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.ImageButton) bindings[4];
        this.mboundView4.setTag(null);
        this.progressBar.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new com.milevo.tosatcam_member.listener.PositionClickListener(this, 1);
        mCallback7 = new com.milevo.tosatcam_member.listener.PositionClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x20 alone triggers every section, because each section mask (0x31, 0x32, 0x34,
            // 0x38, 0x30) includes it.
            mDirtyFlags = 0x20L;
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
        // Only id 4, the id setViewModel reports, is accepted; any other id returns false and
        // changes nothing.
        if (4 == variableId) {
            setViewModel((com.milevo.tosatcam_member.activity.permission.PermissionCheckViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.milevo.tosatcam_member.activity.permission.PermissionCheckViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is in every section mask, so a new or null model rereads all four LiveData
            // and moves or drops their observers.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id matches the slot used in updateLiveDataRegistration; returning true
        // requests a rebind, and an unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCloseVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelLoadingValue((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelEnableNextBt((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelItems((androidx.lifecycle.LiveData<java.util.List<java.lang.Object>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCloseVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelCloseVisible, int fieldId) {
        // Only a BR._all notification from the LiveData marks its bit; other field ids return
        // false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoadingValue(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelLoadingValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEnableNextBt(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelEnableNextBt, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelItems(androidx.lifecycle.LiveData<java.util.List<java.lang.Object>> ViewModelItems, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags under the lock lets a change during this pass set new bits
        // and cause another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelCloseVisible = null;
        java.lang.Boolean viewModelLoadingValue2 = null;
        boolean viewModelEnableNextBtValue = false;
        com.milevo.tosatcam_member.activity.permission.PermissionCheckViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelEnableNextBt = null;
        int viewModelCloseVisibleViewGONEViewVISIBLE = 0;
        boolean viewModelLoadingValue1 = false;
        int viewModelLoadingValueViewVISIBLEViewGONE = 0;
        java.util.List<java.lang.Object> viewModelItemsValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLoading = null;
        androidx.lifecycle.LiveData<java.util.List<java.lang.Object>> viewModelItems = null;
        boolean viewModelCloseVisibleValue = false;
        java.lang.Boolean viewModelEnableNextBtValue2 = null;
        java.lang.Boolean viewModelCloseVisibleValue2 = null;

        // 0x3f covers bits 0–5: the four LiveData, the model and the initial-binding bit.
        if ((dirtyFlags & 0x3fL) != 0) {


            // getPermissionConfirmed drives mboundView4: true gives VISIBLE, while false, a null
            // value or a missing model gives GONE.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.closeVisible
                        viewModelCloseVisible = viewModel.getPermissionConfirmed();
                    }
                    // Passing null when there is no model removes any observer still attached to
                    // slot 0.
                    updateLiveDataRegistration(0, viewModelCloseVisible);


                    if (viewModelCloseVisible != null) {
                        // read ViewModel.closeVisible.getValue()
                        viewModelCloseVisibleValue2 = viewModelCloseVisible.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.closeVisible.getValue())
                    viewModelCloseVisibleValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCloseVisibleValue2);
                if((dirtyFlags & 0x31L) != 0) {
                    if(viewModelCloseVisibleValue) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.closeVisible.getValue()) ? View.VISIBLE : View.GONE
                    viewModelCloseVisibleViewGONEViewVISIBLE = ((viewModelCloseVisibleValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // getLoading drives the progress bar the same way: only true shows it.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.loading
                        viewModelLoading = viewModel.getLoading();
                    }
                    updateLiveDataRegistration(1, viewModelLoading);


                    if (viewModelLoading != null) {
                        // read ViewModel.loading.getValue()
                        viewModelLoadingValue2 = viewModelLoading.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.loading.getValue())
                    viewModelLoadingValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingValue2);
                if((dirtyFlags & 0x32L) != 0) {
                    if(viewModelLoadingValue1) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.loading.getValue()) ? View.VISIBLE : View.GONE
                    viewModelLoadingValueViewVISIBLEViewGONE = ((viewModelLoadingValue1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // getAllGranted controls whether mboundView2 is enabled, and a null value unboxes to
            // false, which disables it.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.enableNextBt
                        viewModelEnableNextBt = viewModel.getAllGranted();
                    }
                    updateLiveDataRegistration(2, viewModelEnableNextBt);


                    if (viewModelEnableNextBt != null) {
                        // read ViewModel.enableNextBt.getValue()
                        viewModelEnableNextBtValue2 = viewModelEnableNextBt.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.enableNextBt.getValue())
                    viewModelEnableNextBtValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEnableNextBtValue2);
            }
            // The items list is forwarded unchanged and is null when the model, the LiveData or
            // its value is null.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.items
                        viewModelItems = viewModel.getItems();
                    }
                    updateLiveDataRegistration(3, viewModelItems);


                    if (viewModelItems != null) {
                        // read ViewModel.items.getValue()
                        viewModelItemsValue = viewModelItems.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x34L) != 0) {

            // While mboundView2 is disabled, taps on it do not reach mCallback6, so
            // confirmPermissions is only reachable once getAllGranted holds true.
            this.mboundView2.setEnabled(viewModelEnableNextBtValue);
        }
        // Listeners are set only on the initial/invalidateAll pass; they read mViewModel when
        // clicked, so a new model needs no reattachment.
        if ((dirtyFlags & 0x20L) != 0) {

            this.mboundView2.setOnClickListener(mCallback6);
            this.mboundView4.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.mboundView4.setVisibility(viewModelCloseVisibleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            this.progressBar.setVisibility(viewModelLoadingValueViewVISIBLEViewGONE);
        }
        // setItems runs before setViewModel in the same pass, so when both are dirty the adapter
        // gets the list first.
        if ((dirtyFlags & 0x38L) != 0) {

            com.milevo.tosatcam_member.adapter.RecyclerViewBindingAdapters.setItems(this.recyclerView, viewModelItemsValue);
        }
        // The model goes to the RecyclerView adapter only on a model change or a full
        // invalidation.
        if ((dirtyFlags & 0x30L) != 0) {

            com.milevo.tosatcam_member.adapter.RecyclerViewBindingAdapters.setViewModel(this.recyclerView, viewModel);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.milevo.tosatcam_member.activity.permission.PermissionCheckViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Dispatches on the id each listener was built with; with no model set, both clicks are
        // ignored.
        switch(sourceId) {
            case 1: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.confirmPermissions();
                }
                break;
            }
            case 2: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onOpenSettingsClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ViewModel.closeVisible
        flag 1 (0x2L): ViewModel.loading
        flag 2 (0x4L): ViewModel.enableNextBt
        flag 3 (0x8L): ViewModel.items
        flag 4 (0x10L): ViewModel
        flag 5 (0x20L): initial binding
        flag 6 (0x40L): ViewModel.loading.getValue() ? View.VISIBLE : View.GONE
        flag 7 (0x80L): ViewModel.loading.getValue() ? View.VISIBLE : View.GONE
        flag 8 (0x100L): ViewModel.closeVisible.getValue() ? View.VISIBLE : View.GONE
        flag 9 (0x200L): ViewModel.closeVisible.getValue() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
