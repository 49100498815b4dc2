/*
 * Holds one developer-info table for the whole process and passes log calls on to android.util.Log
 * under the caller's tag.
 */
package com.game.framework;

import android.util.Log;

import java.util.Hashtable;

public class PluginHelper {
	/**
	 * Starts empty, so a read before setParamsInfo gives an empty table rather than null.
	 */
	private static Hashtable<String, String> sParamsInfo = new Hashtable<String, String>();

	/** The game hands its developer info here before it creates a plugin. */
	public static void setParamsInfo(Hashtable<String, String> paramsInfo) {
		// Stores the caller's table itself, so later puts by the game are seen by every reader;
		// null is stored as given.
		sParamsInfo = paramsInfo;
	}

	public static Hashtable<String, String> getParamsInfo() {
		return sParamsInfo;
	}

	public static void LogD(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void LogE(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void LogE(String tag, String msg, Exception e) {
		Log.e(tag, msg, e);
	}
}
