/*
 * Schedules local notifications through JavaTools.AddNotification and follows them through
 * AlarmManager, the saved JSON config and the notification bar. Repeating alarms are saved as a
 * JSON array in a file under the files folder. NotificationServ also caches that array in the
 * static m_config, so tests that write the file themselves clear the cache to make the next call
 * read the file. A fired alarm posts a notification only for this package, and a boot broadcast
 * sets every saved alarm again.
 */
package com.tencent.tmgp.ttgame_heroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

public class NotificationTest extends GameHost {
	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) lol.getSystemService(Context.ALARM_SERVICE));
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) lol.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private File config() {
		// The config lives at files/noticfy/<package>/config.json.
		return new File(lol.getFilesDir(), "noticfy/" + lol.getPackageName() + "/config.json");
	}

	@Test
	public void aRepeatingNotificationIsSavedFiresIntoTheBarOpeningLolAndIsStopped() throws Exception {
		long before = System.currentTimeMillis();
		// The arguments, as used here, are the title, the text, a delay in seconds, an id, and 1
		// for a daily repeat.
		JavaTools.AddNotification("Title", "Come back", 60, 8, 1);
		ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		// A delay of 60 puts the trigger 60000 ms after the call, so it must fall between the
		// times read before and after the call, each plus 60000.
		assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime <= System.currentTimeMillis() + 60000);
		JSONObject saved = new JSONArray(NotificationServ.ReadFile(config().getPath())).getJSONObject(0);
		assertEquals(8, saved.getInt("id"));
		assertEquals(lol.getPackageName(), saved.getString("packageName"));

		alarms().fireAlarm(alarm);
		idle();
		List<Notification> posted = notifications().getAllNotifications();
		assertEquals(1, posted.size());
		// The bar shows "Heroes" rather than the "Title" passed in, along with the text that was
		// passed in.
		assertEquals("Heroes", shadowOf(posted.get(0)).getContentTitle());
		assertEquals("Come back", shadowOf(posted.get(0)).getContentText());
		// Tapping the notification opens LOL.
		Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(LOL.class.getName(), opens.getComponent().getClassName());

		// Stopping removes every scheduled alarm.
		NotificationServ.stopAllNoticfy();
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void alarmsSavedBeforeARestartStayInTheConfig() throws Exception {
		JSONObject earlier = new JSONObject().put("id", 3).put("packageName", lol.getPackageName());
		// An entry with id 3 is written as if from an earlier run, and the cache is dropped.
		// AddNotification must then read the entry back and append to it, keeping id 3 first.
		NotificationServ.writeConfigToFile(new JSONArray().put(earlier).toString(), lol);
		NotificationServ.m_config = null;
		JavaTools.AddNotification("Title", "Again", 60, 8, 1);
		JSONArray saved = new JSONArray(NotificationServ.ReadFile(config().getPath()));
		assertEquals(2, saved.length());
		assertEquals(3, saved.getJSONObject(0).getInt("id"));
		assertEquals(8, saved.getJSONObject(1).getInt("id"));
		// The cache is dropped again so later tests don't start with this test's list.
		NotificationServ.m_config = null;
	}

	@Test
	public void aOneShotNotificationSetsOneAlarmAndSavesNothing() {
		config().delete();
		NotificationServ.m_config = null;
		// A repeat flag of 0 gives a single alarm with no interval and writes no config file.
		JavaTools.AddNotification("Title", "Once", 30, 9, 0);
		ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(0, alarm.interval);
		// With a 30 s delay, the trigger must still be more than 29000 ms after a moment taken
		// after the call, which leaves 1 s of slack.
		assertTrue(alarm.triggerAtTime > System.currentTimeMillis() + 29000);
		assertFalse(config().exists());
	}

	@Test
	public void anAlarmOfAnotherPackagePostsNothing() throws Exception {
		JSONObject json = new JSONObject().put("packageName", "com.other.game").put("text", "not ours");
		// An alarm broadcast carries its notification as a JSON extra. One that names another
		// package must post nothing.
		lol.sendBroadcast(new Intent("android.alarm.xxdyx.action").putExtra("json", json.toString()));
		idle();
		assertEquals(0, notifications().size());
	}

	@Test
	public void bootSetsEachSavedAlarmAgainMovedByWholeDaysIntoTheFuture() throws Exception {
		// past is 3 days and 5 s ago. Whole days are added until it lies in the future, so 4 days
		// are added, which puts it 1 day less 5 s from now.
		long past = System.currentTimeMillis() - 3 * AlarmManager.INTERVAL_DAY - 5000;
		JSONObject json = new JSONObject().put("id", 3).put("triggerTime", past).put("packageName", lol.getPackageName());
		NotificationServ.writeConfigToFile(new JSONArray().put(json).toString(), lol);
		lol.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(past + 4 * AlarmManager.INTERVAL_DAY, alarm.triggerAtTime);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		// The alarm that is set again carries the saved JSON unchanged.
		assertEquals(json.toString(), shadowOf(alarm.operation).getSavedIntent().getStringExtra("json"));
	}
}
