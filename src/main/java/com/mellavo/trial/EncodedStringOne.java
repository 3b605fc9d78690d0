/*
 * Returns a 55-character String that value() assembles on each call by XORing fixed int constants
 * with a single key and casting each result to char. Only the low 16 bits of each XOR reach the
 * String, so the shared 0x56bf upper half of the constants is dropped.
 */
package com.mellavo.trial;

import android.support.v4.soft.D;
import android.support.v4.soft.VV;

public class EncodedStringOne
{
	public String value()
	{
		// No other class here calls D.IIj(); it is combined with VV.ii1 once per call, and that
		// one key is reused for all 55 entries.
		int key = D.IIj() ^ VV.ii1;
		// Equal constants give equal characters within one call. For example, the entries at
		// indexes 8 and 19 are both 0x56bf3656, so those two characters match.
		return new String(new char[] {
				(char) (0x56bf3644 ^ key),
				(char) (0x56bf364b ^ key),
				(char) (0x56bf3641 ^ key),
				(char) (0x56bf3657 ^ key),
				(char) (0x56bf364a ^ key),
				(char) (0x56bf364c ^ key),
				(char) (0x56bf3641 ^ key),
				(char) (0x56bf360a ^ key),
				(char) (0x56bf3656 ^ key),
				(char) (0x56bf3650 ^ key),
				(char) (0x56bf3655 ^ key),
				(char) (0x56bf3655 ^ key),
				(char) (0x56bf364a ^ key),
				(char) (0x56bf3657 ^ key),
				(char) (0x56bf3651 ^ key),
				(char) (0x56bf360a ^ key),
				(char) (0x56bf3653 ^ key),
				(char) (0x56bf3611 ^ key),
				(char) (0x56bf360a ^ key),
				(char) (0x56bf3656 ^ key),
				(char) (0x56bf364a ^ key),
				(char) (0x56bf3643 ^ key),
				(char) (0x56bf3651 ^ key),
				(char) (0x56bf360a ^ key),
				(char) (0x56bf3661 ^ key),
				(char) (0x56bf3659 ^ key),
				(char) (0x56bf364a ^ key),
				(char) (0x56bf3659 ^ key),
				(char) (0x56bf360d ^ key),
				(char) (0x56bf366c ^ key),
				(char) (0x56bf3669 ^ key),
				(char) (0x56bf364f ^ key),
				(char) (0x56bf3644 ^ key),
				(char) (0x56bf3653 ^ key),
				(char) (0x56bf3644 ^ key),
				(char) (0x56bf360a ^ key),
				(char) (0x56bf3649 ^ key),
				(char) (0x56bf3644 ^ key),
				(char) (0x56bf364b ^ key),
				(char) (0x56bf3642 ^ key),
				(char) (0x56bf360a ^ key),
				(char) (0x56bf366a ^ key),
				(char) (0x56bf3647 ^ key),
				(char) (0x56bf364f ^ key),
				(char) (0x56bf3640 ^ key),
				(char) (0x56bf3646 ^ key),
				(char) (0x56bf3651 ^ key),
				(char) (0x56bf361e ^ key),
				(char) (0x56bf360c ^ key),
				(char) (0x56bf366c ^ key),
				(char) (0x56bf3659 ^ key),
				(char) (0x56bf366c ^ key),
				(char) (0x56bf3669 ^ key),
				(char) (0x56bf3659 ^ key),
				(char) (0x56bf3676 ^ key),
		});
	}
}
