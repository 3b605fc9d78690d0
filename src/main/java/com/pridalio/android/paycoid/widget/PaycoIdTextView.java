/*
 * A horizontal row built in code: an account-id label taking the spare width and a delete button
 * at its end. Both report to one IdClickListener and are told apart by IdEventType: a tap on the
 * label sends ID, and a tap on the button sends DELETE.
 */
package com.pridalio.android.paycoid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridalio.android.paycoid.R;

/** One account row of the account list: its id (tap to log in) and a delete button. */
public class PaycoIdTextView extends LinearLayout {

    public enum IdEventType {
        ID, DELETE
    }

    public interface IdClickListener {
        void onIdClick(IdEventType type);
    }

    private final TextView idText;
    private final Button delete;

    public PaycoIdTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        idText = new TextView(context);
        idText.setTextSize(18);
        idText.setPadding(24, 24, 24, 24);
        // Zero width with weight 1 lets the label take all the room the wrapped delete button does
        // not use.
        addView(idText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        delete = new Button(context);
        delete.setText(R.string.paycoid_delete);
        addView(delete);
    }

    public void setIdText(String text) {
        idText.setText(text);
    }

    /**
     * Installs handlers on both children at once, so a later call replaces both; until the first
     * call neither tap does anything.
     */
    public void setIdClickListener(final IdClickListener listener) {
        idText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIdClick(IdEventType.ID);
            }
        });
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIdClick(IdEventType.DELETE);
            }
        });
    }
}
