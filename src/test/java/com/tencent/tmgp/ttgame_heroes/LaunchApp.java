package com.tencent.tmgp.ttgame_heroes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start, with Robolectric as its host: `mvn -q test -Dtest=LaunchApp`. Starts the
 * launcher activity Main, waits for its 1.5 s timer, starts the LOL intent that Main sent, and
 * prints the stand-ins' logs and the views on screen. Not a test: the normal run skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
	@Test
	public void launch() throws Exception {
		ShadowLog.stream = System.out;
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		printViews(main);
		Intent next = null;
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(main).getNextStartedActivity();
		}
		System.out.println("Main started " + next + ", finishing: " + main.isFinishing());
		printViews(Robolectric.buildActivity(LOL.class, next).setup().get());
	}

	private static void printViews(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + " on screen:");
		printView(activity.getWindow().getDecorView(), "  ");
	}

	private static void printView(View view, String indent) {
		System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printView(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
