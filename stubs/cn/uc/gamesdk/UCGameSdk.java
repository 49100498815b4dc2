// Stand-in for the UC game SDK, a sign-in service that can't be had here (see stubs/ in README.md).
// It keeps its state in memory, calls each listener back at once and logs each call it takes.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.exception.UCCallbackListenerNullException;
import cn.uc.gamesdk.exception.UCMissActivityException;
import cn.uc.gamesdk.open.UCCallbackListener;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Keeps one shared instance whose session id is the game id from initSDK joined to a random UUID,
 * so initSDK should run before login. logout answers through the listener given to
 * setLogoutNotifyListener, and enterUI answers -10 until a login. The float-button methods only
 * store a flag and coordinates and log them, drawing nothing on screen.
 */
public class UCGameSdk {
	private static final String TAG = "UCGameSdk";
	private static UCGameSdk sdk;

	private int gameId;
	private String sid;
	private UCCallbackListener<String> logoutListener;
	private boolean floatButtonCreated;
	private double floatX;
	private double floatY;

	public static synchronized UCGameSdk defaultSdk() {
		if (sdk == null) {
			sdk = new UCGameSdk();
		}
		return sdk;
	}

	public String getVersion() {
		return "stand-in 1.0";
	}

	public void initSDK(Context context, int gameId, UCCallbackListener<String> listener) {
		this.gameId = gameId;
		Log.d(TAG, "initSDK gameId=" + gameId);
		listener.callback(0, "init " + gameId);
	}

	public void login(Activity activity, UCCallbackListener<String> listener) {
		sid = gameId + "-" + UUID.randomUUID();
		Log.d(TAG, "login sid=" + sid);
		listener.callback(0, sid);
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) {
		Log.d(TAG, "setLogoutNotifyListener");
		logoutListener = listener;
	}

	public void logout() {
		Log.d(TAG, "logout sid=" + sid);
		if (sid == null) {
			logoutListener.callback(-11, "nobody is logged in");
		} else {
			sid = null;
			logoutListener.callback(0, "logged out");
		}
	}

	public void exitSDK(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCMissActivityException {
		Log.d(TAG, "exitSDK");
		if (listener == null) {
			throw new UCCallbackListenerNullException("exitSDK: listener is null");
		}
		if (activity == null) {
			throw new UCMissActivityException("exitSDK: activity is null");
		}
		listener.callback(-702, "exit confirmed");
	}

	public void createFloatButton(Activity activity) {
		floatButtonCreated = true;
		Log.d(TAG, "createFloatButton");
	}

	public void showFloatButton(Activity activity, double x, double y) {
		floatX = x;
		floatY = y;
		Log.d(TAG, "showFloatButton x=" + x + " y=" + y + " shown=" + floatButtonCreated);
	}

	public void hideFloatButton(Activity activity) {
		Log.d(TAG, "hideFloatButton at x=" + floatX + " y=" + floatY);
	}

	public void enterUserCenter(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		Log.d(TAG, "enterUserCenter");
		if (listener == null) {
			throw new UCCallbackListenerNullException("enterUserCenter: listener is null");
		}
		listener.callback(0, "user center closed");
	}

	public void submitExtendData(String type, JSONObject json) {
		Log.d(TAG, "submitExtendData type=" + type + " json=" + json);
	}

	public void enterUI(String page, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		Log.d(TAG, "enterUI page=" + page);
		if (listener == null) {
			throw new UCCallbackListenerNullException("enterUI: listener is null");
		}
		if (sid == null) {
			listener.callback(-10, "nobody is logged in");
		} else {
			listener.callback(0, page + " closed");
		}
	}
}
