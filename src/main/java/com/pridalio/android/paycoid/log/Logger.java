/*
 * Writes tagged messages to Logcat at four levels, each as a separator line followed by the level
 * name and the message; only debug output is gated by a flag.
 */
package com.pridalio.android.paycoid.log;

import android.util.Log;

import com.pridalio.android.paycoid.auth.AuthConfig;

/**
 * Logger class.
 */
public class Logger {
    
    /**
     * Read once when the class loads, so later changes to the AuthConfig debug mode do not reach
     * this field unless it is reassigned.
     */
    public static boolean debugEnabled = AuthConfig.isDebugMode();
    
    public static String tagPrefix = "PaycoIdSDK";
    

    public enum LogType {
    	DEBUG, INFO, WARNING, ERROR
    }
    
    public static void debug(String tag, String msg) {
        if(debugEnabled) {
        	Log.d(formatTag(tag), "-------------------");    
        	Log.d(formatTag(tag), LogType.DEBUG + ":" + msg);
        } 
    }
    
    public static void error(String tag, String msg) {
        Log.e(formatTag(tag), "-------------------");
        Log.e(formatTag(tag), LogType.ERROR + ":" + msg);
    }
    
    /**
     * Passes the throwable to Log.e so its stack trace is printed with the message.
     */
    public static void error(String tag, String msg, Throwable tr) {
        Log.e(formatTag(tag), "-------------------");
        Log.e(formatTag(tag), LogType.ERROR + ":" + msg, tr);
    }
    
    private static String formatTag(String tag) {
    	// For tag "h" this yields "[PaycoIdSDK:h]".
    	return String.format("[%s:%s]", tagPrefix, tag);
    }
    
    public static void warn(String tag, String msg) {
        Log.w(formatTag(tag), "-------------------");
        Log.w(formatTag(tag), LogType.WARNING + ":" + msg);
    }

    public static void info(String tag, String msg) {
        Log.i(formatTag(tag), "-------------------");
        Log.i(formatTag(tag), LogType.INFO + ":" + msg);
    }
}
