/*
 * Binds the event player screen's views to an EventPlayerViewModel. Four LiveData values, the
 * progress and three time texts, feed both seek bars and the landscape labels, and the model's
 * actions are wired to the buttons and seek bars. Each change only sets a bit in mDirtyFlags and
 * asks for a rebind. executeBindings later takes and clears those bits under the object's lock and
 * redoes just the blocks whose mask they hit. A new view model or a full invalidation hits every
 * mask, so all LiveData registrations and listeners are replaced together.
 */
package com.milevo.toastcamui.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.milevo.toastcamui.BR;
import com.milevo.toastcamui.event.player.EventPlayerViewModel;

/**
 * Dirty bits: 0x1 progress (slot 0), 0x2 elapsedText (slot 1), 0x4 durationText (slot 2), 0x8
 * timeText (slot 3), 0x10 a new view model, 0x20 a full invalidation.
 */
public class ActivityEventPlayerBindingImpl extends ActivityEventPlayerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final View mboundView0;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with the
     * full-invalidation bit alone.
     */
    private long mDirtyFlags = -1L;

    public ActivityEventPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's 14 views into an array: index 0 is the root view, and
        // 1 to 13 are the views handed to the base class in the order the private constructor
        // lists them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ActivityEventPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of LiveData slots this binding observes, one for each dirty bit from
        // 0x1 to 0x8.
        super(bindingComponent, root, 4, (SeekBar) bindings[1], (Button) bindings[2], (Button) bindings[3],
            (Button) bindings[4], (Button) bindings[5], (ImageButton) bindings[6], (ImageButton) bindings[7],
            (TextView) bindings[8], (SeekBar) bindings[9], (TextView) bindings[10], (TextView) bindings[11],
            (ImageButton) bindings[12], (ImageButton) bindings[13]);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags that were used to find the views while mapping the layout.
        for (int i = 1; i < bindings.length; i++) {
            ((View) bindings[i]).setTag(null);
        }
        // Ties this binding to the root view so it can be looked up from that view again.
        setRootTag(root);
        // Schedules the first pass, which runs every block and sets every value and listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigned rather than ORed: 0x20 is part of every block's mask, so any other pending
            // bit would add nothing.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until an executeBindings pass has cleared the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel variable exists in this layout; any other id is refused with false.
        if (BR.viewModel == variableId) {
            setViewModel((EventPlayerViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable EventPlayerViewModel ViewModel) {
        // The field is set before the bit so the next executeBindings reads the new model. 0x10 is
        // in every mask, so all four LiveData slots are registered again against this model and
        // all listeners are rebuilt.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 3 map straight to bits: a change in slot 2, durationText, sets 1L << 2 = 0x4
        // and reruns only the duration label. Returning true makes the base class request a
        // rebind.
        if (localFieldId >= 0 && localFieldId < 4 && fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Flags are copied and cleared in one locked step, so a change that arrives during
            // this pass sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final EventPlayerViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x31L) != 0) {
            // A null model or null LiveData unregisters slot 0 and leaves the value null, which is
            // shown as 0. The portrait and landscape seek bars always receive the same value.
            LiveData<Integer> viewModelProgress = viewModel == null ? null : viewModel.getProgress();
            updateLiveDataRegistration(0, viewModelProgress);
            Integer progress = viewModelProgress == null ? null : viewModelProgress.getValue();
            int viewModelProgressGetValue = progress == null ? 0 : progress;
            SeekBarBindingAdapter.setProgress(this.seekbar, viewModelProgressGetValue);
            SeekBarBindingAdapter.setProgress(this.seekbarLandscape, viewModelProgressGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // The three texts follow the same pattern: each reads its own LiveData, registers its
            // slot again and shows null when the model or the value is missing.
            LiveData<String> viewModelElapsedText = viewModel == null ? null : viewModel.getElapsedText();
            updateLiveDataRegistration(1, viewModelElapsedText);
            TextViewBindingAdapter.setText(this.tvLandscapeCurrentTime, viewModelElapsedText == null ? null : viewModelElapsedText.getValue());
        }
        if ((dirtyFlags & 0x34L) != 0) {
            LiveData<String> viewModelDurationText = viewModel == null ? null : viewModel.getDurationText();
            updateLiveDataRegistration(2, viewModelDurationText);
            TextViewBindingAdapter.setText(this.tvLandscapeDuration, viewModelDurationText == null ? null : viewModelDurationText.getValue());
        }
        if ((dirtyFlags & 0x38L) != 0) {
            LiveData<String> viewModelTimeText = viewModel == null ? null : viewModel.getTimeText();
            updateLiveDataRegistration(3, viewModelTimeText);
            TextViewBindingAdapter.setText(this.tvLandscapeTime, viewModelTimeText == null ? null : viewModelTimeText.getValue());
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // Listeners are rebuilt only for a new model or a full invalidation. Each lambda
            // captures the local viewModel, and a null model removes them. The two play buttons
            // share one listener, and btRotate and btLandscapeScale both call rotate.
            View.OnClickListener playPause = viewModel == null ? null : v -> viewModel.playPause();
            this.btPlay.setOnClickListener(playPause);
            this.btLandscapeControll.setOnClickListener(playPause);
            this.btTimeline.setOnClickListener(viewModel == null ? null : v -> viewModel.goToTimeline());
            this.btRotate.setOnClickListener(viewModel == null ? null : v -> viewModel.rotate());
            this.btLandscapeScale.setOnClickListener(viewModel == null ? null : v -> viewModel.rotate());
            this.btClose.setOnClickListener(viewModel == null ? null : v -> viewModel.close());
            this.btLandscapePrev.setOnClickListener(viewModel == null ? null : v -> viewModel.seekBy(-SEEK_STEP));
            this.btLandscapeNext.setOnClickListener(viewModel == null ? null : v -> viewModel.seekBy(SEEK_STEP));
            // Only user drags reach seekTo. Progress set from LiveData above also fires this
            // callback, but with fromUser false, so it does not seek back into the model.
            SeekBarBindingAdapter.OnProgressChanged seek = viewModel == null ? null : (seekBar, value, fromUser) -> {
                if (fromUser) viewModel.seekTo(value);
            };
            // Only the progress-changed callback is set; the start, stop and attribute-changed
            // callbacks are null.
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.seekbar, null, null, seek, null);
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.seekbarLandscape, null, null, seek, null);
        }
    }

    /**
     * Milliseconds handed to seekBy, so the landscape previous and next buttons move the clip by
     * 10 seconds.
     */
    private static final long SEEK_STEP = 10_000L;
}
