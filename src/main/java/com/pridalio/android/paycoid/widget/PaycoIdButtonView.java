/*
 * A Button that forwards each click, with no arguments, to one OnButtonClickListener; its text and
 * look come from the layout attributes given to its only constructor.
 */
package com.pridalio.android.paycoid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/** The SDK's main action button (its text comes from the layout). */
public class PaycoIdButtonView extends Button {

    public interface OnButtonClickListener {
        void onButtonClick();
    }

    public PaycoIdButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call replaces the handler set by the previous one, as a view keeps a single click
     * listener.
     */
    public void setButtonClickListener(final OnButtonClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onButtonClick();
            }
        });
    }
}
