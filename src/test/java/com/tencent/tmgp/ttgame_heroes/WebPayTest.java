/*
 * Robolectric tests for two Java bridges of the game: the web overlay (placed, pointed at a URL,
 * removed) and the coin-saving request sent to the pay plugin, whose answer is passed on to native
 * code. m_needExit is checked straight after a call, while the view, dialog and native messages
 * are checked only after idle().
 */
package com.tencent.tmgp.ttgame_heroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tencent.unipay.request.UnipayGameRequest;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class WebPayTest extends GameHost {
	@Test
	public void aWebOverlayIsPlacedLoadsAUrlAndIsRemoved() {
		// The overlay is pinned to the bottom-left: 10 and 20 become the left and bottom margins,
		// and 300 by 200 its size.
		lol.displayWebView(10, 20, 300, 200, 960);
		assertTrue(lol.m_needExit);
		idle();
		WebView web = (WebView) lol.m_webLayout.getChildAt(0);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) web.getLayoutParams();
		assertEquals(10, params.leftMargin);
		assertEquals(20, params.bottomMargin);
		assertEquals(300, params.width);
		assertEquals(200, params.height);
		assertEquals(0, shadowOf(web).getBackgroundColor());
		assertEquals(Gravity.LEFT | Gravity.BOTTOM, params.gravity);

		// A message box shown over the overlay must leave m_needExit set.
		JavaTools.MessageBoxBtnOK("Title", "Text");
		idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(lol.m_needExit);

		lol.updateURL("http://example.com/notice");
		idle();
		assertEquals("http://example.com/notice", shadowOf(web).getLastLoadedUrl());

		// Removal clears m_needExit at once, but the WebView is detached and destroyed only after
		// idle().
		lol.removeWebView();
		assertFalse(lol.m_needExit);
		idle();
		assertEquals(0, lol.m_webLayout.getChildCount());
		assertTrue(shadowOf(web).wasDestroyCalled());
	}

	@Test
	public void savingCoinsLaunchesTheRequestAndHandsTheUnpaidAnswerToNative() {
		MSDKUniPayServ.setParams("uid", "ukey", "sid", "stype", "pf", "pfkey");
		MSDKUniPayServ.SaveGameCoins("60");
		idle();
		UnipayGameRequest request = MSDKUniPayServ.getInstance().m_request;
		assertEquals("YOUR_QQ_APP_ID", request.offerId);
		assertEquals("uid", request.openId);
		assertEquals("ukey", request.openKey);
		assertEquals("sid", request.sessionId);
		assertEquals("stype", request.sessionType);
		assertEquals("1", request.zoneId);
		assertEquals("pf", request.pf);
		assertEquals("pfkey", request.pfKey);
		assertEquals("common", request.acctType);
		assertEquals(R.drawable.sample_yuanbao, request.resId);
		assertEquals("60", request.saveValue);
		// For a request with an openId, the plugin answers with resultCode, payChannel, payState
		// and provideState all -1 and realSaveNum 0, which appear in that order before the
		// message.
		assertEquals(Collections.singletonList("OnUnipayCallBack -1 -1 -1 -1 0 unpaid: the billing stand-in takes no payment"),
				natives());

		// With an empty openId the plugin asks for a login instead; natives() still holds the
		// first answer, so this one is at index 1.
		MSDKUniPayServ.setParams("", "", "", "", "pf", "pfkey");
		MSDKUniPayServ.SaveGameCoins("60");
		idle();
		assertEquals("OnUnipayNeedLogin", natives().get(1));
	}
}
