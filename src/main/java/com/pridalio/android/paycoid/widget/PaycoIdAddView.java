/*
 * The account list's button for adding another account. setLangType gives it its label in the
 * SDK's language, and setAddClickListener turns a click into onAddClick.
 */
package com.pridalio.android.paycoid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.pridalio.android.paycoid.AppStrings;
import com.pridalio.android.paycoid.LangType;
import com.pridalio.android.paycoid.util.ErrorMessages;

/** The account list's "another account" button. */
public class PaycoIdAddView extends Button {

    public interface AddClickListener {
        void onAddClick();
    }

    /**
     * Only the XML constructor exists, so the view is made by inflating a layout.
     */
    public PaycoIdAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLangType(LangType langType) {
        // The label follows the given language, not the device's; until this runs, the button
        // shows whatever text its layout gives.
        setText(ErrorMessages.getMessage(getContext(), langType, AppStrings.ADD_BUTTON_TEXT));
    }

    public void setAddClickListener(final AddClickListener listener) {
        // Replaces any click listener set before. The listener must not be null, because a click
        // calls it directly.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddClick();
            }
        });
    }
}
