/*
 * Schedules local notification broadcasts through AlarmManager and keeps the repeating ones in a
 * JSON array saved to a per-package file under the app's files directory. addNoticfy builds a JSON
 * description and puts it into a broadcast intent with a fixed action, using the key as request
 * code. It then sets a one-shot or daily repeating wake-up alarm. Repeating entries are appended
 * to the cached array and the whole array is rewritten to disk. stopAllNoticfy rebuilds a
 * PendingIntent from each saved id and cancels it, and a missing, empty or malformed file yields
 * an empty array.
 */
package com.tencent.tmgp.ttgame_heroes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationServ {
	/**
	 * Stays null until getNoticFyConfig first runs; after that, addNoticfy appends each repeating
	 * entry to this same array before saving it.
	 */
	public static JSONArray m_config = null;
	
	public static void stopAllNoticfy()
	{
		AlarmManager am = (AlarmManager) LOL.getInstance().getSystemService(Context.ALARM_SERVICE); 
		// Reads the file directly rather than the cache, so the ids come from what was last
		// written to disk.
		JSONArray jarray = getConfigFromFile(LOL.getInstance());
		int len = jarray.length();
		for(int i=0;i<len;i++)
		{
			JSONObject oj;
			try {
				oj = jarray.getJSONObject(i);
				
				// Uses the same action and request code as addNoticfy; PendingIntent matching
				// ignores extras, so this intent without the json extra still matches the
				// scheduled alarm.
				Intent intent = new Intent("android.alarm.xxdyx.action"); 
				
				// An entry without "id" throws JSONException, which skips only that entry while
				// the loop goes on.
				int key = oj.getInt("id");
				
				PendingIntent sender = PendingIntent.getBroadcast(LOL.getInstance(), key, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				
				am.cancel(sender);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static JSONArray getConfigFromFile(Context context)
	{
		BootReceiver.writelog("getConfigFromFile1");
		String file_path = getfilePath(context);	
		
		String json = ReadFile(file_path);
		
		BootReceiver.writelog("getConfigFromFile2");
		
		// ReadFile returns "" when the file is missing or unreadable, so that case falls through
		// to the empty array below.
		if(!json.equals(""))
		{
			try {
				BootReceiver.writelog("getConfigFromFile3");
				JSONArray jarray = new JSONArray(json);
				
				BootReceiver.writelog("getConfigFromFile4");
				return jarray;
			} catch (JSONException e) {
				// Malformed JSON is only logged, and the caller receives an empty array instead of
				// an exception.
				e.printStackTrace();
			}
		}

		BootReceiver.writelog("getConfigFromFile5");
		return new JSONArray();
	}
	
	
	public static String ReadFile(String filePath) { 
        String laststr = ""; 
        File file =new File(filePath); 
        BufferedReader reader = null; 
        try { 
           
            reader = new BufferedReader(new FileReader(file)); 
            String tempString = null;
            while ((tempString = reader.readLine()) != null) { 
                // readLine drops line terminators, so lines are joined with no separator; this
                // includes the newline that writeConfigToFile adds.
                laststr += tempString; 
            } 
            reader.close(); 
        } catch (IOException e) { 
            e.printStackTrace(); 
        } finally { 
            // Closes the reader when reading threw before the close call inside the try.
            if (reader != null) { 
                try { 
                    reader.close(); 
                } catch (IOException e1) { 
                } 
            } 
        } 
        return laststr; 
	}
	
	public static String getfilePath(Context context)
	{	
		System.out.println("[NotificationServ]getfilePath1");
		
		BootReceiver.writelog("getfilePath1");
		File filesDir = context.getFilesDir();
		
		BootReceiver.writelog("getfilePath2");
		
		System.out.println("[NotificationServ]getfilePath2");
		
		String packageName = context.getPackageName();
		
		BootReceiver.writelog("getfilePath3");
		
		// The result is filesDir, then "noticfy", then the package name, with a trailing slash.
		String dirPath = filesDir.toString() + "/noticfy/" + packageName + "/";
		
		JavaTools.createDirectory(dirPath);
		
		BootReceiver.writelog("getfilePath" + dirPath);
		
		return dirPath + "/config.json";
	}
	
	public static void writeConfigToFile(String sets, Context context) throws IOException {		
		System.out.println("[NotificationServ]writeConfigToFile()1");
		
		// FileWriter truncates the file, so it holds exactly the text passed in.
		FileWriter fw = new FileWriter(getfilePath(context));
		
		System.out.println("[NotificationServ]writeConfigToFile()2");
		
		PrintWriter out = new PrintWriter(fw);
		
		System.out.println("[NotificationServ]writeConfigToFile()3");
		
		out.write(sets);
		
		System.out.println("[NotificationServ]writeConfigToFile()4");
		out.println();
		fw.close();
		out.close();
		
		System.out.println("[NotificationServ]writeConfigToFile()5");
	}
	
	/**
	 * Reads the config file on first use, so alarms saved before a restart are kept.
	 */
	public static JSONArray getNoticFyConfig()
	{
		if(m_config ==null)
		{
			m_config =  getConfigFromFile(LOL.getInstance());
		}
		
		return m_config;
	}
	
	public static void addNoticfy(String title, String content, int delay, int key, int repeatTime)
	{
		System.out.println("LOL::addNoticfy");
		System.out.println("[NotificationServ]addNoticfy()1");
		
		JSONObject j = new JSONObject();
		try {
				j.put("ticker", content);
				j.put("title", title);
				j.put("text", content);
				
				// A repeatTime of zero or below marks the entry "once"; any other value is stored
				// as intervalAtMillis.
				if(repeatTime<=0)
				{
					j.put("tag", "once");
				}else{
					j.put("intervalAtMillis",repeatTime);
				}
				
				// The delay is in seconds; for example, a delay of 60 gives a triggerTime 60000 ms
				// after now.
				long time = System.currentTimeMillis() + delay*1000;
				System.out.println("[NotificationServ]triggerTime =" + time);
				j.put("triggerTime", time );
				j.put("triggerOffset", delay);
				j.put("id",key);
				
				String packagename = LOL.getInstance().getPackageName();				
				j.put("packageName", packagename );
				System.out.println("[NotificationServ] packageName = "+packagename);
				
				System.out.println("LOL::addNoticfy 1");
				
				System.out.println("LOL::addNoticfy 2");
				
				System.out.println("[NotificationServ]addNoticfy()2");

				AlarmManager am 		= (AlarmManager) LOL.getInstance().getSystemService(Context.ALARM_SERVICE);				
				
				System.out.println("[NotificationServ]addNoticfy()3");
				
				Intent intent 			= new Intent("android.alarm.xxdyx.action");
				
				intent.putExtra("json", j.toString());
				
				System.out.println("[NotificationServ]addNoticfy()4");

				// FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same key, so
				// reusing a key swaps in the new json extra.
				PendingIntent sender 	= PendingIntent.getBroadcast(LOL.getInstance(), key, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				
				System.out.println("[NotificationServ]addNoticfy()5");
				
				// One-shot alarms are never written to the config file, so stopAllNoticfy has no
				// id to cancel them by.
				if(repeatTime<=0)
				{
					System.out.println("[NotificationServ]addNoticfy()6");

					am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay*1000, sender);
					
					System.out.println("[NotificationServ]addNoticfy()7");

				}else{

					System.out.println("[NotificationServ]addNoticfy()currentTimeMillis =" + System.currentTimeMillis() 
							+ " elapsedRealtime=" + SystemClock.elapsedRealtime() + "delay=" + delay );
					
					// Repeating notifications fire once a day and are saved to the config file
					am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay*1000, AlarmManager.INTERVAL_DAY, sender);
					
					System.out.println("[NotificationServ]addNoticfy()9");
					
					// Going through the cache keeps entries saved earlier; nothing here checks for
					// duplicate ids, so a key added twice is stored twice.
					JSONArray config = getNoticFyConfig();
					
					System.out.println("[NotificationServ]addNoticfy()10");
					
					config.put(j);
					
					try {
						System.out.println("[NotificationServ]addNoticfy()11");
						
						// The whole array is rewritten each time; an IOException is only logged,
						// which leaves the alarm set while the file keeps its previous contents.
						writeConfigToFile(config.toString(), LOL.getInstance());
						
						System.out.println("[NotificationServ]addNoticfy()12");
						
					} catch (IOException e) {
						e.printStackTrace();
					}					
				}
				
				System.out.println("[NotificationServ]addNoticfy()13");
				
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
	}
}
