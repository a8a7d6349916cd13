/*
 * Static bridge methods that native game code calls to reach Android services: accelerometer shake
 * detection, dialog requests posted to a handler, browser launch, file and asset copying, device,
 * battery, network, memory and version queries, home-screen shortcuts and text measurement. init
 * must run first, since it stores the handler used by the dialog and exit methods and fetches the
 * sensor service that RegisterListener needs. Shake events flow from the accelerometer listener,
 * which throttles readings and then calls native SensorBegan and queues a message on the class's
 * own handler, which later calls native SensorEnded. Methods declared native are implemented
 * outside Java and are how results and button clicks travel back to the game.
 */
package com.tencent.tmgp.ttgame_heroes;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxBitmap;

/**
 * All state lives in static fields and every member is static except setJNIEnv, so callers use the
 * class itself rather than an instance.
 */
public class JavaTools {
	/**
	 * Set only by init; CallMessageDialog and exitGame dereference it, so calling either before
	 * init throws a NullPointerException.
	 */
	public static Handler mHandler;

	public static void init(Handler handler) {
		mHandler = handler;
		// sensorManager stays null until this runs, which is why RegisterListener and
		// CancelListener silently do nothing if init was skipped.
		sensorManager = (SensorManager) LOL.getContext().
				getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) LOL.getContext().
				getSystemService(Context.VIBRATOR_SERVICE);

	}

	public static native void Quit();

	public static native void ExitMenu();

	/***************** 摇晃 ********************/

	public static native void SensorEnded();

	public static native void SensorBegan();

	private static SensorManager sensorManager;
	private static Vibrator vibrator;
	private static final int SENSOR_SHAKE = 10;
	/**
	 * Shared by RegisterListener and CancelListener, so unregistering removes exactly the listener
	 * that was registered.
	 */
	private static SensorEventListener sensorEventListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			long lUpdateTimeNow = System.currentTimeMillis ( );
			// Events within 150 ms of the last accepted one are dropped; lastUpdateTime starts at
			// 0, so the first event always passes. Example: accepted at 1000 ms, an event at 1100
			// is dropped (100 is not over 150) and one at 1151 is accepted.
			if ((lUpdateTimeNow - lastUpdateTime) > UPDATE_INTERVAL_TIME) {
				// The timestamp is taken before the sensor type is checked, so any accepted event,
				// shake or not, restarts the 150 ms window.
				lastUpdateTime = lUpdateTimeNow;
				int sensorType = event.sensor.getType();
				// values[0]:X轴，values[1]：Y轴，values[2]：Z轴
				float[] values = event.values;
				if (sensorType == Sensor.TYPE_ACCELEROMETER) {
					//这里只检测震动  -_-不是方向
					int mediumValue = 19;
					// A shake needs one axis alone to exceed 19 in magnitude; readings (3, -20.5,
					// 9) trigger it, while (15, 15, 15) does not, even though the combined force
					// is larger.
					if (Math.abs(values[0]) > mediumValue || Math.abs(values[1]) > mediumValue
							|| Math.abs(values[2]) > mediumValue) {
						System.out.println("开始摇晃");
						Message msg = new Message();
						msg.what = SENSOR_SHAKE;
						// SensorBegan runs immediately inside the callback, whereas SensorEnded
						// runs only once handler processes this queued SENSOR_SHAKE message.
						handler.sendMessage(msg);
						SensorBegan();
					}
				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}


	};
	private static final int UPDATE_INTERVAL_TIME = 150;
	private static long lastUpdateTime;
	/**
	 * Built with the no-argument constructor, so it binds to the looper of the thread that
	 * initialises this class; only SENSOR_SHAKE is acted on and other what values are ignored.
	 */
	static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SENSOR_SHAKE:
					System.out.println("检测到摇晃，执行操作！");
					SensorEnded();
					break;
			}
		}
	};

	/**
	 * SENSOR_DELAY_NORMAL delivery combined with the 150 ms throttle decides how often shakes can
	 * be reported.
	 */
	public static void RegisterListener() {
		System.out.println("摇晃注册监听器");
		if (sensorManager != null) {
			sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),

					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	/**
	 * Unregisters the shared listener from every sensor it was registered for.
	 */
	public static void CancelListener() {
		System.out.println("摇晃取消监听器");
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener);
		}
	}

	/**** 测试 ****/

	public static void test(boolean b, boolean c) {
		System.out.println("JavaTools from C++ callfunc java ");
	}

	/**
	 * ********************************* DVIDE ID
	 * ***************************************************
	 */

	public static String getDeviceID() {
		//ANDROID ID
		String m_szAndroidID = Settings.Secure.getString(
				LOL.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		// Returns the platform ANDROID_ID string unchanged.
		System.out.println("DeviceID ＝" + m_szAndroidID);
		return m_szAndroidID;
	}

	/********************************** CALL JAVA ***********************************/
	public static void AddNotification(String title, String info,
									   int delaltsecond, int index, int interval) {
		NotificationServ.addNoticfy(title, info, delaltsecond, index, interval);
	}

	
	/**
	 * The four MessageBox wrappers differ only in their button labels; the OK-only variant sends
	 * null as the second label.
	 */
	public static void MessageBoxBtnOK(String title, String info) {
		CallMessageDialog(title, info, "确定", null);
	}

	public static void MessageBoxBtnOKCancel(String title, String info) {
		CallMessageDialog(title, info, "确定", "取消");
	}

	public static void MessageBoxBtnRetryCanel(String title, String info) {
		CallMessageDialog(title, info, "重试", "取消");
	}
	
	public static void MessageBoxBtnYESNO(String title, String info) {
		CallMessageDialog(title, info, "YES", "NO");
	}
	
	/**
	 * Holds the most recent dialog message; it is overwritten on each call and is not read
	 * anywhere else in this class.
	 */
	private static Message msg = null;
	private static void CallMessageDialog(String title, String msgstr,
			String button1, String button2) {
		// mHandler's owner must match what = SHOW_DIALOG and read a DialogMsg from obj.
		// MessageBoxBtnOK passes null as button2.
		msg = mHandler.obtainMessage();
		msg.what = LOL.SHOW_DIALOG;
		DialogMsg dialogMsg = new DialogMsg();
		dialogMsg.title = title;
		dialogMsg.msg = msgstr;
		dialogMsg.button1 = button1;
		dialogMsg.button2 = button2;
		msg.obj = dialogMsg;
		// obtainMessage set mHandler as the target, so sendToTarget queues the dialog request on
		// that handler rather than showing anything here.
		msg.sendToTarget();
	}

	public static native void AlertViewBack1();

	public static native void AlertViewBack2();

	/**
	 * Button-click callbacks: index 1 and index 2 forward to the native AlertViewBack1 and
	 * AlertViewBack2 respectively.
	 */
	public static void clickbuttonIndex1() {
		System.out.println("clickbuttonIndex1");
		AlertViewBack1();
	}

	public static void clickbuttonIndex2() {
		System.out.println("clickbuttonIndex2");
		AlertViewBack2();
	}

	/**
	 * Runs the launch on the UI thread via the context cast to LOL; any failure, such as no
	 * activity able to view the URI, is swallowed, so the caller gets no signal.
	 */
	public static void openExplorer(final String url) {
		((LOL) LOL.getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					System.out.println("openExplorer url = " + url);
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					LOL.getContext().startActivity(intent);
				} catch (Exception e) {
				}
			}
		});
	}

	
	public static void enabledScreenLocked(boolean enable) {
		// Writes 1 when enable is true and 0 otherwise to the system LOCK_PATTERN_ENABLED setting.
		Settings.System.putInt(LOL.getInstance()
						.getContentResolver(),
				Settings.System.LOCK_PATTERN_ENABLED, enable ? 1 : 0);
	}
	
	public static native void Enterforeground();

	public static native void Enterbackground();

	public native void setJNIEnv();

	// 创建文件夹
	public static boolean createDirectory(String fileName) {
		System.out.println("createDirectory" + fileName);
		File file = new File(fileName);
		createDirectory2(file);
		// Returns true whatever happens, because createDirectory2 ignores the results of mkdir.
		return true;
	}
	/**
	 * Creates missing ancestors first, then the directory itself; for /a/b/c with only /a present
	 * it recurses to /a/b, creates it, then creates /a/b/c.
	 */
	public static void createDirectory2(File file){
		if(!file.getParentFile().exists()){
			createDirectory2(file.getParentFile());
		}
		if (!file.exists()) {
			file.mkdir();
		}
	}
	/**
	 * Uses exists(), so it also returns true when the path is a regular file.
	 */
	public static boolean isDirectoryExists(String dir){
		System.out.println("isDirectoryExists" + dir);
			File file = new File(dir);
			return file.exists();
		}
	
	/**
	 * Deletes depth first because File.delete removes a directory only when it is empty; a missing
	 * path counts as success, and the method returns true on every path regardless of whether
	 * deletions succeeded.
	 */
	public static boolean removeDirectory(String dir){
		File file =new File(dir);
		if(file.exists() == false) {
			return true; 
		} else {  
				if(file.isFile()) {  
				file.delete(); 
				//递归删除目录中的子目录下   
			} else if(file.isDirectory()) { 
				File[] files = file.listFiles();		//声明目录下所有的文件 files[];   	
				// listFiles returns null on an I/O error; either null or an empty listing leads
				// straight to deleting the directory itself.
				if(files == null || files.length == 0  ) {  
					file.delete();
					return true;
				} 
				for (File file2 : files) { //遍历目录下所有的文件   	
					removeDirectory(file2.getPath());
				}
				file.delete();
				return true;
			}
				return true; 
				} 
		}
	
	public static boolean deleteFile(String fileName){
		// Delegates to removeDirectory, so passing a directory path removes the whole tree.
		return removeDirectory(fileName);
	}
	
	/**
	 * Returns false when the source is missing, not a regular file, or unreadable, when the
	 * destination exists and bFailIfExits is set, or when an I/O error was logged. Missing
	 * destination parents are created.
	 */
	public static boolean copyFile(String fromFile, String toFile , boolean bFailIfExits){
		File file =new File(fromFile);
		File dest = new File(toFile);
		if(!file.exists() || !(file.isFile()) || !(file.canRead())){  
			return false; 
		} 
		if(!dest.getParentFile().exists()) {
			(dest.getParentFile()).mkdirs();
		}
		
		// Without the flag, FileOutputStream truncates and overwrites an existing file.
		if(dest.exists() && bFailIfExits ) {
			return false;
		}
		InputStream from ;
		try {
			from = new FileInputStream(file);
			FileOutputStream to = new FileOutputStream(dest);
			// Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the loop.
			byte[] buffer = new byte[1024];
			int bytesRead;
			while((bytesRead = from.read(buffer))>0){
				to.write(buffer,0,bytesRead);
			}
			from.close();
			to.close();
		}catch(Exception e){
			Log.e("readfile", e.getMessage()); 
			return false;
		}
		return true;
	}	
	
	/**
	 * path is the destination directory and fileName keeps its asset subpath, so copying
	 * fonts/a.ttf into /x writes /x/fonts/a.ttf, which needs /x/fonts to exist already. Returns
	 * true only after the whole asset is written and both streams are closed.
	 */
	public static boolean copyAssetData(Context context, String fileName, String path) {  
        boolean b_return = false;  
        try {  
            InputStream is = context.getAssets().open(fileName);  
            FileOutputStream fos = new FileOutputStream(path + File.separator + fileName);  
            byte[] buffer = new byte[1024 * 10];  
            int byteCount = 0;  
            while ((byteCount = is.read(buffer)) > 0) {  
                fos.write(buffer, 0, byteCount);  
            }  
            fos.close();  
            is.close();  
            b_return = true;  
        } catch (IOException e) {  
        	System.out.println("copyAssetData");
            e.printStackTrace();  
        }  
        return b_return;  
    } 
	
	 public static void copyAssetsDir(String assetsName, String path) {  
	        try {  
	            // Names containing a dot are treated as files and everything else as directories,
	            // so a directory whose name has a dot would be copied as a single file.
	            if (assetsName.contains(".")) {  
	                copyAssetData(LOL.getContext(), assetsName, path);  
	            } else {  
	                File file = new File(path + File.separator + assetsName);  
	                if (!file.exists() && !file.isDirectory()) {  
	                    file.mkdirs();  
	                }  
	                String fileNames[] = LOL.getContext().getAssets().list(assetsName);  
	                if (fileNames.length > 0) {  
	                    for (String fileName : fileNames) {  
	                        String newFileName = assetsName + File.separator  
	                                + fileName;  
	                        try {  
	                        	//判断是文件还是文件夹 
	                        	LOL.getContext().getAssets().open(
								newFileName).close();
	                    	    copyAssetData(LOL.getContext(), newFileName, path);
	                        } catch (Exception e) {  
	                            copyAssetsDir(newFileName, path); 
	                        } 
	                    }  
	                }  
	            }  
	        } catch (IOException e) {  
	        	System.out.println("copyAssetsDir");
	            e.printStackTrace();  
	        }  
	    } 
	
	public static float getBatteryLeve() {
		// A null receiver returns the last sticky battery broadcast without registering anything.
		// Level 45 with scale 100 yields 0.45, so the result is a fraction rather than a
		// percentage.
		Intent battery = LOL.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) / (float) battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
	}

	/**
	 * 判断wifi状态
	 */
	public static boolean isWIFIEnabled() {

		boolean isEnabled = false;

		WifiManager mWifiManager = (WifiManager) LOL.getContext()
				.getSystemService(Context.WIFI_SERVICE);

		WifiInfo wifiinfo = mWifiManager.getConnectionInfo();

		int localIP = wifiinfo == null ? 0 : wifiinfo.getIpAddress();

		// Both conditions are required: the radio being on but not associated leaves the IP at 0
		// and reports false.
		if (mWifiManager.isWifiEnabled() && localIP != 0) {

			System.out.println("**** WIFI is on");

			isEnabled = true;

		} else {

			System.out.println("**** WIFI is off");

		}

		return isEnabled;

	}

	/**
	 * 判断是否有可用的位置提供者
	 */

	public static boolean is3GEnabled() {

		LocationManager locationManager = (LocationManager) LOL.getContext()
				.getSystemService(Context.LOCATION_SERVICE);

		List<String> accessibleProviders = locationManager.getProviders(true);

		if (accessibleProviders != null && accessibleProviders.size() > 0) {

			return true;

		} else {

			return false;

		}

	}

	/**
	 * Returns 0 when there is no active network, 1 for Wi-Fi and 2 for mobile; any other active
	 * type, such as Ethernet, also yields 0.
	 */
	public static int getNetState() {
		// 网络状态： 0 断网，1：wifi，2，wap
		int netType = 0;

		ConnectivityManager cm = (ConnectivityManager) LOL.getContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if (netinfo == null) {

		} else {
			int nType = netinfo.getType();
			System.out.println("networkInfo.getExtraInfo() is "
					+ netinfo.getExtraInfo());
			// Both branches produce the same mapping, so the result does not depend on
			// getExtraInfo.
			if (null != netinfo.getExtraInfo()) {
				if (nType == ConnectivityManager.TYPE_WIFI) {
					netType = 1;
				} else if (nType == ConnectivityManager.TYPE_MOBILE) {
					netType = 2;
				}
			} else {
				if (nType == ConnectivityManager.TYPE_MOBILE) {
					netType = 2;
				}else if (nType == ConnectivityManager.TYPE_WIFI) {
					netType = 1;
				}
			}
			System.out.println("getNetState netType = " + netType);
		}
		return netType;
	}

	// 格式化文件大小单位
	public static String formateFileSize(long size) {

		// Formats with the platform's locale-aware unit strings, for example turning 1536 bytes
		// into a kilobyte figure.
		return Formatter.formatFileSize(LOL.getContext(), size);

	}

	public static float getThisProcessMemeryInfo() {
		ActivityManager activityManager = (ActivityManager) LOL.getContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		int id = android.os.Process.myPid();
		Debug.MemoryInfo[] memoryInfoArray = activityManager
				.getProcessMemoryInfo(new int[] { id });
		// getTotalPrivateDirty is in kilobytes and integer division by 1024 truncates to whole
		// megabytes: 153600 KB becomes 150, and anything under 1024 KB becomes 0.
		int memorySize = memoryInfoArray[0].getTotalPrivateDirty() / 1024;
		System.out.println("正在运行程序的内存" + memorySize + "mb的内存");
		return memorySize;
	}

	/**
	 * 获取手机内部的可用空间大小
	 *
	 * @return 返回多少字节
	 */
	public static long getAvailableInternalMemorySize() {
		ActivityManager mActivityManager = (ActivityManager) LOL.getContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		mActivityManager.getMemoryInfo(mi);
		// availMem is available system RAM in bytes, and that byte count is what this method
		// returns.
		long memorySize = mi.availMem;
		// 字符类型转换
		String availMemStr = formateFileSize(memorySize);
		System.out.println("手机内存的可用空间大小" + memorySize + "mb的内存" + availMemStr);
		return memorySize;
	}

	/**
	 * 获取手机内部空间大小的大小
	 *
	 * @return 大小，字节
	 */
	public static long getTotalInternalMemorySize() {
		String path = "/proc/meminfo";// 系统内存信息文件
		int totalRam = 0;
		long initial_memory = 0L;
		try {
			FileReader fileReader = new FileReader(path);
			BufferedReader bufferedReader = new BufferedReader(fileReader,
					8192);
			String firstLine = bufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

			System.out.println("firstLine = " + firstLine);
			// The first line has the form "MemTotal: 3809512 kB", so splitting on whitespace
			// leaves the number in fields[1].
			String[] fields = firstLine.split("\\s+");
			for (String num : fields) {
				Log.i(firstLine, num + "/t");
			}

			totalRam = Integer.parseInt(fields[1]);
			// The cast to long before multiplying matters: 3809512 * 1024 = 3900940288, which
			// would overflow an int. On an IOException the method returns 0.
			initial_memory = (long) totalRam * 1024;// 获得系统总内存，单位是KB，乘以1024转换为Byte
			bufferedReader.close();

		} catch (IOException e) {
		}
		String totalMemStr = formateFileSize(initial_memory);
		System.out.println("手机内存的总大小" + initial_memory + "mb的内存" + totalMemStr);
		return initial_memory;
	}
	


	// 获取当前版本

	public static int getClientVersionCode(){
		PackageManager pm = LOL.getContext().getPackageManager();
		int versioncode = 0;
		try {
			PackageInfo packInfo = pm.getPackageInfo(LOL.getContext().getPackageName(), 0);
			// versionCode is returned as is, and 0 means the package lookup failed.
			versioncode = packInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("getClientVersionCode = " + versioncode);
		return versioncode;
	}
	
	public static String getClientVersion(){
		PackageManager pm = LOL.getContext().getPackageManager();
		String version = "";
		try {
			PackageInfo packInfo = pm.getPackageInfo(LOL.getContext().getPackageName(), 0);
			// Stays an empty string if the lookup fails.
			version = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("getClientVersion = " + version);
		return version;
	}
	
	//获取最开(1970)
		public static long GetCurTimeFrom1970(){
			// Milliseconds since the epoch, not seconds.
			return System.currentTimeMillis();
		}
		
		public static long GetUnixTimeFromStringTime(String timeString){
			long unixTime = 0;
			// The pattern is parsed in the default time zone and leniently, so out-of-range fields
			// roll over. Formatting the parsed date again yields the canonical text that
			// Timestamp.valueOf accepts. The result is in milliseconds, and 0 is returned on any
			// parse failure.
			SimpleDateFormat _format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") ;
			try {
				 Date date = _format.parse(timeString);
			        String temp = _format.format(date);
			        Timestamp unixTimestamp = Timestamp.valueOf(temp);
			        unixTime = unixTimestamp.getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return unixTime;
		}
		

		public static void onSensorChanged(){
			
		}
		
		
		public static String getChannelID(){
			
			String channelId = getChannelCode(LOL.getContext()); 
			System.out.println("*****getChannelID = " + channelId   );
			return channelId;
		}
		// 获取渠道
		 public static String getChannelCode( Context context )
		 {
			// An absent key is turned into an empty string, so callers never receive null.
			String chl = getMetaData(context,"UMENG_CHANNEL");
			if(chl!=null){
				System.out.println("getChannelCode = " + chl);
			}else{
				chl = "";
			}
			return chl;
		 }
	 
		 private static String getMetaData(Context context, final String name){
			 try{  
			 ApplicationInfo app = context.getPackageManager().
			  getApplicationInfo(context.getPackageName(),    PackageManager.GET_META_DATA);  
			 
			// metaData is null when the manifest declares none; the resulting exception is caught
			// and null is returned. A numeric value comes back as its toString text.
			Object value = app.metaData.get(name);  

			 if(value!=null){
			  return value.toString();  
			 }
			  }catch(Exception e){}
			  
			  return null;  
			 }

		//退出游戏
		public static void exitGame(){
			// Queues the shutdown on mHandler, so it runs on that handler's thread and needs init
			// to have been called.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					System.out.println("[LUA]JavaTools:exitGame1");
					android.os.Process.killProcess(android.os.Process.myPid());
					System.out.println("[LUA]JavaTools:exitGame2");
					LOL.getInstance().finish();
					System.out.println("[LUA]JavaTools:exitGame3");

				}
			});
		}
		
	/**
	 * title and resource are resource ids resolved against the given activity, and the shortcut
	 * relaunches that same activity class through the legacy launcher install broadcast.
	 */
	public static void createShortCut(Activity user,int resource,int title) {
		Intent shortcutintent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// 不允许重复创建
		shortcutintent.putExtra("duplicate", false);
		// 需要现实的名称
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, user.getString(title));
		// 快捷图片
		Parcelable icon = Intent.ShortcutIconResource.fromContext(
				user.getApplicationContext(), resource);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		// 点击快捷图片，运行的程序主入口
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
		new Intent(user.getApplicationContext(),user.getClass()));
		
		
		// 发送广播。OK
		user.sendBroadcast(shortcutintent);
	}
  
	 // 计算文字宽高，返回值低16位为宽，高16位为高
	 public static int getTextSizeWidthHeight(final String szText,final boolean stroke,final boolean shadow,
				final int eAlign, final float shadowOffsetX, final float shadowOffsetY,
				final float strokeSize, final String fontName, final int nSize,
				final int width,final int height) {
		 
			Cocos2dxBitmap.setContext(LOL.getContext());
			// eAlign packs the horizontal alignment in its low four bits and the vertical
			// alignment in the next four: 0x21 gives horizontal 1 and vertical 2.
			int horizontalAlignment = eAlign & 0x0F;
			int verticalAlignment = (eAlign >> 4) & 0x0F;
			
			//修复换行符
			String str_new = Cocos2dxBitmap.refactorString(szText);

						Paint paint = Cocos2dxBitmap.newPaint(fontName, nSize,
								horizontalAlignment);
						 Cocos2dxBitmap.TextProperty textProperty = Cocos2dxBitmap
					                .computeTextProperty(str_new, width, height, paint);
						int bitmapTotalHeight = height;
						// A height of 0 means the layout's own total text height is used instead
						// of a fixed box.
						if (height == 0) {
							bitmapTotalHeight = textProperty.mTotalHeight;
						}
						float paddingX = 0;
						float paddingY = 0;
						if (shadow) {
							// Shadow padding uses the offset magnitude, so an offset of -3 pads by
							// 3 just as +3 does.
							paddingX = Math.abs(shadowOffsetX);
							paddingY = Math.abs(shadowOffsetY);
						}

						 Bitmap.createBitmap(textProperty.mMaxWidth
				                    + (int) paddingX, (int) paddingY + bitmapTotalHeight ,
				                    Bitmap.Config.ARGB_8888);
							
				                Paint.FontMetricsInt fontMetricsInt = paint
				                        .getFontMetricsInt();
				                int y = Cocos2dxBitmap.computeY(fontMetricsInt, height,textProperty.mTotalHeight, verticalAlignment);

								for (String line : textProperty.mLines) {
									Cocos2dxBitmap.computeX(line, textProperty.mMaxWidth, horizontalAlignment);

									y += textProperty.mHeightPerLine;
								}
								
								
								 // stroke
								if (stroke) {
									Paint paintStroke = Cocos2dxBitmap.newPaint(fontName, nSize, horizontalAlignment);
									paintStroke.setStyle(Paint.Style.STROKE);
									paintStroke.setStrokeWidth(0.5f * strokeSize);
							
									y = Cocos2dxBitmap.computeY(fontMetricsInt, height,textProperty.mTotalHeight, verticalAlignment);
									for (String line : textProperty.mLines) {
										Cocos2dxBitmap.computeX(line, textProperty.mMaxWidth,horizontalAlignment);								
										
										y += textProperty.mHeightPerLine;
									}
								}
								// The returned size excludes shadow padding: width is the widest
								// line and height is the box or text height.
								int Text_width =  textProperty.mMaxWidth;
								int Text_height =  bitmapTotalHeight;
								  System.out.println("String= "+str_new+"\n" +"Text_width"+Text_width+"Text_heigh:t"+Text_height +"bitmap x="+(textProperty.mMaxWidth + (int) paddingX) + "bitmap y=" +  ((int) paddingY+bitmapTotalHeight));
								  // Each value is masked to 16 bits, so width 300 and height 40
								  // give 300 | (40 << 16) = 2621740; callers take r & 0xffff for
								  // width and r >>> 16 for height.
								  return 0xffff&Text_width | ((0xffff&Text_height) << 16);
	}

}
