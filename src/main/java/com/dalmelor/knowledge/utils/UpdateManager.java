/*
 * Downloads an update package with HttpURLConnection on the shared background pool while a
 * horizontal progress dialog shows the percentage. Afterwards, on the main thread, it either hands
 * the file to AppDownloadManager.installApk or shows a failure toast. showNoticeDialog resets
 * mCancelled. The dialog's cancel listener sets it, and the download loop polls it. Progress
 * updates and the final result go back to the main thread through mHandler.
 */
package com.dalmelor.knowledge.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalmelor.knowledge.config.DirConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new version of the app into DirConfig.DOWNLOAD, showing the progress, and hands the
 * file to the installer.
 */
public class UpdateManager {
    private static final String APK_NAME = "update.apk";

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog mProgressDialog;
    /**
     * volatile because the main thread sets it from the cancel listener while the download thread
     * reads it in its loop.
     */
    private volatile boolean mCancelled;

    public UpdateManager(Context context) {
        mContext = context;
    }

    /**
     * Shows the download progress with the update notes and starts the download of url. Unless
     * isForceUpdate is "1", Back cancels the download.
     */
    public void showNoticeDialog(final String url, String content, String isForceUpdate) {
        mCancelled = false;
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setTitle("正在下载新版本");
        mProgressDialog.setMessage(content);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // A force update ("1") makes the dialog non-cancelable, so Back cannot stop the download;
        // any other value, including null, leaves it cancelable.
        mProgressDialog.setCancelable(!"1".equals(isForceUpdate));
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mCancelled = true;
            }
        });
        mProgressDialog.show();
        ExecutorManager.run(new Runnable() {
            @Override
            public void run() {
                download(url);
            }
        });
    }

    /**
     * Runs on a background thread.
     */
    private void download(String url) {
        File dir = new File(DirConfig.DOWNLOAD);
        // The mkdirs result is ignored; if the directory is missing, opening the output stream
        // throws and the download ends as failed.
        dir.mkdirs();
        final File apk = new File(dir, APK_NAME);
        boolean done = false;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status other than 200 skips the copy and leaves done false, which leads to the
            // failure toast.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // getContentLength gives -1 when the length is unknown; then no progress is posted
                // and the bar stays at 0.
                long total = conn.getContentLength();
                long read = 0;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buf = new byte[8192];
                    int n;
                    // The flag is checked before each read, so a cancel stops the copy after at
                    // most the buffer already being read.
                    while (!mCancelled && (n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        read += n;
                        if (total > 0) {
                            // read is a long, so read * 100 does not overflow for large files; for
                            // example, 4096 of 8192 bytes gives 50.
                            final int progress = (int) (read * 100 / total);
                            // The dialog is a view and is updated on the main thread, so each
                            // buffer posts its percentage through mHandler.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mProgressDialog.setProgress(progress);
                                }
                            });
                        }
                    }
                }
                // A cancel that lands after the loop has ended still marks the download as not
                // done.
                done = !mCancelled;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Deleting on failure or cancel keeps a partial update.apk from being left behind.
        if (!done) {
            apk.delete();
        }
        final boolean success = done;
        // Captured as finals so the main-thread runnable sees the state as it was at the end of
        // the download.
        final boolean cancelled = mCancelled;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Cancelling has already dismissed the dialog, hence the isShowing check.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                if (success) {
                    AppDownloadManager.installApk(mContext, apk);
                } else if (!cancelled) {
                    Toast.makeText(mContext, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
