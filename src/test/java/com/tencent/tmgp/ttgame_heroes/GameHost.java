package com.tencent.tmgp.ttgame_heroes;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** LOL up as Main starts it, with the logs of its start cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHost {
	ActivityController<LOL> controller;
	LOL lol;

	@Before
	public void startGame() {
		controller = Robolectric.buildActivity(LOL.class).setup();
		lol = controller.get();
		ShadowLog.clear();
	}

	/** The messages logged under a tag, one a call. */
	static List<String> logged(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	static List<String> natives() {
		return logged("cocos2dcpp");
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
