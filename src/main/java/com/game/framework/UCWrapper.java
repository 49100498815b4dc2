/*
 * Wraps the process-wide UC SDK for a user plugin and records three things: whether init
 * succeeded, whether a user is logged in, and that user's session id. initSDK reads the numeric
 * game id from the developer info, starts the SDK, and sets the inited flag only when the SDK
 * answers with code 0. userLogin stores the session the SDK returns as the user id. Both methods
 * pass every SDK answer, success or not, to the caller's ILoginCallback. setLogined(false) is the
 * only path back to the logged-out state.
 */
package com.game.framework;

import android.app.Activity;
import android.content.Context;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.open.UCCallbackListener;

import java.util.Hashtable;

/** The one wrapper over the UC game SDK in the process; UserUC calls through it. */
public class UCWrapper {
	private static final String LOG_TAG = "UCWrapper";
	/** The key of the game's UC id in the developer info. */
	public static final String KEY_GAME_ID = "UCGameId";
	private static final String PLUGIN_ID = "uc";
	private static final String PLUGIN_VERSION = "1.0";

	/**
	 * Created on first getInstance; the method is synchronized, so two threads cannot create two
	 * instances.
	 */
	private static UCWrapper sInstance;

	/**
	 * Set only by a code-0 init callback and never reset afterwards.
	 */
	private boolean mInited = false;
	private boolean mLogined = false;
	/**
	 * Empty until a successful login, and emptied again by setLogined(false).
	 */
	private String mUserId = "";

	public static synchronized UCWrapper getInstance() {
		if (sInstance == null) {
			sInstance = new UCWrapper();
		}
		return sInstance;
	}

	/** Returns false, without calling the SDK, when the developer info has no numeric UC id. */
	public boolean initSDK(Context context, Hashtable<String, String> cpInfo, InterfaceUser adapter,
			final ILoginCallback listener) {
		int gameId;
		try {
			// A missing key gives null, and parseInt(null) also throws NumberFormatException, so
			// that case returns false too; for example "123456" parses to 123456.
			gameId = Integer.parseInt(cpInfo.get(KEY_GAME_ID));
		} catch (NumberFormatException e) {
			PluginHelper.LogE(LOG_TAG, "no numeric " + KEY_GAME_ID + " for " + adapter.getPluginId(), e);
			return false;
		}
		UCGameSdk.defaultSdk().initSDK(context, gameId, new UCCallbackListener<String>() {
			public void callback(int code, String msg) {
				// Only code 0 counts as success; any other code leaves mInited false and goes to
				// onFailed.
				if (code == 0) {
					mInited = true;
					listener.onSuccessed(code, msg);
				} else {
					listener.onFailed(code, msg);
				}
			}
		});
		// True means only that the SDK was asked; the outcome arrives later through the listener.
		return true;
	}

	public boolean isInited() {
		return mInited;
	}

	public void userLogin(Activity activity, final ILoginCallback listener) {
		UCGameSdk.defaultSdk().login(activity, new UCCallbackListener<String>() {
			public void callback(int code, String sid) {
				if (code == 0) {
					// The SDK's session id becomes the user id that getUserID reports.
					mUserId = sid;
					mLogined = true;
					listener.onSuccessed(code, sid);
				} else {
					listener.onFailed(code, sid);
				}
			}
		});
	}

	public boolean isLogined() {
		return mLogined;
	}

	public void setLogined(boolean logined) {
		mLogined = logined;
		// Logging out also drops the user id; setting true keeps whatever id is stored.
		if (!logined) {
			mUserId = "";
		}
	}

	public String getUserID() {
		return mUserId;
	}

	public String getPluginId() {
		return PLUGIN_ID;
	}

	public String getSDKVersion() {
		// Asks the SDK on each call instead of caching the value.
		return UCGameSdk.defaultSdk().getVersion();
	}

	public String getPluginVersion() {
		return PLUGIN_VERSION;
	}
}
