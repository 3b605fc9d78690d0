/*
 * getReportKey() returns the call name of ScanTask's report as a new String built from a char
 * array.
 */
package com.mellavo.trial;

/**
 * Holds the hidden call name of ScanTask's result report. Its table is not in this checkout, so no text
 * stands in its place.
 */
public class ResultReporter
{
	public String getReportKey()
	{
		return new String(new char[] {});
	}
}
