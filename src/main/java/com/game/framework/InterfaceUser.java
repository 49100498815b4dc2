/*
 * Declares what a game can call on any user plugin: log in and out, the login state and user id, a
 * debug switch, and the plugin's identity strings; other calls are probed by name.
 */
package com.game.framework;

/**
 * A user plugin as a game holds it. A plugin's other calls (showToolBar, enterPlatform, exit, ...)
 * are found with isSupportFunction.
 */
public interface InterfaceUser {
	void login();

	void logout();

	boolean isLogined();

	String getUserID();

	boolean isSupportFunction(String functionName);

	void setDebugMode(boolean debug);

	String getPluginId();

	String getSDKVersion();

	String getPluginVersion();
}
