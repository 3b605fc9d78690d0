/*
 * A raw AsyncTask whose two callbacks, plus the doInBackground_2 and onPostExecute(Void)
 * overloads, all forward into dispatch, which picks a branch from the code XORed with D.j1I() and
 * VV.Ijl. One branch fills builder_ from a text and Context pair; another creates alert_ from that
 * builder, so the builder branch must run first.
 */
package com.mellavo.trial;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.soft.D;
import android.support.v4.soft.VV;

public class TrialMsgBox extends AsyncTask
{
	/**
	 * Static, so all instances overwrite the same field; it holds whichever Context the builder
	 * branch saw last.
	 */
	public static Context ctx = null;
	AlertDialog.Builder builder_ = null;
	AlertDialog alert_ = null;

	@Override
	protected Object doInBackground(Object[] params)
	{
        // params is wrapped in a one-element array so the varargs call keeps it whole as args[0]
        // instead of spreading its elements into args.
        return dispatch(93314, new Object[]{params});
	}

	@Override
	protected void onPostExecute(Object result)
	{
        dispatch(93346, result);
	}

    // the call code is mixed with runtime keys before it selects a branch
    private Object dispatch(int code, Object... args) {
        switch (D.j1I() ^ VV.Ijl ^ code) {
            case 1475619585:
                // args[0] is cast to Void, so it must be null; any other object throws
                // ClassCastException.
                D.ilii(
                        D.Iji("86")
                        , new Object[] {
                                this
                                , (Void) args[0]
                        }
                );
                break;
            case 1475619601:
                {
                    // builder_ is set only by the branch that reads params; if that branch has not
                    // run yet, create() throws NullPointerException.
                    this.alert_ =  this.builder_.create();

                    D.ilii(
                            D.li1("87")
                            , new Object[] {
                                    this.alert_
                                    , false
                            }
                    );

                    D.ilii(
                            D.Iil("88")
                            , new Object[] {
                                    this.alert_
                                    , false
                            }
                    );

                    D.ilii(
                            new AlertCallName().value()
                            , new Object[] {
                                    this.alert_
                            }
                    );
                }
                break;
            case 1475619617:
                return this.doInBackground_2((Object[])args[0]);
            case 1475619633:
                {
                    Object[] params = (Object[]) args[0];
                    // params needs a Context at index 1, or this line throws before any builder
                    // exists.
                    this.builder_  =  new  AlertDialog.Builder((Context)params[1]);
                    ctx =  (Context)params[1];

                    // Title, message and button are set only when exactly two params arrive. With
                    // any other count, the builder keeps its defaults, but ctx is still replaced.
                    if(params.length == 2)
                    {
                        builder_.setTitle (new TrialTitleText().value()).setMessage((String)params[0])
                                .setPositiveButton(
                                        D.Iil("85")
                                        , new DialogInterface.OnClickListener()
                                        {
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                return;
                                            }
                                        });
                    }
                    return null;
                }
            default:
                return null;
        }
        return null;
    }

    protected Void doInBackground_2(Object... values) {
        return (Void) dispatch(93330, new Object[]{values});
    }

    protected void onPostExecute(Void result) {
        dispatch(93362, result);
    }
}
