/*
 * Keeps a shop screen's swipe-to-refresh layout and view pager in step with a ShopViewModel.
 * Setting the view model, or a change in its loading or hasShops LiveData, sets bits in
 * mDirtyFlags and requests a rebind. executeBindings later takes a snapshot of those bits, reads
 * only the LiveData values they call for and pushes them into the views. A pull-to-refresh gesture
 * comes back through the RefreshListener in mCallback13 to _internalCallbackOnRefresh, which asks
 * the view model to reload its shop items. mDirtyFlags is read and written inside
 * synchronized(this) blocks.
 */
package com.milevo.tosatcam_member.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.milevo.tosatcam_member.activity.main.ShopViewModel;
import com.milevo.tosatcam_member.listener.RefreshListener;

public class FragmentMainShopBindingImpl extends FragmentMainShopBinding implements RefreshListener.RefreshCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Built once in the constructor and attached only when flag 0x8 is set, which happens on the
     * full bind that follows invalidateAll.
     */
    private final SwipeRefreshLayout.OnRefreshListener mCallback13;

    public FragmentMainShopBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the two views into a two-slot array (swipe layout at 0, pager at
        // 1), which the private constructor then casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentMainShopBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 here is the number of observed LiveData slots: slot 0 for loading and slot 1 for
        // the hasShops value.
        super(bindingComponent, root, 2
            , (SwipeRefreshLayout) bindings[0]
            , (ViewPager) bindings[1]
            );
        this.swipeRefreshLayout.setTag(null);
        this.viewPager.setTag(null);
        setRootTag(root);
        // listeners
        mCallback13 = new RefreshListener(this, 1);
        // Called last so the first bind sees every field assigned, including mCallback13.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Example: 0x8 passes both the 0xd and the 0xe test in executeBindings, so a full
                // invalidation reads both LiveData values and also attaches the refresh listener.
                mDirtyFlags = 8L;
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
        // Only variable id 4 is handled, by routing it to setViewModel; any other id changes
        // nothing and returns false.
        if (4 == variableId) {
            setViewModel((ShopViewModel) variable);

            variableSet = true;
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ShopViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 passes both the 0xd and the 0xe test, so a new view model makes both
            // LiveData objects be read and registered again. The listener is not set again,
            // because that needs 0x8.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the slots passed to updateLiveDataRegistration in executeBindings:
        // 0 for loading, 1 for the hasShops LiveData.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelViewVisible((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(MutableLiveData<Boolean> ViewModelLoading, int fieldId) {
        // Only field id 0 marks the binding dirty; any other id returns false, so no rebind
        // follows.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelViewVisible(MutableLiveData<Boolean> ViewModelViewVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits are copied and cleared together under the lock, so a change that arrives during
            // the bind sets fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<Boolean> viewModelLoading = null;
        boolean viewModelLoadingGet = false;
        int viewModelViewVisibleViewGONEViewVISIBLE = 0;
        LiveData<Boolean> viewModelViewVisible = null;
        ShopViewModel viewModel = mViewModel;
        boolean viewModelViewVisibleGet = false;

        if ((dirtyFlags & 0xfL) != 0) {
            // Example: a loading change sets 0x1. Because 0x1 & 0xd is nonzero but 0x1 & 0xe is
            // zero, only the refreshing state is updated.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.getLoading();
                    }
                    // Registering again on each pass moves the observer to the current view
                    // model's LiveData, or drops it when the view model or its LiveData is null.
                    updateLiveDataRegistration(0, viewModelLoading);

                    // read viewModel.loading.getValue()
                    viewModelLoadingGet = ViewDataBinding.safeUnbox(viewModelLoading != null ? viewModelLoading.getValue() : null);
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.viewVisible
                        viewModelViewVisible = viewModel.getHasShops();
                    }
                    updateLiveDataRegistration(1, viewModelViewVisible);

                    // read viewModel.viewVisible.getValue()
                    viewModelViewVisibleGet = ViewDataBinding.safeUnbox(viewModelViewVisible != null ? viewModelViewVisible.getValue() : null);
                    if ((dirtyFlags & 0xeL) != 0) {
                        dirtyFlags |= viewModelViewVisibleGet ? 0x20L : 0x10L;
                    }
                    // viewModel.viewVisible.getValue() ? View.VISIBLE : View.INVISIBLE
                    viewModelViewVisibleViewGONEViewVISIBLE = ((viewModelViewVisibleGet) ? (View.VISIBLE) : (View.INVISIBLE));
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            this.swipeRefreshLayout.setOnRefreshListener(mCallback13);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.swipeRefreshLayout.setRefreshing(viewModelLoadingGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.viewPager.setVisibility(viewModelViewVisibleViewGONEViewVISIBLE);
        }
    }

    @Override
    public final void _internalCallbackOnRefresh(int sourceId) {
        // callback: data.viewModel.fetchShopItems("");
        ShopViewModel viewModel = mViewModel;
        // data.viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        // Without a view model a refresh gesture does nothing here; otherwise it requests shop
        // items with an empty string argument.
        if (viewModelJavaLangObjectNull) {



            viewModel.fetchShopItems("");
        }
    }
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x8.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loading
        flag 1 (0x2L): viewModel.viewVisible
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
