package com.mellavo.trial;

import android.support.v4.soft.D;
import android.support.v4.soft.VV;

/**
 * Returns a 12-character String rebuilt on every call from twelve int constants, each XORed with a
 * key from D.lij() and VV.ijI and cut to its low 16 bits.
 */
public class EncodedStringFour
{
	public String value()
	{
		int key = D.lij() ^ VV.ijI;
		return new String(new char[] {
				(char) (0x386c7ec ^ key),
				(char) (0x386c7c0 ^ key),
				(char) (0x386c7f1 ^ key),
				(char) (0x386c7f1 ^ key),
				(char) (0x386c7ed ^ key),
				(char) (0x386c7e8 ^ key),
				(char) (0x386c7e2 ^ key),
				(char) (0x386c7e0 ^ key),
				(char) (0x386c7f5 ^ key),
				(char) (0x386c7e8 ^ key),
				(char) (0x386c7ee ^ key),
				(char) (0x386c7ef ^ key),
		});
	}
}
