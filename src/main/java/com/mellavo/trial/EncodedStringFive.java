/*
 * Produces a fixed 44-character String by XORing each stored int constant with one key and
 * narrowing every result to char. Nothing is cached, so each call to value() recomputes the key
 * and builds a new String.
 */
package com.mellavo.trial;

import android.support.v4.soft.D;
import android.support.v4.soft.VV;

public class EncodedStringFive
{
	public String value()
	{
		// The D.llj() term is shared with EncodedStringThree and EncodedStringTwo, but here it is
		// paired with a different VV field, so the key matches theirs only if those fields hold
		// equal values.
		int key = D.llj() ^ VV.IjI;
		// The char cast keeps only the low 16 bits, so the first entry becomes 0x188b XOR the
		// key's low 16 bits. Equal constants, such as entries two and six, give equal characters.
		return new String(new char[] {
				(char) (0x428c188b ^ key),
				(char) (0x428c188d ^ key),
				(char) (0x428c188e ^ key),
				(char) (0x428c189e ^ key),
				(char) (0x428c1889 ^ key),
				(char) (0x428c188d ^ key),
				(char) (0x428c18ab ^ key),
				(char) (0x428c18aa ^ key),
				(char) (0x428c189c ^ key),
				(char) (0x428c18ff ^ key),
				(char) (0x428c18bc ^ key),
				(char) (0x428c1889 ^ key),
				(char) (0x428c188e ^ key),
				(char) (0x428c188e ^ key),
				(char) (0x428c189a ^ key),
				(char) (0x428c1885 ^ key),
				(char) (0x428c189c ^ key),
				(char) (0x428c18a8 ^ key),
				(char) (0x428c1882 ^ key),
				(char) (0x428c1897 ^ key),
				(char) (0x428c188c ^ key),
				(char) (0x428c188e ^ key),
				(char) (0x428c1895 ^ key),
				(char) (0x428c1884 ^ key),
				(char) (0x428c188a ^ key),
				(char) (0x428c188e ^ key),
				(char) (0x428c18bc ^ key),
				(char) (0x428c1889 ^ key),
				(char) (0x428c1889 ^ key),
				(char) (0x428c18b7 ^ key),
				(char) (0x428c188e ^ key),
				(char) (0x428c1883 ^ key),
				(char) (0x428c188a ^ key),
				(char) (0x428c18a8 ^ key),
				(char) (0x428c188a ^ key),
				(char) (0x428c1884 ^ key),
				(char) (0x428c189c ^ key),
				(char) (0x428c18a8 ^ key),
				(char) (0x428c18a0 ^ key),
				(char) (0x428c188d ^ key),
				(char) (0x428c188a ^ key),
				(char) (0x428c188e ^ key),
				(char) (0x428c18f2 ^ key),
				(char) (0x428c18f2 ^ key),
		});
	}
}
