/*
 * Checks UserUC under Robolectric in two ways: by recording every code and message it reports
 * through UserWrapper, and by reading the SDK's calls back from the log tagged "UCGameSdk". Before
 * each test, the UCWrapper and UCGameSdk singletons are cleared by reflection, so no init, login
 * or session state carries over, and a fresh Activity is built. The helpers start and loggedIn
 * reach a known state. Every call is followed by idle, so queued main-thread work runs before the
 * asserts.
 */
package com.game.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import cn.uc.gamesdk.UCGameSdk;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UserUCTest {
	/**
	 * codes and msgs run in parallel: index i of each belongs to the same result.
	 */
	private final List<Integer> codes = new ArrayList<Integer>();
	private final List<String> msgs = new ArrayList<String>();
	private Activity game;

	@Before
	public void setUp() throws Exception {
		// Without these resets, the flags, user id and SDK session from an earlier test would leak
		// into the next.
		forget(UCWrapper.class, "sInstance");
		forget(UCGameSdk.class, "sdk");
		game = Robolectric.buildActivity(Activity.class).setup().get();
		UserWrapper.setActionListener(new UserWrapper.UserActionListener() {
			public void onActionResult(InterfaceUser plugin, int code, String msg) {
				codes.add(code);
				msgs.add(msg);
			}
		});
	}

	/** Drops a singleton, so that each test starts with a new process's state. */
	private static void forget(Class<?> type, String field) throws Exception {
		// getDeclaredField reaches the private field, and set(null, …) works because both fields
		// are static.
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	private UserUC start(String gameId) {
		Hashtable<String, String> info = new Hashtable<String, String>();
		info.put(UCWrapper.KEY_GAME_ID, gameId);
		PluginHelper.setParamsInfo(info);
		UserUC user = new UserUC(game);
		// Lets the init result arrive, so codes already holds it when start returns.
		idle();
		return user;
	}

	private UserUC loggedIn() {
		UserUC user = start("42");
		user.login();
		idle();
		// Drops the init and login results, so a test sees only the codes from its own calls.
		codes.clear();
		msgs.clear();
		return user;
	}

	private static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns, oldest first, the SDK log messages that start with prefix.
	 */
	private static List<String> sdkLog(String prefix) {
		List<String> found = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UCGameSdk")) {
			if (item.msg.startsWith(prefix)) {
				found.add(item.msg);
			}
		}
		return found;
	}

	@Test
	public void loginAfterInitKeepsTheSessionAsUserId() {
		UserUC user = start("42");
		// The init success arrives as code 0; after login, code 2 follows.
		assertEquals(Arrays.asList(0), codes);
		user.login();
		idle();
		assertEquals(Arrays.asList(0, 2), codes);
		assertTrue(user.isLogined());
		// UCGameSdk.login builds the session as gameId, "-", then a UUID, so the "42-" prefix
		// shows that the configured id reached the SDK.
		assertTrue(user.getUserID().startsWith("42-"));
		assertEquals(user.getUserID(), msgs.get(1));
	}

	@Test
	public void initWithoutNumericGameIdFailsAndLoginIsRefused() {
		// parseInt rejects this id, so initSDK returns false before making any SDK call.
		UserUC user = start("not a number");
		user.login();
		idle();
		// 1 is the failed init and 5 the refused login; the empty SDK logs show that neither call
		// reached the SDK.
		assertEquals(Arrays.asList(1, 5), codes);
		assertTrue(sdkLog("initSDK").isEmpty());
		assertTrue(sdkLog("login").isEmpty());
	}

	@Test
	public void logoutEndsTheSessionOnceAndThenReportsNobody() {
		UserUC user = loggedIn();
		user.logout();
		idle();
		assertFalse(user.isLogined());
		// The second logout finds no session: 7 was the first logout and 8 this refusal, with the
		// message checked below.
		user.logout();
		idle();
		assertEquals(Arrays.asList(7, 8), codes);
		assertEquals("you have not logined", msgs.get(1));
	}

	@Test
	public void exitReportsTheConfirmedExitAndNothingWithoutActivity() {
		UserUC user = loggedIn();
		user.exit();
		idle();
		// The confirmed exit is reported as code 12.
		assertEquals(Arrays.asList(12), codes);
		// With a null Activity, exitSDK throws UCMissActivityException; the test expects no result
		// code, only that exception's simple name logged under the tag "UserUc".
		UserUC noActivity = new UserUC(null);
		idle();
		// Drops the new plugin's own init result, so only what exit reports is counted.
		codes.clear();
		noActivity.exit();
		idle();
		assertTrue(codes.isEmpty());
		List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("UserUc");
		assertEquals("UCMissActivityException", log.get(log.size() - 1).msg);
	}

	@Test
	public void toolBarPlacesTheButtonAndHidesIt() {
		UserUC user = loggedIn();
		user.showToolBar(4);
		user.showToolBar(7);
		user.hideToolBar();
		idle();
		// shown=true on both lines means createFloatButton ran before the first show; position 7
		// lands at 0, 0.
		assertEquals(Arrays.asList("showFloatButton x=100.0 y=50.0 shown=true", "showFloatButton x=0.0 y=0.0 shown=true"),
				sdkLog("showFloatButton"));
		// Hiding logs the last shown position, here that of showToolBar(7).
		assertEquals(Arrays.asList("hideFloatButton at x=0.0 y=0.0"), sdkLog("hideFloatButton"));
	}

	@Test
	public void userCenterNeedsInitAndLogin() {
		UserUC user = start("42");
		user.enterPlatform();
		idle();
		// After init's 0, the user center is refused with 5 while nobody is logged in.
		assertEquals(Arrays.asList(0, 5), codes);
		user = loggedIn();
		user.enterPlatform();
		idle();
		// Sorted, so the check does not depend on whether 9 or 10 is reported first.
		Collections.sort(codes);
		assertEquals(Arrays.asList(9, 10), codes);
	}

	@Test
	public void userCenterWithoutInitReportsOne() {
		UserUC user = start("");
		user.enterPlatform();
		idle();
		// The first 1 is the failed init; the second is the user center refusing to open without
		// init, with the message "no inited".
		assertEquals(Arrays.asList(1, 1), codes);
		assertEquals("no inited", msgs.get(1));
	}

	@Test
	public void roleDataSendsTheRankingsThatArePresent() throws Exception {
		UserUC user = loggedIn();
		// dataType 5 sends two records, userInfo and then the ranking, and dataType 1 sends one,
		// so three in all.
		user.submitLoginGameRole(new JSONObject("{\"dataType\":\"5\",\"roleId\":\"r1\",\"power\":\"900\",\"powerRanking\":\"3\"}"));
		user.submitLoginGameRole(new JSONObject("{\"dataType\":\"1\",\"roleId\":\"r1\"}"));
		idle();
		List<String> sent = sdkLog("submitExtendData");
		assertEquals(3, sent.size());
		assertTrue(sent.get(0).startsWith("submitExtendData type=userInfo "));
		// The JSON follows "json=", which is 5 characters long, in the SDK's log line.
		JSONObject ranking = new JSONObject(sent.get(1).substring(sent.get(1).indexOf("json=") + 5));
		// The ranking record carries the logged-in user id as accountId.
		assertEquals(user.getUserID(), ranking.getString("accountId"));
		assertEquals(3, ranking.getInt("powerRanking"));
		JSONObject role = new JSONObject(sent.get(2).substring(sent.get(2).indexOf("json=") + 5));
		// roleCTime was absent from the input, and -1 is sent in its place.
		assertEquals(-1, role.getLong("roleCTime"));
	}

	@Test
	public void roleDataWithBadOrMissingFieldsSendsNothing() throws Exception {
		UserUC user = loggedIn();
		// The four inputs are a non-numeric roleCTime, dataType 4, a missing dataType and a
		// non-numeric dataType; none of them reaches the SDK.
		user.submitLoginGameRole(new JSONObject("{\"dataType\":\"1\",\"roleCTime\":\"soon\"}"));
		user.submitLoginGameRole(new JSONObject("{\"dataType\":\"4\"}"));
		user.submitLoginGameRole(new JSONObject("{\"roleId\":\"r1\"}"));
		user.submitLoginGameRole(new JSONObject("{\"dataType\":\"one\"}"));
		idle();
		assertTrue(sdkLog("submitExtendData").isEmpty());
		// Only two of the four leave a "submitExtendData" entry in the plugin's log; which two is
		// not asserted.
		assertEquals(2, ShadowLog.getLogsForTag("UserUc").stream().filter(i -> "submitExtendData".equals(i.msg)).count());
	}

	@Test
	public void vipPageOpensOnlyForALoggedInUser() {
		UserUC user = loggedIn();
		user.enterVIP("vip");
		idle();
		user.logout();
		idle();
		user.enterVIP("vip");
		idle();
		// 17 is the opened VIP page, 7 the logout, and 18 the refusal once logged out.
		assertEquals(Arrays.asList(17, 7, 18), codes);
	}

	@Test
	public void supportedFunctionsAreFoundByExactName() {
		UserUC user = start("42");
		assertTrue(user.isSupportFunction("showToolBar"));
		// Names match case-sensitively, and names outside the supported set, such as pay, give
		// false.
		assertFalse(user.isSupportFunction("showtoolbar"));
		assertFalse(user.isSupportFunction("pay"));
	}
}
