/*
 * Turns scheduled alarm broadcasts into status-bar notifications. onReceive accepts only the
 * custom alarm action, parses the "json" extra, and continues only when the record's packageName
 * equals this app's package. In that case it lazily builds the shared notification and manager
 * through onStart, points the notification at an intent that opens LOL, and posts it with the
 * record's "text" field as the body. The template, manager and ID counter are static, so they are
 * shared by every receiver instance in the process. BootReceiver builds the intents this receiver
 * consumes.
 */
package com.tencent.tmgp.ttgame_heroes;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Starts at 1000 and is incremented after each post, so each notification gets its own ID
     * instead of replacing the last one; it starts again at 1000 whenever the process restarts.
     */
    private static int messageNotificationID = 1000;

    /**
     * Created once by onStart and reused for every alarm; each post overwrites its event info.
     */
    private static Notification messageNotification = null;
    private static NotificationManager messageNotificationManager = null;

    public static Intent messageIntent = null;
    public static PendingIntent messagePendingIntent = null;


    /**
     * Builds the template and manager only on first use; onReceive must call it before it touches
     * either static field.
     */
    private void onStart(Context context) {
        if (messageNotification == null) {

            messageNotification = new Notification();

            messageNotification.icon = R.drawable.icon;


            messageNotification.tickerText = context.getResources().getString(R.string.app_name);


            // Only the default sound is requested, with no vibration or light defaults.
            messageNotification.defaults = Notification.DEFAULT_SOUND;

            messageNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            // BootReceiver puts this same action on the alarm intents; broadcasts with any other
            // action are ignored.
            if ("android.alarm.xxdyx.action".equals(intent.getAction())) {

                BootReceiver.writelog("AlarmReceiver1");

                System.out.println("[NotificationServ]onReceive()0");

                // Holds one alarm record that BootReceiver serialized; if the extra is missing,
                // the broadcast is dropped without logging.
                String value = intent.getStringExtra("json");
                if (value != null) {
                    String packageName = context.getPackageName();
                    System.out.println("[NotificationServ] packageName =" + packageName);
                    BootReceiver.writelog("AlarmReceiver2");

                    System.out.println("[NotificationServ]onReceive()1json =" + value);

                    // Malformed JSON throws JSONException, which the catch below handles, so no
                    // notification is posted.
                    JSONObject jsonObject = new JSONObject(value);

                    System.out.println("[NotificationServ]onReceive()2");

                    // Only notify for alarms scheduled by this package
                    String json_packageName = jsonObject.getString("packageName");
                    // getString has already thrown JSONException if the key is absent, so a record
                    // without packageName goes to the catch block.
                    if (json_packageName != null && json_packageName.equals(packageName)) {
                        BootReceiver.writelog("AlarmReceiver3");

                        onStart(context);

                        System.out.println("[NotificationServ]onReceive()3");

                        BootReceiver.writelog("AlarmReceiver4");

                        // Every notification uses request code 0 and this same intent, so all of
                        // them resolve to one PendingIntent that opens LOL.
                        messageIntent = new Intent(context, LOL.class);
                        messagePendingIntent = PendingIntent.getActivity(context, 0, messageIntent, 0);

                        // The title is the app name and the body is the record's "text"; a missing
                        // text key throws here, before notify.
                        messageNotification.setLatestEventInfo(context, context.getResources().getString(R.string.app_name), jsonObject.getString("text"), messagePendingIntent);

                        System.out.println("[NotificationServ]onReceive()4");
                        BootReceiver.writelog("AlarmReceiver5");

                        messageNotificationManager.notify(messageNotificationID, messageNotification);

                        System.out.println("[NotificationServ]onReceive()5");
                        BootReceiver.writelog("AlarmReceiver6");
                        // Reached only after notify returns, so a failed parse never consumes an
                        // ID.
                        messageNotificationID++;
                        System.out.println("[NotificationServ]onReceive()6");
                    }
                }

            }
        } catch (JSONException e) {
            // Parse errors are only logged; the alarm stays registered and fires again on its next
            // interval.
            e.printStackTrace();
            System.out.println("[NotificationServ]onReceive()7." + e.toString());

        }
    }
}
