/*
 * getConnectKey() returns the per-entry check's call name as a new String built from a char array.
 */
package com.mellavo.trial;

/**
 * Holds the hidden call name of ScanTask's per-entry check. Its table is not in this checkout, so no text
 * stands in its place.
 */
public class Connector
{
	public String getConnectKey()
	{
		return new String(new char[] {});
	}
}
