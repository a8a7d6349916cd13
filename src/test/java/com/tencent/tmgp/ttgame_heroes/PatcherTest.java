/*
 * Runs GooglePatcher.getAPKExpansionFiles against an HTTP server on the loopback interface and
 * checks the native calls, dialogs and files that result. The @Before builds a one-entry zip,
 * serves it at /patch.zip and records every request. patch() starts the patcher on another thread
 * and polls the log while idling the main looper, so posted dialogs and callbacks run. The @After
 * stops the server and removes the folders that the patch created.
 */
package com.tencent.tmgp.ttgame_heroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The patch flow against a CDN on this machine's loopback, started from a thread of its own as the game's GL thread does. */
public class PatcherTest extends GameHost {
	/**
	 * The list is synchronized because server threads add to it while the test reads it.
	 */
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer cdn;
	private byte[] zip;
	private File createdRoot;

	@Before
	public void startCdn() throws Exception {
		// External storage is reported as mounted so the patcher has somewhere to write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(bytes);
		// One entry, res/a.txt holding "patched", is enough to check where the unzip puts files.
		out.putNextEntry(new ZipEntry("res/a.txt"));
		out.write("patched".getBytes("UTF-8"));
		out.close();
		zip = bytes.toByteArray();
		// Port 0 lets the system pick a free port, which url() reads back.
		cdn = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		cdn.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().toString());
			// Only /patch.zip is found; any other path gets a 404.
			boolean found = exchange.getRequestURI().getPath().equals("/patch.zip");
			try {
				// Each reply waits 200 ms, so one download spans several of the 50 ms polling
				// rounds.
				Thread.sleep(200);
			} catch (InterruptedException e) {
			}
			// A length of -1 sends the 404 with no body, so the empty write below adds nothing.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? zip.length : -1);
			exchange.getResponseBody().write(found ? zip : new byte[0]);
			exchange.close();
		});
		cdn.start();
		// Walks up from the unzip folder to the highest ancestor that doesn't exist yet. Removing
		// that folder in the @After takes away every folder the test made and none that were
		// already there.
		createdRoot = new File(GooglePatcher.getUnZipFilePath());
		while (!createdRoot.getParentFile().exists()) {
			createdRoot = createdRoot.getParentFile();
		}
	}

	@After
	public void stopCdn() {
		cdn.stop(0);
		JavaTools.removeDirectory(createdRoot.getPath());
	}

	private String url(String path) {
		// The address is host, port and path, with no scheme in front.
		return InetAddress.getLoopbackAddress().getHostAddress() + ":" + cdn.getAddress().getPort() + path;
	}

	private static String md5(byte[] data) throws Exception {
		// The digest is written in lower-case hex, two digits per byte, which gives 32 characters.
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	/** Runs the patch until the natives named have been called, then lets the progress updater end. */
	private List<String> patch(String cdnUrl, String md5, String... until) throws Exception {
		// Clearing first means the returned list holds only this run's calls.
		ShadowLog.clear();
		new Thread(() -> GooglePatcher.getAPKExpansionFiles("Loading", "Unzipping", cdnUrl, md5, zip.length)).start();
		// Polls for up to 300 rounds of 50 ms, about 15 s, until every named call is logged.
		for (int i = 0; i < 300 && !natives().containsAll(Arrays.asList(until)); i++) {
			Thread.sleep(50);
			idle();
		}
		// Twelve more rounds, about 600 ms, let the progress updater end and close its dialog.
		for (int i = 0; i < 12; i++) {
			Thread.sleep(50);
			idle();
		}
		return natives();
	}

	@Test
	public void aMissingPatchIsDownloadedCheckedUnzippedTaggedAndEntered() throws Exception {
		String obb = Environment.getExternalStorageDirectory() + "/Android/obb/" + lol.getPackageName() + "/"
				+ lol.getPackageName() + "_v1.obb";
		// Nothing is patched before the first run.
		assertFalse(GooglePatcher.getPatcherFileExist());
		List<String> natives = patch(url("/patch.zip"), md5(zip), "enterToGame");
		// The download lands as a .zip beside the .obb path; its digest is taken and logged, and
		// then the game is entered.
		assertEquals(Arrays.asList("getFileMD5 " + obb.replace(".obb", ".zip") + " -> " + md5(zip), "enterToGame"), natives);
		// The request carries a query after the path, which is expected to begin with "d=t=".
		assertTrue(requests.get(0).startsWith("/patch.zip?d=t="));
		List<String> messages = new ArrayList<String>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Only the first line of each progress message is compared, which gives the two phases
			// in order.
			messages.add(shadowOf((ProgressDialog) dialog).getMessage().toString().split("\n")[0]);
		}
		assertEquals(Arrays.asList("Loading", "Unzipping"), messages);
		// The zip's entry is extracted under the app's files/obb folder.
		assertEquals("patched", new String(Files.readAllBytes(new File("/data/data/" + lol.getPackageName()
				+ "/files/obb/res/a.txt").toPath()), "UTF-8"));
		assertTrue(new File(obb).exists());
		assertTrue(GooglePatcher.getPatcherFileExist());
		assertTrue(GooglePatcher.getTagFileExist());

		ShadowLog.clear();
		// With the patch and tag already in place, the empty URL, digest and size go unused. The
		// game is entered at once, on this thread, with no looper run.
		GooglePatcher.getAPKExpansionFiles("Loading", "Unzipping", "", "", 0);
		assertEquals(Collections.singletonList("enterToGame"), natives());
	}

	@Test
	public void aDownloadStartedOnTheUiThreadIsNotHeldUpByItsProgressUpdater() throws Exception {
		// The patcher is called here on the test thread, the one the main looper runs on. The poll
		// below keeps idling so the patch can finish.
		GooglePatcher.getAPKExpansionFiles("Loading", "Unzipping", url("/patch.zip"), md5(zip), zip.length);
		for (int i = 0; i < 300 && !natives().contains("enterToGame"); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(GooglePatcher.getTagFileExist());
	}

	@Test
	public void noCdnHttpErrorAndWrongMd5ShowTheDownloadErrorAndABrokenZipTheUnzipErrorAndADownload() throws Exception {
		// An empty CDN URL and a 404 both report the download error, 1.
		assertEquals(Collections.singletonList("ShowMsgDialog 1"), patch("", "", "ShowMsgDialog 1"));
		assertEquals(Collections.singletonList("ShowMsgDialog 1"), patch(url("/gone.zip"), "", "ShowMsgDialog 1"));
		assertFalse(GooglePatcher.getPatcherFileExist());

		// The right zip is placed at the patch path, but a digest that doesn't match it is given.
		// The error is the second call logged, and nothing is unzipped.
		Files.write(new File(GooglePatcher.getPatchFilePath()).toPath(), zip);
		List<String> natives = patch(url("/patch.zip"), "0123456789abcdef0123456789abcdef", "ShowMsgDialog 1");
		assertEquals("ShowMsgDialog 1", natives.get(1));
		assertFalse(new File(GooglePatcher.getUnZipFilePath()).exists());

		// A file that isn't a zip, given its own digest, passes the check but fails to unzip,
		// which reports 0. It then leads to a download that ends in 1.
		byte[] broken = "not a zip".getBytes("UTF-8");
		Files.write(new File(GooglePatcher.getPatchFilePath()).toPath(), broken);
		requests.clear();
		natives = patch(url("/patch.zip"), md5(broken), "ShowMsgDialog 0", "ShowMsgDialog 1");
		assertTrue(natives.contains("ShowMsgDialog 0"));
		// Every dialog that was shown must be closed by the end.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
		// Requests were cleared before this run, so exactly one download was made after the unzip
		// failed.
		assertEquals(1, requests.size());
		assertFalse(GooglePatcher.getTagFileExist());
	}
}
