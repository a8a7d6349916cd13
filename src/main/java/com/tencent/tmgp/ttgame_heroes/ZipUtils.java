package com.tencent.tmgp.ttgame_heroes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {
	/**
	 * Extracts every entry of the zip under the destination folder, making the folders that the
	 * entries need. A broken or missing zip throws.
	 */
	public static void decompress(String zipfilePath, String unzipfilePath) throws IOException {
		ZipFile zip = new ZipFile(zipfilePath);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			byte[] buffer = new byte[1024 * 10];
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(unzipfilePath, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				OutputStream os = new FileOutputStream(out);
				int count;
				while ((count = in.read(buffer)) > 0) {
					os.write(buffer, 0, count);
				}
				os.close();
				in.close();
			}
		} finally {
			zip.close();
		}
	}
}
