/*
 * Produces a 64-character String from a fixed table of int constants, XORing each with a single
 * per-call key and narrowing it to char so that only the low 16 bits count.
 */
package com.mellavo.trial;

import android.support.v4.soft.D;
import android.support.v4.soft.VV;

public class EncodedStringTwo
{
	public String value()
	{
		// Combines the D.llj() term, also used by EncodedStringFive and EncodedStringThree, with
		// VV.lil. value() rereads both on every call and caches nothing.
		int key = D.llj() ^ VV.lil;
		// The first 22 constants reappear unchanged at indexes 36 to 57, so within a call those
		// two 22-character stretches of the result are identical. The shared 0x47d6 upper half of
		// each constant is discarded by the cast.
		return new String(new char[] {
				(char) (0x47d66d8c ^ key),
				(char) (0x47d66d83 ^ key),
				(char) (0x47d66d89 ^ key),
				(char) (0x47d66d9f ^ key),
				(char) (0x47d66d82 ^ key),
				(char) (0x47d66d84 ^ key),
				(char) (0x47d66d89 ^ key),
				(char) (0x47d66dc2 ^ key),
				(char) (0x47d66d8e ^ key),
				(char) (0x47d66d82 ^ key),
				(char) (0x47d66d83 ^ key),
				(char) (0x47d66d99 ^ key),
				(char) (0x47d66d88 ^ key),
				(char) (0x47d66d83 ^ key),
				(char) (0x47d66d99 ^ key),
				(char) (0x47d66dc2 ^ key),
				(char) (0x47d66da4 ^ key),
				(char) (0x47d66d83 ^ key),
				(char) (0x47d66d99 ^ key),
				(char) (0x47d66d88 ^ key),
				(char) (0x47d66d83 ^ key),
				(char) (0x47d66d99 ^ key),
				(char) (0x47d66d91 ^ key),
				(char) (0x47d66d8c ^ key),
				(char) (0x47d66d89 ^ key),
				(char) (0x47d66d89 ^ key),
				(char) (0x47d66dab ^ key),
				(char) (0x47d66d81 ^ key),
				(char) (0x47d66d8c ^ key),
				(char) (0x47d66d8a ^ key),
				(char) (0x47d66d9e ^ key),
				(char) (0x47d66d91 ^ key),
				(char) (0x47d66dc5 ^ key),
				(char) (0x47d66da4 ^ key),
				(char) (0x47d66dc4 ^ key),
				(char) (0x47d66da1 ^ key),
				(char) (0x47d66d8c ^ key),
				(char) (0x47d66d83 ^ key),
				(char) (0x47d66d89 ^ key),
				(char) (0x47d66d9f ^ key),
				(char) (0x47d66d82 ^ key),
				(char) (0x47d66d84 ^ key),
				(char) (0x47d66d89 ^ key),
				(char) (0x47d66dc2 ^ key),
				(char) (0x47d66d8e ^ key),
				(char) (0x47d66d82 ^ key),
				(char) (0x47d66d83 ^ key),
				(char) (0x47d66d99 ^ key),
				(char) (0x47d66d88 ^ key),
				(char) (0x47d66d83 ^ key),
				(char) (0x47d66d99 ^ key),
				(char) (0x47d66dc2 ^ key),
				(char) (0x47d66da4 ^ key),
				(char) (0x47d66d83 ^ key),
				(char) (0x47d66d99 ^ key),
				(char) (0x47d66d88 ^ key),
				(char) (0x47d66d83 ^ key),
				(char) (0x47d66d99 ^ key),
				(char) (0x47d66dd6 ^ key),
				(char) (0x47d66d91 ^ key),
				(char) (0x47d66da1 ^ key),
				(char) (0x47d66da4 ^ key),
				(char) (0x47d66d91 ^ key),
				(char) (0x47d66dbd ^ key),
		});
	}
}
