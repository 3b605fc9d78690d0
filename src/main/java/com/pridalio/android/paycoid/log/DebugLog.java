/*
 * Writes String.format output to Logcat at debug level, only while enabled is true.
 */
package com.pridalio.android.paycoid.log;

import android.util.Log;

public class DebugLog {
	public static boolean enabled;
	
	public static void debug(String tag, String formatter, Object... objs) {
		if (enabled) {
			Log.d(tag, String.format(formatter, objs));
		}
	}
}
