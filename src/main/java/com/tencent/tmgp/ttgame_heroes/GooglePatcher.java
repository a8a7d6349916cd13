/*
 * Obtains, verifies and unpacks a versioned expansion archive, then hands control to native game
 * code. getAPKExpansionFiles is the entry point, and it runs again after each successful download
 * and each failed unpack. When the .obb and its tag directory both exist, it enters the game. When
 * only the .obb exists, it renames the file to .zip, checks its native MD5 and unzips it on a
 * worker thread, then renames it back and creates the tag. When the .obb is missing,
 * DownloadFileAsync fetches it while UpdateProgressBarAsync samples speed. Static fields carry
 * settings, counters and dialogs between these steps, and mHandler moves results onto LOL's GL
 * thread.
 */
package com.tencent.tmgp.ttgame_heroes;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GooglePatcher {
    /**
     * Time and byte count of the previous speed sample. UpdateProgressBarAsync resets origTotal at
     * the start of each run but leaves origTime as it was.
     */
    private static long origTime = 0;
    private static long origTotal = 0;
    /**
     * Bytes per millisecond, rounded to two decimals, and read by the UI-thread message runnable.
     */
    static float speed = 0;

    /**
     * Localized labels set by getAPKExpansionFiles and shown in the progress and unzip dialogs.
     */
    static String Language_loading = "";
    private static String Language_unziping = "";

    /**
     * SHOW_MSGDIALOG and ENTERGAME are Message.what codes, while the two MSG_ constants travel in
     * arg1 to ShowMsgDialog; because the groups use separate fields, their equal values never
     * clash.
     */
    private final static int SHOW_MSGDIALOG = 0;

    private static final int MSG_UNZIPERROR = 0;
    private static final int MSG_DOWNLOADERROR = 1;
    private static final int ENTERGAME = 1;

    /**
     * Saved by getAPKExpansionFiles so that re-entry from onPostExecute or from an unzip failure
     * can pass the same values back in.
     */
    private static String m_cdn_url = "";
    private static String m_cdn_md5 = "";
    private static int m_cdn_size = 0;

    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this class;
     * each case forwards the work on to the GL thread.
     */
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_MSGDIALOG: {
                    // Copied into a final local so the Runnable can capture the error code after
                    // the Message is recycled.
                    final int msg_code = msg.arg1;
                    LOL.getInstance().runOnGLThread(new Runnable() {

                        public void run() {
                            ShowMsgDialog(msg_code);
                        }
                    });
                    break;
                }
                case ENTERGAME: {
                    LOL.getInstance().runOnGLThread(new Runnable() {

                        public void run() {
                            enterToGame();
                        }
                    });
                    break;
                }
            }
        }
    };
    /**
     * Size suffix for the progress text, such as "/2048KB" for a 2 MiB entity; it is set once the
     * response length is known.
     */
    static String totalKB = "";

    public native void setJNIEnv();

    /**
     * Example: an external root of /storage/emulated/0 and package p give
     * "/storage/emulated/0/Android/obb/p" with no trailing separator; callers add File.separator
     * themselves.
     */
    public static String getExpPath() {

        System.out.println("[Patcher]Java getExpPath1");

        File root = Environment.getExternalStorageDirectory();

        System.out.println("[Patcher]Java getExpPath2");

        String packageName = LOL.getInstance().getPackageName();
        System.out.println("[Patcher]Java getExpPath3");

        return root.toString() + EXP_PATH + packageName;
    }

    /**
     * Same base name as the .obb but with .zip. The archive keeps this name while it is verified
     * and unpacked, so if that step stops partway there is no .obb and the next call downloads
     * again.
     */
    public static String getPatchFileZipPath() {
        String exp = getExpPath();
        return exp + File.separator + getObbFileName() + ".zip";
    }

    public static String getPatchFilePath() {
        System.out.println("[Patcher]Java getPatchFilePath1");
        String exp = getExpPath();
        System.out.println("[Patcher]Java getPatchFilePath2");
        System.out.println("[Patcher]Java getPatchFilePath3 path = " + exp + File.separator + getObbFileName() + ".obb");

        return exp + File.separator + getObbFileName() + ".obb";
    }

    /**
     * Embeds the client version code, so package p at version 12 gives "p_v12"; a new client
     * version therefore looks for its own archive and tag.
     */
    public static String getObbFileName() {
        String packageName = LOL.getInstance().getPackageName();
        String vercode = String.valueOf(JavaTools.getClientVersionCode());
        return packageName + "_v" + vercode;
    }

    /**
     * A directory named after the obb under files/tag in the app's data path; its presence marks a
     * finished unpack for this version.
     */
    public static String getTagFilePath() {
        String packageName = LOL.getInstance().getPackageName();
        String obbName = getObbFileName();
        String tag_file = INSTANT_PATH + packageName + File.separator + "files" + File.separator + "tag" + File.separator + obbName;
        return tag_file;
    }

    /**
     * Ends with a separator, so it can serve directly as the extraction root.
     */
    public static String getUnZipFilePath() {
        String packageName = LOL.getInstance().getPackageName();
        String path = INSTANT_PATH + packageName + File.separator + "files" + File.separator + "obb" + File.separator;
        return path;
    }

    private static final String EXP_PATH = "/Android/obb/";
    private static final String INSTANT_PATH = "/data/data/";

    /**
     * Arguments are stored in statics before anything else, so every re-entry sees the same
     * values. If external storage is not mounted, nothing happens beyond a log line.
     */
    public static void getAPKExpansionFiles(String language_loading,
                                            String language_unziping, String cdn_url, String cdn_md5, int cdn_size) {
        System.out.println("[Patcher]Java getAPKExpansionFiles1");

        Language_loading = language_loading;
        Language_unziping = language_unziping;

        m_cdn_url = cdn_url;
        m_cdn_md5 = cdn_md5;
        m_cdn_size = cdn_size;

        System.out.println("[Patcher]Java m_cdn_url=" + m_cdn_url
                + " m_cdn_md5=" + m_cdn_md5);
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            System.out.println("[Patcher]Java getAPKExpansionFiles2");
            String renamefilePath = getPatchFileZipPath();

            System.out.println("[Patcher]Java getAPKExpansionFiles3");
            String patchFilePath = getPatchFilePath();
            System.out.println("[Patcher]Java getAPKExpansionFiles4");
            File patchFile = new File(patchFilePath);
            File renamefile = new File(renamefilePath);
            System.out.println("[Patcher]patchFile = " + patchFile);
            System.out.println("[Patcher]renamefile = " + renamefile);

            if (patchFile.exists()) {
                System.out.println("[Patcher]Java getAPKExpansionFiles5");

                boolean bTagFileExist = getTagFileExist();

                // The tag directory marks an already unpacked patch
                if (bTagFileExist) {
                    System.out.println("[Patcher]Java getAPKExpansionFiles6");
                    enterToGame();
                } else {
                    System.out.println("[Patcher]Java getAPKExpansionFiles7");
                    // Renaming before hashing means that after an MD5 mismatch the file stays as
                    // .zip, so the next call finds no .obb and downloads again.
                    patchFile.renameTo(renamefile);
                    System.out.println("[Patcher]Java getAPKExpansionFiles8");
                    String md5 = getFileMD5(renamefilePath);

                    System.out.println("[Patcher]md5 = " + md5);
                    System.out.println("[Patcher]m_cdn_md5 = " + m_cdn_md5);
                    // An exact, case-sensitive string comparison against the expected digest.
                    if (md5.equals(m_cdn_md5)) {
                        System.out.println("[Patcher]Java getAPKExpansionFiles9");

                        String unzipfilePath = getUnZipFilePath();
                        System.out.println("[Patcher]unzipfilePath = " + unzipfilePath);
                        File resdir = new File(unzipfilePath);
                        System.out.println("[Patcher]Java getAPKExpansionFiles10");

                        // Clears output left by an earlier attempt so that old files do not mix
                        // with the new extraction.
                        if (resdir.exists()) {
                            System.out.println("[Patcher]Java getAPKExpansionFiles11");
                            JavaTools.removeDirectory(unzipfilePath);
                        }
                        System.out.println("[Patcher]Java getAPKExpansionFiles12");
                        JavaTools.createDirectory(unzipfilePath);

                        // The dialog must be built on the UI thread; it cannot be cancelled and
                        // stays up until the unzip runnable dismisses it.
                        LOL.getInstance().runOnUiThread(new Runnable() {
                            public void run() {
                                System.out.println("[Patcher]Java getAPKExpansionFiles12");
                                unzipDialog = new ProgressDialog(LOL.getContext());
                                unzipDialog.setMessage(Language_unziping);
                                unzipDialog.setCancelable(false);
                                unzipDialog.setIndeterminate(true);
                                unzipDialog.show();
                            }
                        });
                        // A plain thread, because decompress blocks until the whole archive is
                        // extracted.
                        new Thread(unzip).start();
                    } else {
                        Message msg = new Message();
                        msg.what = SHOW_MSGDIALOG;
                        msg.arg1 = MSG_DOWNLOADERROR;
                        mHandler.sendMessage(msg);
                    }
                }
            } else {
                System.out.println("[Patcher]Java patchFile.exists() = false");
                // With no archive present and no CDN URL configured, the only possible result is
                // the download error dialog.
                if ("".equals(m_cdn_url)) {
                    Message msg = new Message();
                    msg.what = SHOW_MSGDIALOG;
                    msg.arg1 = MSG_DOWNLOADERROR;
                    mHandler.sendMessage(msg);
                } else {
                    System.out.println("[Patcher]Java getAPKExpansionFiles13");
                    System.out.println("[Patcher]cdn下载 = " + m_cdn_url);
                    // The obb directory must exist before DownloadFileAsync opens its
                    // FileOutputStream there.
                    JavaTools.createDirectory(getExpPath());

                    String url = "http://" + m_cdn_url + "?d="
                            + "t=" + JavaTools.GetCurTimeFrom1970();
                    System.out.println("[Patcher]url =" + url);
                    new DownloadFileAsync().execute(url);
                }
            }
        } else {
            System.out.println("[Patcher]Java getAPKExpansionFiles 22");
        }
    }


    private static ProgressDialog unzipDialog;
    /**
     * Created by ShowProgressBar, updated by onProgressUpdate and the sampler, and dismissed in
     * onPostExecute.
     */
    static ProgressDialog progressBar;
    /**
     * Bytes written so far in the current download; the download thread writes it and the sampler
     * reads it.
     */
    static long total = 0;

    /**
     * Samples every 500 ms for as long as m_update is true; every path that ends a download sets
     * it false, which ends the loop.
     */
    public static class UpdateProgressBarAsync extends
            AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... aurl) {

            origTotal = 0;

            while (m_update) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                long curTime = System.currentTimeMillis();
                long readedLength = total - origTotal;
                // Bytes per millisecond (about KB/s), rounded to two decimals
                speed = (int) (100 * readedLength * 1.0f / ((curTime - origTime) * 1.0f)) / 100f;

                LOL.getInstance().runOnUiThread(new Runnable() {
                    public void run() {
                        // Example text: the label, then "500/2048KB", then "102.4KB/s"; total is
                        // shown in whole KB.
                        progressBar.setMessage(Language_loading + "\n" + total / 1024 + totalKB + "\n" + speed + "KB/s");
                    }
                });

                // Moves the sampling window forward, so each figure covers only the last interval.
                origTime = curTime;
                origTotal = total;
            }
            return null;
        }

    }

    /**
     * The dialog and the sampler are both started from the UI thread, inside one runnable.
     */
    public static void ShowProgressBar() {
        LOL.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                progressBar = new ProgressDialog(LOL.getContext());

                progressBar.setMessage(Language_loading);
                progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressBar.setCancelable(false);
                progressBar.setProgress(0);
                progressBar.setMax(100);
                progressBar.show();
                // Off the serial executor, so that the download task queued there is not held up.
                new UpdateProgressBarAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    /**
     * Loop flag for the sampler; it is set true before each download and false on every exit path.
     */
    private static boolean m_update = true;

    public static class DownloadFileAsync extends
            AsyncTask<String, String, String> {

        /**
         * Written only by doInBackground; onPostExecute reads it to decide whether to run
         * getAPKExpansionFiles again.
         */
        private boolean isDownLoadSuc = false;

        @Override
        protected void onPreExecute() {
            System.out.println("[Patcher]onPreExecute");
            // Reset before ShowProgressBar starts the sampler; otherwise a false value left from a
            // previous run would end the loop right away.
            m_update = true;
            ShowProgressBar();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... aurl) {


            // Only the first URL argument is used.
            HttpGet httpRequest = new HttpGet(aurl[0]);
            HttpClient httpClient = new DefaultHttpClient();

            try {
                HttpResponse httpResponse = httpClient.execute(httpRequest);

                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = httpResponse.getEntity();

                    // HttpEntity reports -1 when the length is unknown, which would make totalKB
                    // "/0KB".
                    long allsize = entity.getContentLength();
                    totalKB = "/" + allsize / 1024 + "KB";
                    InputStream inputStream = entity.getContent();

                    byte[] buffer = new byte[1024 * 100];

                    String patchFilePath = getPatchFilePath();

                    File file = new File(patchFilePath);

                    System.out.println("[Patcher]doInBackground " + file);
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Overwrites anything already at the .obb path.
                    OutputStream outputStream = new FileOutputStream(file);
                    total = 0;

                    for (; ; ) {
                        int readedLength = inputStream.read(buffer);
                        if (readedLength == -1) {
                            System.out
                                    .println("[Patcher]doInBackground readedLength = -1");
                            break;
                        }
                        outputStream.write(buffer, 0, readedLength);
                        outputStream.flush();


                        total += readedLength;

                        // Example: 307200 of 1024000 bytes gives 30; multiplying by 100L keeps the
                        // arithmetic in long.
                        int progress = (int) (total * 100L / allsize);
                        publishProgress("" + progress);

                        // Stops as soon as the advertised length is reached, without waiting for
                        // end-of-stream.
                        if (total == allsize) {
                            System.out
                                    .println("[Patcher]doInBackground total == length");
                            break;
                        } else {
                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    System.out.println("[Patcher]download finish");
                    inputStream.close();
                    outputStream.close();
                    // The file now sits at the .obb path, so the re-entry from onPostExecute takes
                    // the verify-and-unzip branch.
                    isDownLoadSuc = true;
                    m_update = false;
                    return null;
                } else {
                    // No file has been opened on this path, so nothing is cleaned; only the error
                    // dialog is queued.
                    isDownLoadSuc = false;
                    m_update = false;
                    Message msg = new Message();
                    msg.what = SHOW_MSGDIALOG;
                    msg.arg1 = MSG_DOWNLOADERROR;
                    mHandler.sendMessage(msg);
                    System.err.println("[Patcher]httpResponse status code = "
                            + httpResponse.getStatusLine().getStatusCode());
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                isDownLoadSuc = false;
                cleanFile();

                Message msg = new Message();
                msg.what = SHOW_MSGDIALOG;
                msg.arg1 = MSG_DOWNLOADERROR;
                mHandler.sendMessage(msg);

                m_update = false;
            } catch (MalformedURLException e1) {
                isDownLoadSuc = false;
                e1.printStackTrace();
                m_update = false;
            } catch (IOException e) {
                isDownLoadSuc = false;
                cleanFile();

                Message msg = new Message();
                msg.what = SHOW_MSGDIALOG;
                msg.arg1 = MSG_DOWNLOADERROR;
                mHandler.sendMessage(msg);

                e.printStackTrace();
                m_update = false;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Runs on the UI thread with the percentage string from publishProgress.
            progressBar.setProgress(Integer.parseInt(progress[0]));
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String result) {
            System.out.println("[Patcher]result =" + result);

            // Re-entry happens before the progress dialog is dismissed below.
            if (isDownLoadSuc) {
                getAPKExpansionFiles(Language_loading, Language_unziping, m_cdn_url, m_cdn_md5, m_cdn_size);
            }

            progressBar.dismiss();
            m_update = false;

            super.onPostExecute(result);
        }

        /**
         * Removes a partly written .obb so the next attempt downloads fresh instead of hashing a
         * truncated file.
         */
        protected void cleanFile() {
            String patchFilePath = getPatchFilePath();
            File file = new File(patchFilePath);
            System.out.println("[Patcher]Java clean wrong file");

            if (file.exists()) {
                System.out.println("[Patcher]Java file.exists()");
                JavaTools.removeDirectory(patchFilePath);
            }
        }
    }


    /**
     * Runs on its own thread. The archive is renamed back to .obb only after decompress succeeds,
     * and the tag is created last, so the tag exists only after a complete unpack.
     */
    static Runnable unzip = new Runnable() {

        public void run() {
            String zipfilePath = getPatchFileZipPath();
            String obbfilePath = getPatchFilePath();
            System.out.println("[Patcher]zipfile = " + zipfilePath);
            String unzipfilePath = getUnZipFilePath();
            System.out.println("[Patcher]unzipfile = " + unzipfilePath);

            try {
                JavaTools.createDirectory(unzipfilePath);

                ZipUtils.decompress(zipfilePath, unzipfilePath);

                unzipDialog.dismiss();

                File zip_file = new File(zipfilePath);
                File obb_file = new File(obbfilePath);

                zip_file.renameTo(obb_file);

                String tag_file = getTagFilePath();
                JavaTools.createDirectory(tag_file);

                Message msg = new Message();
                msg.what = ENTERGAME;
                mHandler.sendMessage(msg);
            } catch (Exception ex) {
                Message msg = new Message();
                msg.what = SHOW_MSGDIALOG;
                msg.arg1 = MSG_UNZIPERROR;
                mHandler.sendMessage(msg);

                System.out.println("[Patcher]解压失败" + ex.getMessage());

                // Deletes the archive and partial output. The UI-thread re-entry then finds no
                // .obb, because the file was renamed to .zip, and starts a new download.
                JavaTools.removeDirectory(zipfilePath);
                JavaTools.removeDirectory(unzipfilePath);

                LOL.getInstance().runOnUiThread(new Runnable() {
                    public void run() {
                        unzipDialog.dismiss();
                        getAPKExpansionFiles(Language_loading, Language_unziping, m_cdn_url, m_cdn_md5, m_cdn_size);
                    }
                });
            }
        }
    };

    /**
     * The digest is computed natively and compared as a string with m_cdn_md5.
     */
    public static native String getFileMD5(String path);

    /**
     * Called with MSG_UNZIPERROR or MSG_DOWNLOADERROR.
     */
    public static native void ShowMsgDialog(int msg);

    public static native void enterToGame();

    /**
     * Posted to mHandler's thread; killProcess on the process's own pid ends it, with finish and
     * System.exit following in the same runnable.
     */
    public static void exitGame() {
        mHandler.post(new Runnable() {
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
                LOL.getInstance().finish();
                System.exit(0);
            }
        });

    }

    /**
     * Returns true whenever the .obb is present, whatever the state of the tag or the MD5.
     */
    public static boolean getPatcherFileExist() {
        System.out.println("[Patcher]Java getPatcherFileExist1");
        String patchFileName = getPatchFilePath();
        System.out.println("[Patcher]Java getPatcherFileExist2");
        File obbfile = new File(patchFileName);
        System.out.println("[Patcher]Java getPatcherFileExist3");
        System.out.println("obbfile = " + obbfile);


        System.out.println("[Patcher]Java getPatcherFileExist4");
        if (obbfile.exists()) {
            System.out.println("[Patcher]Java getPatcherFileExist return true");
            return true;
        } else {
            System.out.println("[Patcher]Java getPatcherFileExist return false");
            return false;
        }

    }


    /**
     * The tag is a directory, so existence is checked with isDirectoryExists.
     */
    public static boolean getTagFileExist() {
        String tag_file = getTagFilePath();
        return JavaTools.isDirectoryExists(tag_file);
    }
}
