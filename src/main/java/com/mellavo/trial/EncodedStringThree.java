/*
 * Assembles a 55-character String on every call: each stored int constant is XORed with one key
 * and cast to char, which keeps only its low 16 bits.
 */
package com.mellavo.trial;

import android.support.v4.soft.D;
import android.support.v4.soft.VV;

public class EncodedStringThree
{
	public String value()
	{
		// The D.llj() term is shared with EncodedStringFive and EncodedStringTwo, but VV.I1I makes
		// the combined key differ from theirs unless those fields hold equal values.
		int key = D.llj() ^ VV.I1I;
		// All constants share the upper half 0x438e, which the cast drops. The constant 0x438e4f87
		// repeats at indexes 7, 12, 33 and 38, so those four positions always hold the same
		// character within a call.
		return new String(new char[] {
				(char) (0x438e4fc9 ^ key),
				(char) (0x438e4fc6 ^ key),
				(char) (0x438e4fcc ^ key),
				(char) (0x438e4fda ^ key),
				(char) (0x438e4fc7 ^ key),
				(char) (0x438e4fc1 ^ key),
				(char) (0x438e4fcc ^ key),
				(char) (0x438e4f87 ^ key),
				(char) (0x438e4fdd ^ key),
				(char) (0x438e4fdc ^ key),
				(char) (0x438e4fc1 ^ key),
				(char) (0x438e4fc4 ^ key),
				(char) (0x438e4f87 ^ key),
				(char) (0x438e4fea ^ key),
				(char) (0x438e4fc9 ^ key),
				(char) (0x438e4fdb ^ key),
				(char) (0x438e4fcd ^ key),
				(char) (0x438e4f9e ^ key),
				(char) (0x438e4f9c ^ key),
				(char) (0x438e4fd4 ^ key),
				(char) (0x438e4fcc ^ key),
				(char) (0x438e4fcd ^ key),
				(char) (0x438e4fcb ^ key),
				(char) (0x438e4fc7 ^ key),
				(char) (0x438e4fcc ^ key),
				(char) (0x438e4fcd ^ key),
				(char) (0x438e4fd4 ^ key),
				(char) (0x438e4f80 ^ key),
				(char) (0x438e4fe4 ^ key),
				(char) (0x438e4fc2 ^ key),
				(char) (0x438e4fc9 ^ key),
				(char) (0x438e4fde ^ key),
				(char) (0x438e4fc9 ^ key),
				(char) (0x438e4f87 ^ key),
				(char) (0x438e4fc4 ^ key),
				(char) (0x438e4fc9 ^ key),
				(char) (0x438e4fc6 ^ key),
				(char) (0x438e4fcf ^ key),
				(char) (0x438e4f87 ^ key),
				(char) (0x438e4ffb ^ key),
				(char) (0x438e4fdc ^ key),
				(char) (0x438e4fda ^ key),
				(char) (0x438e4fc1 ^ key),
				(char) (0x438e4fc6 ^ key),
				(char) (0x438e4fcf ^ key),
				(char) (0x438e4f93 ^ key),
				(char) (0x438e4fe1 ^ key),
				(char) (0x438e4f81 ^ key),
				(char) (0x438e4ff3 ^ key),
				(char) (0x438e4fea ^ key),
				(char) (0x438e4fd4 ^ key),
				(char) (0x438e4fe4 ^ key),
				(char) (0x438e4fe1 ^ key),
				(char) (0x438e4fd4 ^ key),
				(char) (0x438e4ffb ^ key),
		});
	}
}
