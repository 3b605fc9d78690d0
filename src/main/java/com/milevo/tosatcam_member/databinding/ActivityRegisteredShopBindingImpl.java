/*
 * Keeps the RecyclerView's items and its adapter's view model in step with the bound view model.
 * setViewModel and a change reported on the observed LiveData each set a bit in mDirtyFlags and
 * ask for a rebind. executeBindings later takes those bits, re-registers the observer in slot 0,
 * reads the current list, and passes it to RecyclerViewBindingAdapters, along with the view model
 * when that changed. Every read and write of the flags holds the binding's own lock.
 */
package com.milevo.tosatcam_member.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.milevo.tosatcam_member.BR;

/**
 * Binds the registered people's list to RegisteredShopViewModel.items. Dirty bits: 0x1 is items
 * (slot 0), 0x2 is a new view model, and 0x4 is a full invalidation.
 */
public class ActivityRegisteredShopBindingImpl extends ActivityRegisteredShopBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are mapped by id alone, so the bindings array holds only the root and
        // recyclerView, matching the 2 passed to mapBindings.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * Called when the layout is inflated or bound. mapBindings fills a two-slot array, with index
     * 0 the root and index 1 the recyclerView, which the private constructor unpacks.
     */
    public ActivityRegisteredShopBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivityRegisteredShopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the observed field count: items, in slot 0.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The tags mapBindings used to locate these views are cleared once the views are held in
        // fields.
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        // Stores this binding on the root, so a later lookup of the root's binding returns this
        // instance.
        setRootTag(root);
        // Marks everything dirty, so the first pass reads the items and sets the adapter's view
        // model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone satisfies both the 0x7 and the 0x6 masks in executeBindings, so every
                // binding runs.
                mDirtyFlags = 0x4L;
        }
        // The rebind is scheduled rather than run here, so several changes made before it runs
        // collapse into one pass.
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
        // 4 is the viewModel id in BR. Any other id returns false.
        if (4 == variableId) {
            setViewModel((com.milevo.tosatcam_member.activity.enter.RegisteredShopViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.milevo.tosatcam_member.activity.enter.RegisteredShopViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the items LiveData, is observed; any other slot returns false and requests
        // nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelItems((androidx.lifecycle.LiveData<java.util.List<java.lang.Object>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelItems(androidx.lifecycle.LiveData<java.util.List<java.lang.Object>> ViewModelItems, int fieldId) {
        // A LiveData change is reported with BR._all, and returning true is what makes the
        // framework schedule a rebind. Any other field id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared under the lock, so a change during the pass sets new
        // bits and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<java.lang.Object> viewModelItemsGetValue = null;
        androidx.lifecycle.LiveData<java.util.List<java.lang.Object>> viewModelItems = null;
        // Read once into a local, so the whole pass uses one view model even if setViewModel runs
        // meanwhile.
        com.milevo.tosatcam_member.activity.enter.RegisteredShopViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {


            // 0x7 reads items again when items changed, when the view model was replaced, or after
            // a full invalidation.
            if ((dirtyFlags & 0x7L) != 0) {

                    // With no view model, viewModelItems stays null and both adapter calls get
                    // null.
                    if (viewModel != null) {
                        // read viewModel.items
                        viewModelItems = viewModel.getItems();
                    }
                    // This runs even when viewModelItems is null, so the observer from a previous
                    // view model is dropped.
                    updateLiveDataRegistration(0, viewModelItems);


                    // getValue is null until the LiveData first holds a value, and setItems is
                    // then given null.
                    if (viewModelItems != null) {
                        // read viewModel.items.getValue()
                        viewModelItemsGetValue = viewModelItems.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs for any of the three bits, so a new view model or a full invalidation also
            // pushes the list again.
            com.milevo.tosatcam_member.adapter.RecyclerViewBindingAdapters.setItems(this.recyclerView, viewModelItemsGetValue);
        }
        // 0x6 leaves out 0x1, so an items change alone does not reset the adapter's view model.
        if ((dirtyFlags & 0x6L) != 0) {

            com.milevo.tosatcam_member.adapter.RecyclerViewBindingAdapters.setViewModel(this.recyclerView, viewModel);
        }
    }
}
