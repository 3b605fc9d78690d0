/*
 * getCompareKey() returns the comparison's call name as a new String built from a char array.
 */
package com.mellavo.trial;

/**
 * Holds the hidden call name of ScanTask's comparison. Its table is not in this checkout, so no text
 * stands in its place.
 */
public class ValueComparer
{
	public String getCompareKey()
	{
		return new String(new char[] {});
	}
}
