/*
 * Checks the file, device, memory, app-info, time, intent and text helpers of JavaTools, plus one
 * LOL static, against Android state that each test sets through Robolectric shadows. Every test
 * runs against the LOL set up by GameHost. File work happens under a JUnit temporary folder.
 * ProcessMemory replaces ActivityManager's process memory report for the one test that reads it.
 */
package com.tencent.tmgp.ttgame_heroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Debug;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.InetAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWifiInfo;

public class ToolsTest extends GameHost {
	/**
	 * The folder and everything in it are deleted after each test.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void fileToolsMakeCopyAndRemoveTrees() throws Exception {
		String root = temp.getRoot().getPath();
		// createDirectory makes every missing level of the path.
		assertTrue(JavaTools.createDirectory(root + "/a/b/c"));
		assertTrue(JavaTools.isDirectoryExists(root + "/a/b/c"));
		Files.write(new File(root, "a/b/c/x.txt").toPath(), "data".getBytes("UTF-8"));

		// A missing source makes the copy fail and return false.
		assertFalse(JavaTools.copyFile(root + "/missing.txt", root + "/y.txt", false));
		// With true, the copy into new/dir succeeds even though neither folder exists yet.
		assertTrue(JavaTools.copyFile(root + "/a/b/c/x.txt", root + "/new/dir/y.txt", true));
		assertEquals("data", read(new File(root, "new/dir/y.txt")));

		// removeDirectory removes the folder together with its contents.
		assertTrue(JavaTools.removeDirectory(root + "/a"));
		assertFalse(JavaTools.isDirectoryExists(root + "/a"));
		assertTrue(JavaTools.deleteFile(root + "/new/dir/y.txt"));
		assertFalse(new File(root, "new/dir/y.txt").exists());
		// Deleting a file that isn't there still returns true.
		assertTrue(JavaTools.deleteFile(root + "/missing"));

		// The asset notice.txt is copied under root and keeps its name.
		assertTrue(JavaTools.copyAssetData(lol, "notice.txt", root));
		assertEquals("notice\n", read(new File(root, "notice.txt")));
		// copyAssetsDir copies the levels asset folder into root/levels.
		JavaTools.copyAssetsDir("levels", root);
		assertEquals("level one\n", read(new File(root, "levels/one.txt")));
	}

	@Test
	public void deviceAndNetworkStateComeFromAndroid() {
		// The device ID is the secure ANDROID_ID setting.
		Settings.Secure.putString(lol.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", JavaTools.getDeviceID());

		WifiManager wifi = (WifiManager) lol.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setConnectionInfo(info);
		// Wi-Fi counts as on only when it is enabled and its connection has an address. Enabled
		// without an address gives false, and disabling it gives false again.
		assertFalse(JavaTools.isWIFIEnabled());
		shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
		assertTrue(JavaTools.isWIFIEnabled());
		wifi.setWifiEnabled(false);
		assertFalse(JavaTools.isWIFIEnabled());

		LocationManager location = (LocationManager) lol.getSystemService(Context.LOCATION_SERVICE);
		// All providers are switched off first, so only the network provider decides below.
		for (String provider : location.getAllProviders()) {
			shadowOf(location).setProviderEnabled(provider, false);
		}
		assertFalse(JavaTools.is3GEnabled());
		shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// is3GEnabled follows whether the network location provider is enabled.
		assertTrue(JavaTools.is3GEnabled());

		ConnectivityManager cm = (ConnectivityManager) lol.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// No active network gives 0.
		assertEquals(0, JavaTools.getNetState());
		// Each pair is a connection type and the state expected for it: Wi-Fi 1, mobile 2,
		// Ethernet 0.
		int[][] typeToState = { { ConnectivityManager.TYPE_WIFI, 1 }, { ConnectivityManager.TYPE_MOBILE, 2 },
				{ ConnectivityManager.TYPE_ETHERNET, 0 } };
		for (int[] pair : typeToState) {
			// The extra info, whether none or an APN name, must not change the state.
			for (String extra : new String[] { null, "apn" }) {
				NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, pair[0], 0, true,
						NetworkInfo.State.CONNECTED);
				shadowOf(net).setExtraInfo(extra);
				shadowOf(cm).setActiveNetworkInfo(net);
				assertEquals(pair[1], JavaTools.getNetState());
			}
		}

		// The level is read from the sticky battery broadcast as level divided by scale, so 30 of
		// 60 gives 0.5.
		lol.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 60));
		assertEquals(0.5f, JavaTools.getBatteryLeve(), 0.0001f);
	}

	/** The host's part: Robolectric's ActivityManager has no process memory to report. */
	@Implements(ActivityManager.class)
	public static class ProcessMemory extends ShadowActivityManager {
		/**
		 * Returns one entry whatever pids are asked for.
		 */
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo info = new Debug.MemoryInfo();
			// The value is 153700 kB. Divided by 1024 that is about 150.1, and the test expects
			// exactly 150.
			info.dalvikPrivateDirty = 153700;
			return new Debug.MemoryInfo[] { info };
		}
	}

	@Test
	@Config(shadows = ProcessMemory.class)
	public void memoryIsReadFromAndroidAndProcMeminfo() throws Exception {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 512 MB, which is expected back exactly as set.
		memory.availMem = 512L * 1024 * 1024;
		shadowOf((ActivityManager) lol.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		assertEquals(memory.availMem, JavaTools.getAvailableInternalMemorySize());

		// This reads the host's own /proc/meminfo, so the test needs a host that has that file.
		// The first line holds the total in kB, and times 1024 that gives bytes.
		BufferedReader meminfo = new BufferedReader(new FileReader("/proc/meminfo"));
		long totalKb = Long.parseLong(meminfo.readLine().split("\\s+")[1]);
		meminfo.close();
		assertEquals(totalKb * 1024, JavaTools.getTotalInternalMemorySize());

		assertEquals(150f, JavaTools.getThisProcessMemeryInfo(), 0f);
		// 2000 bytes are expected as "2.00 kB", which means steps of 1000.
		assertEquals("2.00 kB", JavaTools.formateFileSize(2000));
	}

	@Test
	public void appInfoComesFromTheManifestAndInstalledPackages() {
		// The version code, version name and channel come from the app's manifest.
		assertEquals(1, JavaTools.getClientVersionCode());
		assertEquals("1.0", JavaTools.getClientVersion());
		assertEquals("official", JavaTools.getChannelID());
		// Removing the channel key from the meta-data makes getChannelID return an empty string.
		shadowOf(lol.getPackageManager()).getInternalMutablePackageInfo(lol.getPackageName())
				.applicationInfo.metaData.remove("UMENG_CHANNEL");
		assertEquals("", JavaTools.getChannelID());

		assertFalse(LOL.getisInstallTencentPlatformApp());
		PackageInfo store = new PackageInfo();
		store.packageName = "com.tencent.android.qqdownloader";
		store.applicationInfo = new ApplicationInfo();
		store.applicationInfo.packageName = store.packageName;
		// A system app doesn't count as installed, while the same package without the system flag
		// does.
		store.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
		shadowOf(lol.getPackageManager()).installPackage(store);
		assertFalse(LOL.getisInstallTencentPlatformApp());
		store.applicationInfo.flags = 0;
		shadowOf(lol.getPackageManager()).installPackage(store);
		assertTrue(LOL.getisInstallTencentPlatformApp());
	}

	@Test
	public void timesAreEpochMillisInTheDefaultZone() throws Exception {
		long before = System.currentTimeMillis();
		// The result is milliseconds since 1970 and must lie between two readings taken around the
		// call.
		long now = JavaTools.GetCurTimeFrom1970();
		assertTrue(now >= before && now <= System.currentTimeMillis());
		// The string is read in the default time zone, the same as SimpleDateFormat with no zone
		// set.
		long expected = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-01 12:34:56").getTime();
		assertEquals(expected, JavaTools.GetUnixTimeFromStringTime("2024-03-01 12:34:56"));
		// Text that doesn't parse gives 0.
		assertEquals(0, JavaTools.GetUnixTimeFromStringTime("yesterday"));
	}

	@Test
	public void browserScreenLockExitAndShortcutReachAndroid() {
		JavaTools.openExplorer("http://example.com/news");
		// The browser intent is started through the main looper.
		idle();
		Intent view = shadowOf(lol).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.com/news", view.getDataString());

		JavaTools.enabledScreenLocked(true);
		// enabledScreenLocked writes 1 or 0 to the LOCK_PATTERN_ENABLED system setting.
		assertEquals(1, Settings.System.getInt(lol.getContentResolver(), Settings.System.LOCK_PATTERN_ENABLED, -1));
		JavaTools.enabledScreenLocked(false);
		assertEquals(0, Settings.System.getInt(lol.getContentResolver(), Settings.System.LOCK_PATTERN_ENABLED, -1));

		JavaTools.createShortCut(lol, R.drawable.icon, R.string.app_name);
		// The shortcut goes out as a broadcast on the application.
		Intent shortcut = shadowOf(lol.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("Heroes", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// The shortcut refuses duplicates.
		assertFalse(shortcut.getBooleanExtra("duplicate", true));
		Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals(lol.getResources().getResourceName(R.drawable.icon), icon.resourceName);
		Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(LOL.class.getName(), launch.getComponent().getClassName());

		// exitGame posts its work. Before idle, LOL isn't finishing; after it, the process has
		// been killed and LOL is finishing.
		JavaTools.exitGame();
		assertFalse(lol.isFinishing());
		idle();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertTrue(lol.isFinishing());
	}

	@Test
	public void textSizePacksTheMeasuredWidthAndHeight() {
		int measured = JavaTools.getTextSizeWidthHeight("ab\ncd", true, true, 0x33, 2, 2, 1, "Arial", 20, 0, 0);
		// The width sits in the low 16 bits and the height in the high 16, which are read with an
		// unsigned shift.
		int width = measured & 0xffff;
		int height = measured >>> 16;
		assertTrue(width > 0 && height > 0);
		// Given a 300 by 50 box, the box itself is returned: 300 | 50 << 16 is 3277100, since <<
		// binds before |.
		int boxed = JavaTools.getTextSizeWidthHeight("ab\ncd", false, false, 0x11, 0, 0, 0, "Arial", 20, 300, 50);
		assertEquals(300 | 50 << 16, boxed);
		// "\r\n" yields the same height as "\n", so the carriage return adds no line.
		assertEquals(height, JavaTools.getTextSizeWidthHeight("ab\r\ncd", false, false, 0x11, 0, 0, 0, "Arial", 20, 0, 0) >>> 16);
		// getTextHeightWidth is expected to return 0 here.
		assertEquals(0f, lol.getTextHeightWidth("W", 20), 0f);
	}
}
