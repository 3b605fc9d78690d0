/*
 * Keeps tvTitle and progressBar in step with the view model's camera and loading LiveData. Changes
 * set bits in mDirtyFlags under the object's lock. requestRebind schedules executeBindings, which
 * takes the bits and redraws only the parts they name. It also registers both LiveData objects so
 * that their changes come back through onFieldChange.
 */
package com.milevo.toastcamui.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.milevo.toastcamcore.net.model.Camera;
import com.milevo.toastcamui.BR;
import com.milevo.toastcamui.setting.CameraSettingActivityViewModel;

/**
 * Dirty bits: 0x1 is the camera (slot 0), 0x2 the loading state (slot 1), 0x4 a new view model,
 * 0x8 a full invalidation.
 */
public class ActivityCameraSettingBindingImpl extends ActivityCameraSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final View mboundView0;
    /**
     * Starts with every bit set, until invalidateAll in the constructor narrows this to 0x8.
     */
    private long mDirtyFlags = -1L;

    public ActivityCameraSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects three views: index 0 is the root, 1 is tvTitle and 2 is progressBar, as the
        // casts below expect.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityCameraSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed slots: 0 for the camera and 1 for loading.
        super(bindingComponent, root, 2, (ProgressBar) bindings[2], (TextView) bindings[1]);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        this.tvTitle.setTag(null);
        // The view tags are cleared once the views are found, and the root is then tagged with
        // this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces any earlier bits, since the full pass redraws everything anyway.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only viewModel is known here. Other ids return false so the caller can tell they were
        // ignored.
        if (BR.viewModel == variableId) {
            setViewModel((CameraSettingActivityViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable CameraSettingActivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object changes of slots 0 and 1 count. For example, a loading change sets 0x2
        // and redraws only the progress bar.
        if (fieldId != BR._all || localFieldId > 1) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are read and cleared in one locked step. A change that arrives during
            // binding then sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final CameraSettingActivityViewModel viewModel = mViewModel;
        LiveData<Camera> viewModelCamera = null;
        LiveData<Boolean> viewModelLoading = null;
        Camera viewModelCameraGetValue = null;
        Boolean viewModelLoadingGetValue = null;

        // 0xd is 0x1, 0x4 and 0x8 together. A pass started only by a loading change (0x2) skips
        // the title.
        if ((dirtyFlags & 0xdL) != 0) {
            if (viewModel != null) {
                viewModelCamera = viewModel.getCamera();
            }
            // A null argument drops the earlier registration. LiveData changes reach onFieldChange
            // only once the binding has a lifecycle owner.
            updateLiveDataRegistration(0, viewModelCamera);
            if (viewModelCamera != null) {
                viewModelCameraGetValue = viewModelCamera.getValue();
            }
            // With no model or no camera, the title is set to null and shows as empty.
            TextViewBindingAdapter.setText(this.tvTitle, viewModelCameraGetValue == null ? null : viewModelCameraGetValue.getLabelName());
        }
        // 0xe is 0x2, 0x4 and 0x8 together.
        if ((dirtyFlags & 0xeL) != 0) {
            if (viewModel != null) {
                viewModelLoading = viewModel.getLoading();
            }
            updateLiveDataRegistration(1, viewModelLoading);
            if (viewModelLoading != null) {
                viewModelLoadingGetValue = viewModelLoading.getValue();
            }
            // Only TRUE shows the bar. Both false and null hide it with GONE.
            this.progressBar.setVisibility(Boolean.TRUE.equals(viewModelLoadingGetValue) ? View.VISIBLE : View.GONE);
        }
    }
}
