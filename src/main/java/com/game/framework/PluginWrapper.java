/*
 * Queues a Runnable on the main looper; it runs later, never within the call.
 */
package com.game.framework;

import android.os.Handler;
import android.os.Looper;

public class PluginWrapper {
	public static void runOnMainThread(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
