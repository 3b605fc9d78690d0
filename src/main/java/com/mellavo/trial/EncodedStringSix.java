/*
 * Returns a 64-character String built anew on each call by XORing a fixed list of int constants
 * with one key and narrowing each result to char.
 */
package com.mellavo.trial;

import android.support.v4.soft.D;
import android.support.v4.soft.VV;

public class EncodedStringSix
{
	public String value()
	{
		// D.j1I() is the same term TrialMsgBox mixes into its dispatch switch; here it is paired
		// with VV.lIi. The key is evaluated once, so all 64 entries share it.
		int key = D.j1I() ^ VV.lIi;
		// Every constant has the upper half 0x4739, so the char cast reduces each entry to its low
		// 16 bits XOR the key's low 16 bits. Entries 0 and 30 are both 0x47392090 and give the
		// same character, as do the repeated 0x4739209d entries near the end.
		return new String(new char[] {
				(char) (0x47392090 ^ key),
				(char) (0x4739209f ^ key),
				(char) (0x47392095 ^ key),
				(char) (0x47392083 ^ key),
				(char) (0x4739209e ^ key),
				(char) (0x47392098 ^ key),
				(char) (0x47392095 ^ key),
				(char) (0x473920de ^ key),
				(char) (0x47392082 ^ key),
				(char) (0x47392084 ^ key),
				(char) (0x47392081 ^ key),
				(char) (0x47392081 ^ key),
				(char) (0x4739209e ^ key),
				(char) (0x47392083 ^ key),
				(char) (0x47392085 ^ key),
				(char) (0x473920de ^ key),
				(char) (0x47392087 ^ key),
				(char) (0x473920c5 ^ key),
				(char) (0x473920de ^ key),
				(char) (0x47392082 ^ key),
				(char) (0x4739209e ^ key),
				(char) (0x47392097 ^ key),
				(char) (0x47392085 ^ key),
				(char) (0x473920de ^ key),
				(char) (0x473920b0 ^ key),
				(char) (0x47392081 ^ key),
				(char) (0x47392081 ^ key),
				(char) (0x4739209d ^ key),
				(char) (0x47392098 ^ key),
				(char) (0x47392092 ^ key),
				(char) (0x47392090 ^ key),
				(char) (0x47392085 ^ key),
				(char) (0x47392098 ^ key),
				(char) (0x4739209e ^ key),
				(char) (0x4739209f ^ key),
				(char) (0x473920bc ^ key),
				(char) (0x47392090 ^ key),
				(char) (0x47392098 ^ key),
				(char) (0x4739209f ^ key),
				(char) (0x4739208d ^ key),
				(char) (0x4739209b ^ key),
				(char) (0x4739209d ^ key),
				(char) (0x473920b8 ^ key),
				(char) (0x4739209b ^ key),
				(char) (0x4739209d ^ key),
				(char) (0x4739209d ^ key),
				(char) (0x473920c0 ^ key),
				(char) (0x4739209b ^ key),
				(char) (0x4739209d ^ key),
				(char) (0x473920c0 ^ key),
				(char) (0x4739209b ^ key),
				(char) (0x4739209b ^ key),
				(char) (0x4739209d ^ key),
				(char) (0x473920b8 ^ key),
				(char) (0x473920c0 ^ key),
				(char) (0x473920c0 ^ key),
				(char) (0x4739208d ^ key),
				(char) (0x473920d9 ^ key),
				(char) (0x473920d8 ^ key),
				(char) (0x473920b8 ^ key),
				(char) (0x4739208d ^ key),
				(char) (0x473920d1 ^ key),
				(char) (0x4739208d ^ key),
				(char) (0x473920a2 ^ key),
		});
	}
}
