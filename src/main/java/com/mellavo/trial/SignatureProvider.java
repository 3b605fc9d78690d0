/*
 * getSignatureKey() returns the signature check's call name, built on each call from a char array.
 */
package com.mellavo.trial;

/**
 * Holds the hidden call name of ScanTask's signature check. Its table is not in this checkout, so no text
 * stands in its place.
 */
public class SignatureProvider
{
	public String getSignatureKey()
	{
		return new String(new char[] {});
	}
}
