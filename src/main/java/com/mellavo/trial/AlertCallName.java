/*
 * value() returns, as a new String built from a char array, the call name TrialMsgBox uses for its
 * dialog.
 */
package com.mellavo.trial;

/**
 * Holds the name of the call that shows the notice dialog (TrialMsgBox). The string is hidden and its table is not in this
 * checkout, so no text stands in its place.
 */
public class AlertCallName
{
	public String value()
	{
		return new String(new char[] {});
	}
}
