/*
 * Drives UserUC as a game would, under Robolectric. It sets the developer info and a listener that
 * prints each result, builds the plugin, and then calls, in turn, login, the tool bar, the user
 * center, two role-data submissions, the VIP page, the identity queries, logout and exit. After
 * each group, step drains the main looper, so anything queued there runs and prints before the
 * next call.
 */
package com.game.framework;

import android.app.Activity;
import android.os.Looper;

import java.util.Hashtable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's part, under Robolectric: it loads UserUC and makes each call once, printing each
 * result. No test: run it with `mvn -q test -Dtest=UserUCExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class UserUCExample {
	private static void step(String what) {
		System.out.println("== " + what);
		// Robolectric holds posted work on the main looper until it is idled; this runs everything
		// queued so far.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void run() throws Exception {
		// Echoes android.util.Log output, including the SDK's log of each call, to the console.
		ShadowLog.stream = System.out;
		// setup() takes the Activity through create, start and resume, so it can be handed to the
		// plugin.
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();

		Hashtable<String, String> info = new Hashtable<String, String>();
		info.put(UCWrapper.KEY_GAME_ID, "123456");
		// Set before the plugin is built, as setParamsInfo asks.
		PluginHelper.setParamsInfo(info);
		UserWrapper.setActionListener(new UserWrapper.UserActionListener() {
			public void onActionResult(InterfaceUser plugin, int code, String msg) {
				System.out.println("result " + code + ": " + msg);
			}
		});

		// The init result is printed by the step that follows.
		UserUC user = new UserUC(game);
		step("init");
		user.login();
		step("login");
		// Read after the login step, so the stored session id is printed.
		System.out.println("isLogined " + user.isLogined() + ", getUserID " + user.getUserID());
		// The tests expect position 4 to place the button at x=100, y=50.
		user.showToolBar(4);
		user.hideToolBar();
		step("tool bar");
		user.enterPlatform();
		step("enterPlatform");
		// dataType 1 carries roleCTime and roleLevel; dataType 5 below carries the power, guild
		// and ranking fields.
		user.submitLoginGameRole(new JSONObject("{\"dataType\":\"1\",\"roleId\":\"r1\",\"roleName\":\"Hero\","
				+ "\"roleLevel\":\"10\",\"zoneId\":\"1\",\"zoneName\":\"Zone 1\",\"roleCTime\":\"1700000000\"}"));
		user.submitLoginGameRole(new JSONObject("{\"dataType\":\"5\",\"roleId\":\"r1\",\"roleName\":\"Hero\","
				+ "\"zoneId\":\"1\",\"zoneName\":\"Zone 1\",\"power\":\"900\",\"guildId\":\"g1\","
				+ "\"guildName\":\"Guild\",\"powerRanking\":\"3\",\"roleRanking\":\"7\",\"guildRanking\":\"2\"}"));
		step("submitLoginGameRole");
		user.enterVIP("vip");
		step("enterVIP");
		System.out.println("isSupportFunction(\"enterVIP\") " + user.isSupportFunction("enterVIP")
				+ ", getPluginId " + user.getPluginId() + ", getSDKVersion " + user.getSDKVersion()
				+ ", getPluginVersion " + user.getPluginVersion());
		user.logout();
		step("logout");
		user.exit();
		step("exit");
	}
}
