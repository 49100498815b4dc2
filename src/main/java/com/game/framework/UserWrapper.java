/*
 * Sends each plugin result to the single listener the game registered; every result is logged
 * first and is dropped when no listener is set.
 */
package com.game.framework;

public class UserWrapper {
	/** What a game sets to learn each result of its user plugin. */
	public interface UserActionListener {
		void onActionResult(InterfaceUser plugin, int code, String msg);
	}

	private static final String LOG_TAG = "UserWrapper";
	private static UserActionListener sListener;

	public static void setActionListener(UserActionListener listener) {
		// Replaces any earlier listener; passing null stops delivery.
		sListener = listener;
	}

	public static void onActionResult(InterfaceUser plugin, int code, String msg) {
		PluginHelper.LogD(LOG_TAG, "onActionResult(" + code + ", " + msg + ")");
		if (sListener != null) {
			sListener.onActionResult(plugin, code, msg);
		}
	}
}
