/*
 * A horizontal row built in code: a label for an account id that fills the spare width, and a
 * logout button after it. setIdText fills the label, and the button's clicks go to the one
 * OnCheckClickListener given to setCheckClickListener.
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

/** One account row of the logout page: its id and a button that logs that account out. */
public class PaycoIdTextLogoutView extends LinearLayout {

    public interface OnCheckClickListener {
        void onCheckClick();
    }

    private final TextView idText;
    private final Button check;

    public PaycoIdTextLogoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        idText = new TextView(context);
        idText.setTextSize(18);
        idText.setPadding(24, 24, 24, 24);
        // Width 0 with weight 1 gives the label whatever the wrapped button leaves, keeping the
        // button at the right end however long the id is.
        addView(idText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        check = new Button(context);
        check.setText(R.string.paycoid_logout_account);
        addView(check);
    }

    public void setIdText(String text) {
        idText.setText(text);
    }

    public void setCheckClickListener(final OnCheckClickListener listener) {
        check.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCheckClick();
            }
        });
    }
}
