/*
 * Binds the main screen's views to a MainViewModel and keeps them in step with six of its LiveData
 * values. The constructor maps twelve views out of the root, attaches three click listeners that
 * carry source ids 1–3, and queues a first full pass. A changed LiveData (local field ids 0–5), a
 * new view model (0x40) or a full invalidation (0x80) each set bits in mDirtyFlags.
 * executeBindings then takes and clears those bits, rereads only the affected values, and pushes
 * them into text, visibility and RecyclerView adapters. Clicks come back through
 * _internalCallbackOnClick, which maps the source id to a view-model action and ignores it while
 * no model is set.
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
 * Acts as the click callback for its own PositionClickListeners, so every bound click lands in
 * _internalCallbackOnClick with the id the listener was built with.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding implements PositionClickListener.ClickCallback {

    /**
     * The layout includes no other layouts, so mapBindings gets no include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps resource ids of views that have an id but no binding expression to slots 8–11 of the
     * bindings array, after the slots 0–7 used by expression-bound views.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ly_collapsing, 8);
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(R.id.fragment_container, 10);
        sViewsWithIds.put(R.id.ly_navigation, 11);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.ImageButton mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.ImageView mboundView7;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback3;

    /**
     * mapBindings walks the root and fills a 12-slot array, one slot for each view in
     * sViewsWithIds and for each expression-bound view, which the private constructor then casts
     * into fields.
     */
    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 6 reserves one observer slot for each LiveData registered in executeBindings
        // under local field ids 0–5.
        super(bindingComponent, root, 6
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[10]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[9]
            );
        // Clears the tags that were used to locate these views during mapping, so the views carry
        // no leftover tags.
        this.drawer.setTag(null);
        this.lyControllerError.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageButton) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.recyclerView.setTag(null);
        // Ties the root view to this binding so that later lookups of the binding from that view
        // find this instance.
        setRootTag(root);
        // listeners
        mCallback4 = new com.milevo.tosatcam_member.listener.PositionClickListener(this, 3);
        mCallback2 = new com.milevo.tosatcam_member.listener.PositionClickListener(this, 1);
        mCallback3 = new com.milevo.tosatcam_member.listener.PositionClickListener(this, 2);
        // Replaces the all-ones starting value of mDirtyFlags with the initial-binding bit and
        // schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting only 0x80 is enough for a full pass, because every section mask in
            // executeBindings includes it; for example 0x80 & 0xc1 = 0x80, which is not 0.
            mDirtyFlags = 0x80L;
        }
        // Schedules executeBindings rather than running it here, so several invalidations before
        // the next frame collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that setViewModel and the onChange handlers use when they set
        // bits.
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
        // Only variable id 4 is accepted, the same id that setViewModel reports through
        // notifyPropertyChanged; any other id leaves the binding unchanged and returns false.
        if (4 == variableId) {
            setViewModel((com.milevo.tosatcam_member.activity.main.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.milevo.tosatcam_member.activity.main.MainViewModel ViewModel) {
        // The field is assigned before the bit is set, so the rebind that follows reads the new
        // model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x40 appears in every section mask (0xc1, 0xc2, 0xc4, 0xc8, 0xd0, 0xe0, 0xc0),
            // so a new model, including null, rereads all six LiveData and re-registers their
            // observers.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings;
        // returning true tells the base class a rebind is needed, and unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPagerScrollPosition((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelControllerStatusMessage((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelPagerItems((androidx.lifecycle.MutableLiveData<java.util.List<com.milevo.tosatcam_member.activity.main.model.ShopPager>>) object, fieldId);
            case 3 :
                return onChangeViewModelEmptyShop((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelPagerVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPagerScrollPosition(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelPagerScrollPosition, int fieldId) {
        // A LiveData change arrives with BR._all; any other field id is ignored and does not mark
        // the value dirty.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelControllerStatusMessage(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelControllerStatusMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPagerItems(androidx.lifecycle.MutableLiveData<java.util.List<com.milevo.tosatcam_member.activity.main.model.ShopPager>> ViewModelPagerItems, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmptyShop(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelEmptyShop, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPagerVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelPagerVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so a change that arrives while this pass
        // runs sets a fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelControllerStatusMessageJavaLangObjectNull = false;
        int viewModelPagerScrollPositionValue1 = 0;
        java.lang.String viewModelControllerStatusMessageValue = null;
        boolean viewModelEmptyShopValue1 = false;
        java.util.List<com.milevo.tosatcam_member.activity.main.model.ShopPager> viewModelPagerItemsValue = null;
        androidx.lifecycle.LiveData<java.util.List<com.milevo.tosatcam_member.activity.main.model.ShopPager>> viewModelPagerItems = null;
        boolean viewModelPagerVisibleValue1 = false;
        com.milevo.tosatcam_member.activity.main.MainViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelPagerScrollPosition = null;
        java.lang.String viewModelTitleValue = null;
        java.lang.Integer viewModelPagerScrollPositionValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelEmptyShop = null;
        int viewModelPagerVisibleViewVISIBLEViewGONE = 0;
        int viewModelEmptyShopViewVISIBLEViewGONE = 0;
        int viewModelControllerStatusMessageJavaLangObjectNullViewGONEViewVISIBLE = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewModelTitle = null;
        java.lang.Boolean viewModelEmptyShopValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelPagerVisible = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelControllerStatusMessage = null;
        java.lang.Boolean viewModelPagerVisibleValue = null;

        // 0xff covers bits 0–7, that is, every observed value plus the model and initial-binding
        // bits.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0xc1 is bit 0x1 for the scroll-position LiveData plus the model (0x40) and initial
            // (0x80) bits.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.pagerScrollPosition
                        viewModelPagerScrollPosition = viewModel.getPageIndex();
                    }
                    // With a null model this passes null, which drops any observer left on slot 0
                    // from a previous model; otherwise it starts observing the LiveData returned
                    // by getPageIndex.
                    updateLiveDataRegistration(0, viewModelPagerScrollPosition);


                    // A null LiveData or a null value leaves the Integer null, which safeUnbox
                    // turns into 0, so position 0 is bound.
                    if (viewModelPagerScrollPosition != null) {
                        // read ViewModel.pagerScrollPosition.getValue()
                        viewModelPagerScrollPositionValue = viewModelPagerScrollPosition.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.pagerScrollPosition.getValue())
                    viewModelPagerScrollPositionValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPagerScrollPositionValue);
            }
            // The permission-notice string drives both the visibility of lyControllerError and the
            // text of mboundView6.
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.controllerStatusMessage
                        viewModelControllerStatusMessage = viewModel.getPermissionNotice();
                    }
                    updateLiveDataRegistration(1, viewModelControllerStatusMessage);


                    // Only a null string hides the error layout: a null model, a null LiveData or
                    // a null value gives GONE, while any non-null string, even an empty one, gives
                    // VISIBLE.
                    if (viewModelControllerStatusMessage != null) {
                        // read ViewModel.controllerStatusMessage.getValue()
                        viewModelControllerStatusMessageValue = viewModelControllerStatusMessage.getValue();
                    }


                    // read ViewModel.controllerStatusMessage.getValue() == null
                    viewModelControllerStatusMessageJavaLangObjectNull = (viewModelControllerStatusMessageValue) == (null);
                if((dirtyFlags & 0xc2L) != 0) {
                    if(viewModelControllerStatusMessageJavaLangObjectNull) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read ViewModel.controllerStatusMessage.getValue() == null ? View.GONE : View.VISIBLE
                    viewModelControllerStatusMessageJavaLangObjectNullViewGONEViewVISIBLE = ((viewModelControllerStatusMessageJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // The list is passed on as is, and it stays null when the model, the LiveData or its
            // value is null.
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.pagerItems
                        viewModelPagerItems = viewModel.getShopPagers();
                    }
                    updateLiveDataRegistration(2, viewModelPagerItems);


                    if (viewModelPagerItems != null) {
                        // read ViewModel.pagerItems.getValue()
                        viewModelPagerItemsValue = viewModelPagerItems.getValue();
                    }
            }
            // getVisible drives mboundView4; a null Boolean unboxes to false, which gives GONE.
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.emptyShop
                        viewModelEmptyShop = viewModel.getVisible();
                    }
                    updateLiveDataRegistration(3, viewModelEmptyShop);


                    if (viewModelEmptyShop != null) {
                        // read ViewModel.emptyShop.getValue()
                        viewModelEmptyShopValue = viewModelEmptyShop.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.emptyShop.getValue())
                    viewModelEmptyShopValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEmptyShopValue);
                if((dirtyFlags & 0xc8L) != 0) {
                    if(viewModelEmptyShopValue1) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.emptyShop.getValue()) ? View.VISIBLE : View.GONE
                    viewModelEmptyShopViewVISIBLEViewGONE = ((viewModelEmptyShopValue1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The value of getToastMessage becomes the text of mboundView2, and a null value is
            // passed straight to setText.
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.title
                        viewModelTitle = viewModel.getToastMessage();
                    }
                    updateLiveDataRegistration(4, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read ViewModel.title.getValue()
                        viewModelTitleValue = viewModelTitle.getValue();
                    }
            }
            // getLoading drives the RecyclerView's visibility: true gives VISIBLE, while false or
            // null gives GONE.
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.pagerVisible
                        viewModelPagerVisible = viewModel.getLoading();
                    }
                    updateLiveDataRegistration(5, viewModelPagerVisible);


                    if (viewModelPagerVisible != null) {
                        // read ViewModel.pagerVisible.getValue()
                        viewModelPagerVisibleValue = viewModelPagerVisible.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.pagerVisible.getValue())
                    viewModelPagerVisibleValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPagerVisibleValue);
                if((dirtyFlags & 0xe0L) != 0) {
                    if(viewModelPagerVisibleValue1) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.pagerVisible.getValue()) ? View.VISIBLE : View.GONE
                    viewModelPagerVisibleViewVISIBLEViewGONE = ((viewModelPagerVisibleValue1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x80L) != 0) {

            // Listeners are attached only on the initial/invalidateAll pass; they read mViewModel
            // when clicked, so a model change does not need to reattach them.
            this.lyControllerError.setOnClickListener(mCallback3);
            this.mboundView3.setOnClickListener(mCallback2);
            this.mboundView7.setOnClickListener(mCallback4);
        }
        // Each setter below runs only when its own section mask matched, so its local was computed
        // in this pass and does not still hold its default.
        if ((dirtyFlags & 0xc2L) != 0) {

            this.lyControllerError.setVisibility(viewModelControllerStatusMessageJavaLangObjectNullViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, viewModelControllerStatusMessageValue);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelTitleValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            this.mboundView4.setVisibility(viewModelEmptyShopViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            this.recyclerView.setVisibility(viewModelPagerVisibleViewVISIBLEViewGONE);
        }
        // setItems runs before setScrollToPosition in the same pass, so when both are dirty (for
        // example after a new model sets 0x40) the scroll is applied after the new list.
        if ((dirtyFlags & 0xc4L) != 0) {

            com.milevo.tosatcam_member.adapter.RecyclerViewBindingAdapters.setItems(this.recyclerView, viewModelPagerItemsValue);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            com.milevo.tosatcam_member.adapter.RecyclerViewBindingAdapters.setScrollToPosition(this.recyclerView, viewModelPagerScrollPositionValue1);
        }
        // The model is handed to the RecyclerView adapter only on a model change or a full
        // invalidation, not when a single LiveData changes.
        if ((dirtyFlags & 0xc0L) != 0) {

            com.milevo.tosatcam_member.adapter.RecyclerViewBindingAdapters.setViewModel(this.recyclerView, viewModel);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.milevo.tosatcam_member.activity.main.MainViewModel viewModel = mViewModel;



        // sourceId is the id given to each PositionClickListener in the constructor; a click while
        // mViewModel is null does nothing.
        switch(sourceId) {
            case 1: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.triggerNavigate();
                }
                break;
            }
            case 2: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.triggerRefresh();
                }
                break;
            }
            case 3: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.clearPermissionNotice();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ViewModel.pagerScrollPosition
        flag 1 (0x2L): ViewModel.controllerStatusMessage
        flag 2 (0x4L): ViewModel.pagerItems
        flag 3 (0x8L): ViewModel.emptyShop
        flag 4 (0x10L): ViewModel.title
        flag 5 (0x20L): ViewModel.pagerVisible
        flag 6 (0x40L): ViewModel
        flag 7 (0x80L): initial binding
        flag 8 (0x100L): ViewModel.emptyShop.getValue() ? View.VISIBLE : View.GONE
        flag 9 (0x200L): ViewModel.emptyShop.getValue() ? View.VISIBLE : View.GONE
        flag 10 (0x400L): androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.pagerVisible.getValue()) ? View.VISIBLE : View.GONE
        flag 11 (0x800L): androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.pagerVisible.getValue()) ? View.VISIBLE : View.GONE
        flag 12 (0x1000L): ViewModel.controllerStatusMessage.getValue() == null ? View.GONE : View.VISIBLE
        flag 13 (0x2000L): ViewModel.controllerStatusMessage.getValue() == null ? View.GONE : View.VISIBLE
    flag mapping end*/
}
