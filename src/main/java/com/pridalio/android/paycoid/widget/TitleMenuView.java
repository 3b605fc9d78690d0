/*
 * A horizontal title bar built in code: a back button, a centred title taking the spare width, and
 * a close button. Both buttons report through one shared listener field and name the side tapped:
 * LEFT for back, RIGHT for close.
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

/** The SDK screens' title bar: back on the left, the title, close on the right. */
public class TitleMenuView extends LinearLayout {

    public enum TitleEventType {
        LEFT, RIGHT
    }

    public interface OnTitleClickListener {
        void onTitleClick(TitleEventType type);
    }

    private final TextView title;
    /**
     * Read at click time rather than captured when the buttons are made, so the listener can be
     * set any time after construction and one set covers both buttons; while it is null, taps are
     * ignored.
     */
    private OnTitleClickListener listener;

    public TitleMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        addView(button(R.string.paycoid_back, TitleEventType.LEFT));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(button(R.string.paycoid_close, TitleEventType.RIGHT));
    }

    /**
     * Makes one bar button whose handler always reports the fixed type given here.
     */
    private Button button(int text, final TitleEventType type) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTitleClick(type);
                }
            }
        });
        return button;
    }

    public void setCenterTitle(String text) {
        title.setText(text);
    }

    public void setTitleClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }
}
