/*
 * Checks which calls to TalkingDataServ and TalkingDataGAServ reach their logged SDK calls, and in
 * what form. Both classes keep static state (m_inited, m_Order, m_Account), which each test resets
 * first, and calls made before init log nothing. TalkingDataGAServ also logs none of its account
 * calls until an account is set.
 */
package com.tencent.tmgp.ttgame_heroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class TalkingDataTest extends GameHost {
	@Test
	public void appCpaCallsReachTheSdkOnlyAfterInit() {
		// The static state is reset so the calls below run before any init.
		TalkingDataServ.m_inited = false;
		TalkingDataServ.m_Order = null;
		TalkingDataServ.onRegister("u1");
		TalkingDataServ.onCustEvent(1);
		TalkingDataServ.createOrder("u1", "o1", 600, "CNY");
		assertFalse(TalkingDataServ.addItem("gem", "pack", 300, 2));
		assertFalse(TalkingDataServ.onPlaceOrder());
		assertEquals(Collections.emptyList(), logged("TalkingDataAppCpa"));

		TalkingDataServ.init(lol.getApplicationContext());
		// The second argument to onInit is not logged; the channel comes from the manifest
		// instead.
		TalkingDataServ.onInit("KEY", "ignored");
		TalkingDataServ.onRegister("u1");
		TalkingDataServ.onLogin("u1");
		TalkingDataServ.onCreateRole("mage");
		TalkingDataServ.onPay("u1", "o0", 100, "CNY", "qq");
		TalkingDataServ.onCustEvent(1);
		TalkingDataServ.onCustEvent(10);
		// Of 1, 10, 0 and 11, only 1 and 10 are logged, so events outside 1 to 10 are dropped.
		TalkingDataServ.onCustEvent(0);
		TalkingDataServ.onCustEvent(11);
		// Placing an order before one is created returns false.
		assertFalse(TalkingDataServ.onPlaceOrder());
		TalkingDataServ.createOrder("u1", "o1", 600, "CNY");
		// Items join the current order and are logged with it as name/kind, then price x count.
		assertTrue(TalkingDataServ.addItem("gem", "pack", 300, 2));
		assertTrue(TalkingDataServ.onPlaceOrder());
		TalkingDataServ.onOrderPaySucc("u1", "o1", 600, "CNY", "qq");
		assertEquals(Arrays.asList("init KEY channel=official", "onRegister u1", "onLogin u1", "onCreateRole mage",
				"onPay u1 o0 100 CNY qq", "onCustEvent1", "onCustEvent10", "onPlaceOrder u1 o1 600 CNY [gem/pack 300x2]",
				"onOrderPaySucc u1 o1 600 CNY qq"), logged("TalkingDataAppCpa"));
	}

	private static void accountCalls() {
		TalkingDataGAServ.setAccountName("hero");
		TalkingDataGAServ.setLevel(7);
		TalkingDataGAServ.setGameServer("s1");
		TalkingDataGAServ.onChargeRequest("o1", "iap", 6.0, "CNY", 60.0, "qq");
		TalkingDataGAServ.onChargeSuccess("o1");
		TalkingDataGAServ.onReward(5.0, "daily");
		TalkingDataGAServ.onPurchase("sword", 1, 50.0);
		TalkingDataGAServ.onItemUse("potion", 2);
		TalkingDataGAServ.onMissionBegin("m1");
		TalkingDataGAServ.onMissionCompleted("m1");
		TalkingDataGAServ.onMissionFailed("m2", "timeout");
	}

	@Test
	public void gameAnalyticsNeedsInitThenAnAccountWhileEventsAlwaysGo() {
		TalkingDataGAServ.m_inited = false;
		TalkingDataGAServ.m_Account = null;
		TalkingDataGAServ.onResume(lol);
		TalkingDataGAServ.setAccount("a1");
		// Before init, even onResume and setAccount log nothing.
		accountCalls();
		assertEquals(Collections.emptyList(), logged("TalkingDataGA"));

		TalkingDataGAServ.onInit("KEY", "ignored");
		// After init but before an account is set, none of these calls is logged.
		accountCalls();
		TalkingDataGAServ.onResume(lol);
		TalkingDataGAServ.setAccount("a1");
		accountCalls();
		TalkingDataGAServ.onEventBegin();
		TalkingDataGAServ.pushEventData("k", "v");
		TalkingDataGAServ.onEventEnd("e1");
		TalkingDataGAServ.onEventBegin();
		TalkingDataGAServ.onEventEnd("e2");
		TalkingDataGAServ.onPause(lol);
		// setAccountName, setLevel and setGameServer are logged with the account id. Event data
		// pushed between onEventBegin and onEventEnd goes only with that event, so e2 logs an
		// empty map.
		assertEquals(Arrays.asList("init KEY channel=official", "onResume", "setAccount a1", "setAccountName a1 hero",
				"setLevel a1 7", "setGameServer a1 s1", "onChargeRequest o1 iap 6.0 CNY 60.0 qq", "onChargeSuccess o1",
				"onReward 5.0 daily", "onPurchase sword 1 50.0", "onUse potion 2", "onBegin m1", "onCompleted m1",
				"onFailed m2 timeout", "onEvent e1 {k=v}", "onEvent e2 {}", "onPause"), logged("TalkingDataGA"));
	}
}
