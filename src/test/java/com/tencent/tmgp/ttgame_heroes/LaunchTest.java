/*
 * Starts the game's activities under Robolectric and checks how each sets itself up, through the
 * logged platform calls and the views on screen. Main shows a splash and initializes the platform
 * once, guarded by the static Main.MSDKInited; after its timer it starts LOL and finishes. LOL
 * builds the GL view and web layout, sets up its native and platform services in onCreate, and
 * forwards lifecycle calls and new intents to the platform. WXEntryActivity hands its intent on
 * and closes.
 */
package com.tencent.tmgp.ttgame_heroes;

import static com.tencent.tmgp.ttgame_heroes.GameHost.idle;
import static com.tencent.tmgp.ttgame_heroes.GameHost.logged;
import static com.tencent.tmgp.ttgame_heroes.GameHost.natives;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.tmgp.ttgame_heroes.wxapi.WXEntryActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void mainShowsTheSplashSetsUpThePlatformOnceAndStartsLolAfterTheTimer() throws Exception {
		// MSDKInited is static and outlives a single test, so it is reset here to make this Main
		// do the first initialization.
		Main.MSDKInited = false;
		long created = System.currentTimeMillis();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ViewGroup content = main.findViewById(android.R.id.content);
		// The splash is the first child of the content view. Its bitmap is expected to be 160
		// pixels wide, with the view stretched to full height.
		BitmapDrawable splash = (BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable();
		assertEquals(160, splash.getBitmap().getWidth());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, content.getChildAt(0).getLayoutParams().height);
		assertTrue(logged("WGPlatform").contains("Initialized Main qqAppId=YOUR_SPLASH_QQ_APP_ID wxAppId=YOUR_SPLASH_WX_APP_ID offerId=YOUR_SPLASH_QQ_APP_ID"));
		assertTrue(Main.MSDKInited);

		// A second Main in the same process must not initialize again, which leaves one
		// "Initialized Main" line.
		Robolectric.buildActivity(Main.class).setup();
		assertEquals(1, logged("WGPlatform").stream().filter(m -> m.startsWith("Initialized Main")).count());

		Intent next = null;
		// The timer thread starts LOL and then finishes the splash, so wait for both.
		for (int i = 0; i < 100 && (next == null || !main.isFinishing()); i++) {
			// Each round waits 100 ms and runs the main looper, for up to 100 rounds or about 10
			// s.
			Thread.sleep(100);
			idle();
			if (next == null) {
				next = shadowOf(main).getNextStartedActivity();
			}
		}
		// LOL must not start until 1500 ms after Main was built.
		assertTrue(System.currentTimeMillis() - created >= 1500);
		assertEquals(LOL.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void lolSetsUpTheGameAndFollowsItsLifecycle() {
		// Only create() runs here, so every check up to the content view concerns onCreate alone;
		// start, resume and pause come later.
		ActivityController<LOL> controller = Robolectric.buildActivity(LOL.class).create();
		LOL lol = controller.get();
		assertSame(lol, LOL.activity);
		assertTrue((lol.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// Each native-facing service gets its environment set during create.
		assertTrue(natives().containsAll(java.util.Arrays.asList("JavaTools.setJNIEnv", "MSDKUniPayServ.setJNIEnv",
				"TalkingDataServ.setJNIEnv", "TalkingDataGAServ.setJNIEnv")));
		assertTrue(logged("WGPlatform").contains("Initialized LOL qqAppId=YOUR_QQ_APP_ID wxAppId=YOUR_WX_APP_ID offerId=YOUR_QQ_APP_ID"));
		assertTrue(logged("DCAgent").contains("initConfig YOUR_DATAEYE_APP_ID channel=official"));
		assertSame(lol.getApplicationContext(), TalkingDataServ.m_ApplicationContext);
		assertSame(lol.getApplicationContext(), TalkingDataGAServ.m_ApplicationContext);
		assertTrue(TalkingDataServ.m_inited);
		// The GL view asks for 5 red, 6 green, 5 blue and 0 alpha bits, with a 16-bit depth buffer
		// and an 8-bit stencil buffer.
		assertTrue(logged("Cocos2dxGLSurfaceView").contains("setEGLConfigChooser 5/6/5/0/16/8"));

		ViewGroup content = lol.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		// The web layout sits over the GL view as the second child and fills the screen.
		FrameLayout web = (FrameLayout) content.getChildAt(1);
		assertSame(lol.m_webLayout, web);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, web.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, web.getLayoutParams().height);

		// The payment API is cleared first, so the check below shows that resume builds it again.
		MSDKUniPayServ.getInstance().unipayAPI = null;
		controller.start().resume();
		assertNotNull(MSDKUniPayServ.getInstance().unipayAPI);
		assertTrue(logged("DCAgent").contains("onResume"));
		assertTrue(logged("WGPlatform").contains("onResume"));
		controller.pause();
		assertTrue(logged("DCAgent").contains("onPause"));
		assertTrue(logged("WGPlatform").contains("onPause"));

		Intent callback = new Intent("wx.callback");
		// A new intent that reaches a running LOL goes to the platform's callback handler.
		controller.newIntent(callback);
		assertTrue(logged("WGPlatform").contains("handleCallback " + callback));
	}

	@Test
	public void weChatEntryHandsItsIntentToThePlatformAndCloses() {
		Intent intent = new Intent("wx.login").putExtra("code", "42");
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
		// The logged intent is the one the entry was built with, extras included.
		assertTrue(logged("WGPlatform").contains("handleCallback " + intent));
		assertTrue(entry.isFinishing());
	}
}
