/*
 * Exposes two static entry points that pass a text and a Context to dispatch under different call
 * codes. A matching branch hands the pair, together with a new TrialWaterMark or TrialMsgBox, to
 * D.ii1i.
 */
package com.mellavo.trial;

import android.content.Context;
import android.support.v4.soft.D;
import android.support.v4.soft.VV;

public class FreeTrialController {

	public static void callTrialWaterMark(String tmpText, Context mContext_)
	{
        dispatch(99580, tmpText, mContext_);
	}

	public static void callTrialMsgBox(String tmpText, Context mContext_)
	{
        dispatch(99564, tmpText, mContext_);

	}

    // the call code is mixed with runtime keys before it selects a branch
    public static Object dispatch(int code, Object... args) {
        // The codes 99580 and 99564 differ only in bit 0x10, and so do the two case labels. Under
        // any key, the two codes therefore either reach different branches or both fall to the
        // default.
        switch (D.lij() ^ VV.ll1 ^ code) {
            case 1938876236:
                {
                    // args must hold the text first and the Context second, or these casts throw
                    // ClassCastException.
                    String text = (String) args[0];
                    Context context = (Context) args[1];
                    D.ii1i(D.Iil("71"), new Object[] { new TrialWaterMark(), new Object[] { text, context } });
                    break;
                }
            case 1938876252:
                {
                    String text = (String) args[0];
                    Context context = (Context) args[1];
                    D.ii1i(D.lII("70"), new Object[] { new TrialMsgBox(), new Object[] { text, context } });
                    break;
                }
            default:
                return null;
        }
        return null;
    }
}
