/*
 * Fragment base class whose language helpers and message dialog act on the host activity from
 * getActivity, so they are meant to be called only while the fragment is attached.
 */
package com.pridalio.android.paycoid.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;

import com.pridalio.android.paycoid.LangType;
import com.pridalio.android.paycoid.util.LanguageHelper;
import com.pridalio.android.paycoid.widget.MessageDialog;

/**
 * 공통된 기능을 수행하기 위한 프래그먼트
 * <p/>
 *
 */
public class BaseFragment extends Fragment {
    public void showMessageDialog(String message) {
        MessageDialog.create(getActivity(), message)
                .show();
    }

    public boolean isLanguageSet() {
        return LanguageHelper.isLanguageSet(getActivity());
    }

    public void setLanguage(LangType langType) {
        LanguageHelper.setLanguage(getActivity(), langType);
    }

    @SuppressLint("NewApi")
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // On API levels from ICE_CREAM_SANDWICH_MR1 upward, the fragment is marked user-visible
        // again each time its state is saved, after the superclass has written the bundle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            setUserVisibleHint(true);
        }
    }
}
