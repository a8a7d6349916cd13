/*
 * Re-registers daily repeating alarms after the device boots, using the records returned by
 * NotificationServ.getConfigFromFile. Each record's triggerTime is moved forward by whole days
 * until it is in the future. The record is then serialized into the "json" extra of an intent
 * carrying the action AlarmReceiver handles, and registered as an RTC_WAKEUP alarm that repeats
 * every day. The record's id is the PendingIntent request code, which keeps alarms with different
 * ids apart. writelog is an empty trace hook that both receivers call.
 */
package com.tencent.tmgp.ttgame_heroes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BootReceiver extends BroadcastReceiver {
    /**
     * The body is empty, so every call here and in AlarmReceiver does nothing; the strings only
     * mark progress points.
     */
    public static void writelog(String mess) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        writelog("BootReceiver0");
        if (action.equals("android.intent.action.BOOT_COMPLETED")) {
            writelog("BootReceiver1");
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            writelog("BootReceiver2");

            JSONArray jarray = NotificationServ.getConfigFromFile(context);

            writelog("BootReceiver3");
            int length = jarray.length();

            // JSONException is caught inside the loop, so a bad record skips only itself.
            for (int i = 0; i < length; i++) {
                try {
                    JSONObject oj = jarray.getJSONObject(i);

                    long time = oj.getLong("triggerTime");
                    writelog("BootReceiver1triggerTime=" + time);

                    long curTime = System.currentTimeMillis();
                    writelog("BootReceiver12curTime=" + curTime);

                    // Advance the trigger by whole days until it lies in the future
                    while (time < curTime) {
                        // Example: a triggerTime two and a half days in the past gets three days
                        // added and fires half a day from now; a time exactly equal to curTime is
                        // left unchanged.
                        time += AlarmManager.INTERVAL_DAY;
                    }

                    writelog("BootReceiver3");

                    Intent alarmIntent = new Intent("android.alarm.xxdyx.action");
                    alarmIntent.putExtra("json", oj.toString());

                    // Used as the request code, so records with different ids get separate
                    // PendingIntents and alarms.
                    int key = oj.getInt("id");
                    writelog("BootReceiver4");

                    // FLAG_CANCEL_CURRENT cancels any existing PendingIntent with the same id and
                    // action, so a repeated id replaces the earlier alarm instead of adding a
                    // second one.
                    PendingIntent sender = PendingIntent.getBroadcast(context,
                            key, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                    writelog("BootReceiver5");
                    // Fires first at the adjusted time and then once per day after that, waking
                    // the device each time.
                    am.setRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_DAY, sender);
                    writelog("BootReceiver6");

                    // The delay is only logged and does not affect scheduling.
                    long delay = time - curTime;
                    writelog("BootReceiver delay=" + delay + " curTime=" + curTime + " time=" + time);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
