/*
 * Activity base class that hands checking and setting the display language to LanguageHelper,
 * passing itself as the context; back handling defers to Activity.
 */
package com.pridalio.android.paycoid.ui;

import android.app.Activity;

import com.pridalio.android.paycoid.LangType;
import com.pridalio.android.paycoid.util.LanguageHelper;

/**
 * 공통된 기능을 수행하기 위한 액티비티
 * <p/>
 *
 */
public class BaseActivity extends Activity {
    public boolean isLanguageSet() {
        return LanguageHelper.isLanguageSet(this);
    }

    public void setLanguage(LangType langType) {
        LanguageHelper.setLanguage(this, langType);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
