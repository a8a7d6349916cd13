/*
 * Drives input into the running LOL activity and checks the native calls it makes, read back from
 * the "cocos2dcpp" log. Key events go through dispatchKeyEvent, message boxes are opened through
 * JavaTools and answered by clicking their buttons, and shakes arrive as accelerometer events sent
 * through the shadow sensor manager. Several results are posted to the main looper, so each check
 * comes after idle().
 */
package com.tencent.tmgp.ttgame_heroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.View;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

public class InputTest extends GameHost {
	@Test
	public void backKeyOpensOneExitMenuPerPressOnly() {
		// The back press arrives as a down, then a repeat of that down 50 ms later with repeat
		// count 1, then an up. Only the first down may open the exit menu, and the menu key that
		// follows must add nothing.
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		lol.dispatchKeyEvent(down);
		lol.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, down.getEventTime() + 50, 1));
		lol.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		lol.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle();
		assertEquals(Collections.singletonList("ExitMenu"), natives());
	}

	@Test
	public void messageBoxesShowTheirButtonsAndReportTheChoice() {
		JavaTools.MessageBoxBtnOK("Title", "Text");
		AlertDialog ok = shownDialog("Title", "Text");
		assertEquals("确定", ok.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		// The one-button box keeps its negative button but hides it, so its visibility is GONE.
		assertEquals(View.GONE, ok.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		ok.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// A positive click on the one-button box reports 1.
		assertEquals(Collections.singletonList("AlertViewBack1"), natives());

		// Each row holds the expected positive and negative labels for the box opened in that
		// pass. A negative click reports 2 for all three boxes.
		String[][] twoButtons = { { "确定", "取消" }, { "重试", "取消" }, { "YES", "NO" } };
		for (int i = 0; i < twoButtons.length; i++) {
			// Clearing on each pass leaves natives() with only this box's answer.
			ShadowLog.clear();
			if (i == 0) JavaTools.MessageBoxBtnOKCancel("T" + i, "M" + i);
			if (i == 1) JavaTools.MessageBoxBtnRetryCanel("T" + i, "M" + i);
			if (i == 2) JavaTools.MessageBoxBtnYESNO("T" + i, "M" + i);
			AlertDialog dialog = shownDialog("T" + i, "M" + i);
			assertEquals(twoButtons[i][0], dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
			assertEquals(twoButtons[i][1], dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			idle();
			assertEquals(Collections.singletonList("AlertViewBack2"), natives());
		}
	}

	private AlertDialog shownDialog(String title, String message) {
		// The box is shown through the main looper, so the looper is idled before the latest
		// dialog is read. Every box must also be non-cancelable.
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog shadow = shadowOf(dialog);
		assertEquals(title, shadow.getTitle().toString());
		assertEquals(message, shadow.getMessage().toString());
		assertFalse(shadow.isCancelable());
		return dialog;
	}

	@Test
	public void aShakeWhileResumedReportsBeganAtOnceAndEndedFromTheHandler() throws Exception {
		SensorManager sensors = (SensorManager) lol.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadow = shadowOf(sensors);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadow.addSensor(accelerometer);
		// The accelerometer is added after setup, so a pause and resume is needed for LOL to
		// register a listener on it. The log is cleared afterwards to drop what the resume wrote.
		controller.pause().resume();
		ShadowLog.clear();

		// The first push raises "SensorBegan" at once. The second push comes before the end is
		// handled and adds nothing. "SensorEnded" shows only after the looper runs.
		shake(shadow, accelerometer, 0, 20, 0);
		shake(shadow, accelerometer, 0, 0, -25);
		assertEquals(Collections.singletonList("SensorBegan"), natives());
		idle();
		assertEquals(Arrays.asList("SensorBegan", "SensorEnded"), natives());

		// Each later shake waits 200 ms first. 19 on every axis is expected to report nothing,
		// while -30 on one axis reports a new began and ended pair, taking the count from 2 to 4.
		Thread.sleep(200);
		shake(shadow, accelerometer, 19, 19, 19);
		idle();
		assertEquals(2, natives().size());

		Thread.sleep(200);
		shake(shadow, accelerometer, -30, 0, 0);
		idle();
		assertEquals(4, natives().size());

		controller.pause();
		// Pausing must unregister the listener.
		assertEquals(0, shadow.getListeners().size());
	}

	private static void shake(ShadowSensorManager shadow, Sensor sensor, float x, float y, float z) {
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] { x, y, z }).build());
	}
}
