/*
 * Binds a ShopDetailViewModel to the shop detail fragment layout. Ten observable values on the
 * view model (nine LiveData and one ObservableField) drive image, text, background, visibility,
 * list and time-bar views, and two views send clicks back to the view model. Each observable owns
 * one bit of mDirtyFlags (0x1 to 0x200), a new view model sets 0x400, and a full invalidation sets
 * 0x800. Change callbacks and setters only set bits and request a rebind; executeBindings later
 * takes and clears the bits, re-reads just the values whose bit is set, and pushes them to the
 * views.
 */
package com.milevo.tosatcam_member.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.milevo.tosatcam_member.BR;
import com.milevo.tosatcam_member.R;

public class FragmentMainShopDetailBindingImpl extends FragmentMainShopDetailBinding implements com.milevo.tosatcam_member.listener.PositionClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views have an id but no binding expression, and each maps to a fixed index in the
        // bindings array (10, 11, 12). That is why mapBindings is asked for 13 slots and the
        // constructor reads bindings[10] to bindings[12] for view_content_area, view_time_block
        // and progressBar.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_content_area, 10);
        sViewsWithIds.put(R.id.view_time_block, 11);
        sViewsWithIds.put(R.id.progressBar, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // dirty flags
    private long mDirtyFlags = -1L;

    public FragmentMainShopDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Resolves the root's views into a 13-slot array before the private constructor casts each
        // slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentMainShopDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 passed here is the number of observable slots, matching the ids 0 to 9 that
        // onFieldChange and the update*Registration calls in executeBindings use.
        super(bindingComponent, root, 10
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ProgressBar) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.milevo.tosatcam_member.timeline.Enter2TimelineView) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            );
        // Clears each bound view's tag, which the layout used to locate that view while mapping
        // bindings.
        this.btGoDetail.setTag(null);
        this.ivBtEnter.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        this.tvBtEnter.setTag(null);
        this.tvRequestMsg.setTag(null);
        this.viewBtArea.setTag(null);
        this.viewTextState.setTag(null);
        this.viewTextTime.setTag(null);
        this.viewTimeBar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback11 = new com.milevo.tosatcam_member.listener.PositionClickListener(this, 2);
        // Both listeners must exist before invalidateAll, because the first executeBindings pass
        // (bit 0x800) attaches them. Source id 2 becomes btGoDetail's click handler and id 1
        // becomes viewBtArea's.
        mCallback10 = new com.milevo.tosatcam_member.listener.PositionClickListener(this, 1);
        // Sets only bit 0x800, which every mask in executeBindings includes, so the first pass
        // reads every observable and sets every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field starts at -1L (all bits set); this assigns 0x800 alone rather than
                // ORing it in, since 0x800 already satisfies every mask that any other bit would.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including bits recorded since the last
            // executeBindings took its snapshot.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 4 is routed to setViewModel; any other id returns false and changes
        // nothing. An object of the wrong type under id 4 fails at the cast.
        if (4 == variableId) {
            setViewModel((com.milevo.tosatcam_member.activity.main.ShopDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.milevo.tosatcam_member.activity.main.ShopDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x400 is in every per-value mask, so replacing the view model makes the next
            // pass re-read all ten observables from the new one and move each observer
            // registration to it. A null view model leaves ints at 0, text null and viewTextState
            // GONE.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to update*Registration in executeBindings, so each case
        // must keep the same id and type as that call. For example, slot 6 is the LiveData from
        // getEnterTag and marks 0x40. Unknown ids return false and schedule nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelButtonImage((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelButtonBgImage((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelMessageValue((androidx.lifecycle.MutableLiveData<android.text.Spanned>) object, fieldId);
            case 3 :
                return onChangeViewModelVisibleState((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelAccessData((androidx.lifecycle.MutableLiveData<java.util.List<com.milevo.tosatcam_member.api.model.MainShopInfo.TodayData.AccessData>>) object, fieldId);
            case 5 :
                return onChangeViewModelTimeValue2((androidx.databinding.ObservableField<android.text.Spanned>) object, fieldId);
            case 6 :
                return onChangeViewModelButtonMsg((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelStateBtMsg((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelStateBgImage((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 9 :
                return onChangeViewModelItems((androidx.lifecycle.LiveData<java.util.List<java.lang.Object>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelButtonImage(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelButtonImage, int fieldId) {
        // Only a notification with BR._all records bit 0x1 and returns true so a rebind follows;
        // any other field id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelButtonBgImage(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelButtonBgImage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMessageValue(androidx.lifecycle.MutableLiveData<android.text.Spanned> ViewModelMessageValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVisibleState(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelVisibleState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAccessData(androidx.lifecycle.MutableLiveData<java.util.List<com.milevo.tosatcam_member.api.model.MainShopInfo.TodayData.AccessData>> ViewModelAccessData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 is the only ObservableField, yet its change is handled exactly like the LiveData
     * slots, setting bit 0x20.
     */
    private boolean onChangeViewModelTimeValue2(androidx.databinding.ObservableField<android.text.Spanned> ViewModelTimeValue2, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelButtonMsg(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelButtonMsg, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStateBtMsg(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStateBtMsg, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStateBgImage(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelStateBgImage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 is tested through mask 0xe00, both for re-reading getItems and for handing the
     * list to the RecyclerView.
     */
    private boolean onChangeViewModelItems(androidx.lifecycle.LiveData<java.util.List<java.lang.Object>> ViewModelItems, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a change that arrives during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelButtonImageGetValue = 0;
        android.text.Spanned viewModelMessageValueGetValue = null;
        int viewModelButtonBgImageGetValue = 0;
        java.util.List<com.milevo.tosatcam_member.api.model.MainShopInfo.TodayData.AccessData> viewModelAccessDataGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelButtonImage = null;
        java.util.List<java.lang.Object> viewModelItemsGetValue = null;
        java.lang.String viewModelStateBtMsgGetValue = null;
        int viewModelStateBgImageGetValue = 0;
        java.lang.String viewModelButtonMsgGetValue = null;
        androidx.lifecycle.MutableLiveData<android.text.Spanned> viewModelMessageValue = null;
        java.lang.Integer viewModelButtonImageGet = null;
        androidx.lifecycle.MutableLiveData<java.util.List<com.milevo.tosatcam_member.api.model.MainShopInfo.TodayData.AccessData>> viewModelAccessData = null;
        java.lang.Integer viewModelStateBgImageGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStateBtMsg = null;
        java.lang.Integer viewModelButtonBgImageGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelStateBgImage = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelButtonMsg = null;
        com.milevo.tosatcam_member.activity.main.ShopDetailViewModel viewModel = mViewModel;
        android.text.Spanned viewModelTimeValue2Get = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelVisibleState = null;
        androidx.databinding.ObservableField<android.text.Spanned> viewModelTimeValue2 = null;
        int viewModelVisibleStateGetValue = 0;
        java.lang.Boolean viewModelVisibleStateGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelButtonBgImage = null;
        androidx.lifecycle.LiveData<java.util.List<java.lang.Object>> viewModelItems = null;

        // 0xfff covers bits 0x1 through 0x800; with none set, no observable is read and the setter
        // blocks below find no bit either.
        if ((dirtyFlags & 0xfffL) != 0) {


            // Example: if only the buttonImage LiveData changed, dirtyFlags is 0x1, so only this
            // block (0xc01 = 0x800|0x400|0x1) re-reads and only ivBtEnter is updated below. The
            // other nine locals keep null or 0, and their views are left alone.
            if ((dirtyFlags & 0xc01L) != 0) {

                    // The value comes from getEnterIcon; a null view model or null LiveData leaves
                    // the Integer null, which safeUnbox turns into 0.
                    if (viewModel != null) {
                        // read viewModel.buttonImage
                        viewModelButtonImage = viewModel.getEnterIcon();
                    }
                    // Re-registering on every read moves the slot-0 observer to whatever LiveData
                    // the view model now returns, and passing null drops it.
                    updateLiveDataRegistration(0, viewModelButtonImage);


                    if (viewModelButtonImage != null) {
                        // read viewModel.buttonImage.getValue()
                        viewModelButtonImageGet = viewModelButtonImage.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.buttonImage.getValue())
                    viewModelButtonImageGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelButtonImageGet);
            }
            // getButtonImage feeds viewBtArea's background through LinearLayoutBindingAdapter, not
            // the ivBtEnter image.
            if ((dirtyFlags & 0xc02L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.buttonBgImage
                        viewModelButtonBgImage = viewModel.getButtonImage();
                    }
                    updateLiveDataRegistration(1, viewModelButtonBgImage);


                    if (viewModelButtonBgImage != null) {
                        // read viewModel.buttonBgImage.getValue()
                        viewModelButtonBgImageGet = viewModelButtonBgImage.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.buttonBgImage.getValue())
                    viewModelButtonBgImageGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelButtonBgImageGet);
            }
            if ((dirtyFlags & 0xc04L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.messageValue
                        viewModelMessageValue = viewModel.getEnterMessage();
                    }
                    updateLiveDataRegistration(2, viewModelMessageValue);


                    if (viewModelMessageValue != null) {
                        // read viewModel.messageValue.getValue()
                        viewModelMessageValueGetValue = viewModelMessageValue.getValue();
                    }
            }
            if ((dirtyFlags & 0xc08L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.visibleState
                        viewModelVisibleState = viewModel.getStatusVisible();
                    }
                    updateLiveDataRegistration(3, viewModelVisibleState);


                    if (viewModelVisibleState != null) {
                        // read viewModel.visibleState.getValue()
                        viewModelVisibleStateGet = viewModelVisibleState.getValue();
                    }


                // A true value maps to VISIBLE; false, or null via safeUnbox, maps to GONE, which
                // hides viewTextState.
                if((dirtyFlags & 0xc08L) != 0) {
                    if(androidx.databinding.ViewDataBinding.safeUnbox(viewModelVisibleStateGet)) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.visibleState.getValue()) ? View.VISIBLE : View.GONE
                    viewModelVisibleStateGetValue = ((androidx.databinding.ViewDataBinding.safeUnbox(viewModelVisibleStateGet)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // getAccessList supplies the list that AccessBindingAdapter applies to viewTimeBar; a
            // null list is passed through.
            if ((dirtyFlags & 0xc10L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.accessData
                        viewModelAccessData = viewModel.getAccessList();
                    }
                    updateLiveDataRegistration(4, viewModelAccessData);


                    if (viewModelAccessData != null) {
                        // read viewModel.accessData.getValue()
                        viewModelAccessDataGetValue = viewModelAccessData.getValue();
                    }
            }
            if ((dirtyFlags & 0xc20L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.timeValue2
                        viewModelTimeValue2 = viewModel.getCurrentTimeText();
                    }
                    // Slot 5 holds an ObservableField, so it uses updateRegistration rather than
                    // the LiveData variant, and onFieldChange casts slot 5 back to
                    // ObservableField.
                    updateRegistration(5, viewModelTimeValue2);


                    if (viewModelTimeValue2 != null) {
                        // read viewModel.timeValue2.get()
                        viewModelTimeValue2Get = viewModelTimeValue2.get();
                    }
            }
            if ((dirtyFlags & 0xc40L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.buttonMsg
                        viewModelButtonMsg = viewModel.getEnterTag();
                    }
                    updateLiveDataRegistration(6, viewModelButtonMsg);


                    if (viewModelButtonMsg != null) {
                        // read viewModel.buttonMsg.getValue()
                        viewModelButtonMsgGetValue = viewModelButtonMsg.getValue();
                    }
            }
            if ((dirtyFlags & 0xc80L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.stateBtMsg
                        viewModelStateBtMsg = viewModel.getStatusText();
                    }
                    updateLiveDataRegistration(7, viewModelStateBtMsg);


                    if (viewModelStateBtMsg != null) {
                        // read viewModel.stateBtMsg.getValue()
                        viewModelStateBtMsgGetValue = viewModelStateBtMsg.getValue();
                    }
            }
            // Mask 0xd00 is 0x800|0x400|0x100, with bit 0x100 belonging to getStatusBackground.
            if ((dirtyFlags & 0xd00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.stateBgImage
                        viewModelStateBgImage = viewModel.getStatusBackground();
                    }
                    updateLiveDataRegistration(8, viewModelStateBgImage);


                    if (viewModelStateBgImage != null) {
                        // read viewModel.stateBgImage.getValue()
                        viewModelStateBgImageGet = viewModelStateBgImage.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.stateBgImage.getValue())
                    viewModelStateBgImageGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelStateBgImageGet);
            }
            // Mask 0xe00 is 0x800|0x400|0x200; the items list goes to the RecyclerView helper as
            // read, possibly null.
            if ((dirtyFlags & 0xe00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.items
                        viewModelItems = viewModel.getItems();
                    }
                    updateLiveDataRegistration(9, viewModelItems);


                    if (viewModelItems != null) {
                        // read viewModel.items.getValue()
                        viewModelItemsGetValue = viewModelItems.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x800L) != 0) {

            // Listeners are attached only on a full invalidation (0x800). A new view model does
            // not need them re-attached because the click callback reads mViewModel at click time.
            this.btGoDetail.setOnClickListener(mCallback11);
            this.viewBtArea.setOnClickListener(mCallback10);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

            com.milevo.tosatcam_member.binding.ImageBindingAdapter.setImageSrc(this.ivBtEnter, viewModelButtonImageGetValue);
        }
        if ((dirtyFlags & 0xe00L) != 0) {

            com.milevo.tosatcam_member.adapter.RecyclerViewBindingAdapters.setItems(this.recyclerView, viewModelItemsGetValue);
        }
        // 0xc00 means the view model itself changed or everything was invalidated; the
        // RecyclerView helper then receives the current view model, which may be null.
        if ((dirtyFlags & 0xc00L) != 0) {

            com.milevo.tosatcam_member.adapter.RecyclerViewBindingAdapters.setViewModel(this.recyclerView, viewModel);
        }
        if ((dirtyFlags & 0xc40L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBtEnter, viewModelButtonMsgGetValue);
        }
        if ((dirtyFlags & 0xc04L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRequestMsg, viewModelMessageValueGetValue);
        }
        if ((dirtyFlags & 0xc02L) != 0) {

            com.milevo.tosatcam_member.binding.LinearLayoutBindingAdapter.setLayoutBackground(this.viewBtArea, viewModelButtonBgImageGetValue);
        }
        // viewTextState takes its background, text and visibility from three separate observables
        // (bits 0x100, 0x80, 0x8), so each can update without touching the others.
        if ((dirtyFlags & 0xd00L) != 0) {

            com.milevo.tosatcam_member.binding.TextViewBindingAdapter2.setTextBackground(this.viewTextState, viewModelStateBgImageGetValue);
        }
        if ((dirtyFlags & 0xc80L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.viewTextState, viewModelStateBtMsgGetValue);
        }
        if ((dirtyFlags & 0xc08L) != 0) {

            this.viewTextState.setVisibility(viewModelVisibleStateGetValue);
        }
        if ((dirtyFlags & 0xc20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.viewTextTime, viewModelTimeValue2Get);
        }
        if ((dirtyFlags & 0xc10L) != 0) {

            // viewTimeBar is the Enter2TimelineView that the constructor passes to the super
            // class.
            com.milevo.tosatcam_member.binding.AccessBindingAdapter.setAccessData(this.viewTimeBar, viewModelAccessDataGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id each PositionClickListener was built with in the constructor: 1 for
        // viewBtArea, 2 for btGoDetail.
        switch(sourceId) {
        case 1: {
            // localize variables for thread safety
            // viewModel
            com.milevo.tosatcam_member.activity.main.ShopDetailViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            // Reading mViewModel once into a local keeps the null check and the call on the same
            // object even if setViewModel runs in between. With no view model, the click does
            // nothing.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                // A tap on viewBtArea calls emitEnterMode.
                viewModel.emitEnterMode();
            }
            break;
        }
        case 2: {
            // localize variables for thread safety
            // viewModel
            com.milevo.tosatcam_member.activity.main.ShopDetailViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                // A tap on btGoDetail calls requestRefresh.
                viewModel.requestRefresh();
            }
            break;
        }
        }
    }
    // click listeners
    private  final android.view.View.OnClickListener mCallback11;
    /**
     * Both listeners are final and created in the constructor before invalidateAll, so
     * executeBindings never attaches a null listener.
     */
    private  final android.view.View.OnClickListener mCallback10;
}
