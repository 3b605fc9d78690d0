/*
 * value() returns the notice dialog's title for TrialMsgBox, built on each call from a char array.
 */
package com.mellavo.trial;

/**
 * Holds the notice dialog's title (TrialMsgBox). The string is hidden and its table is not in this
 * checkout, so no text stands in its place.
 */
public class TrialTitleText
{
	public String value()
	{
		return new String(new char[] {});
	}
}
