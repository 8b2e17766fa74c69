/*
 * Streams a URL's body into a file inside the download folder, starting a new thread for each
 * download call and reporting start, throttled progress, finish or failure through a Listener. The
 * singleton's paused map, keyed by url, is shared between the caller and the download threads:
 * download sets the url's entry to false, pause sets it to true, and the read loop checks it
 * before each write.
 */
package com.torvato.open.main;

import com.torvato.open.utils.OUtils;
import com.torvato.sdk.msdk.controller.UpdateNotifier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads a file over HTTP on its own thread into UpdateNotifier's download folder. The
 * listener is called on that thread. A paused download stops and reports nothing more; its
 * partial file stays, and a new download of the url starts over.
 */
public class OpenDownloadUtils {
    private static final OpenDownloadUtils INSTANCE = new OpenDownloadUtils();

    /** Progress is reported at most this often, and once at the end. */
    private static final long PROGRESS_INTERVAL_MS = 300;

    /**
     * Concurrent because pause writes it on one thread while a download thread reads it. Entries
     * stay in the map after their download ends.
     */
    private final Map<String, Boolean> paused = new ConcurrentHashMap<>();

    public static OpenDownloadUtils getInstance() {
        return INSTANCE;
    }

    public void download(final String fileName, final String url, final Listener listener) {
        // Reset before the thread starts, so an earlier pause of the same url cannot stop this
        // download at its first read.
        paused.put(url, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                OpenDownloadUtils.this.run(fileName, url, listener);
            }
        }).start();
    }

    public void pause(String url) {
        paused.put(url, true);
    }

    private boolean isPaused(String url) {
        // A url that was never downloaded has no entry and counts as not paused.
        return Boolean.TRUE.equals(paused.get(url));
    }

    private void run(String fileName, String url, Listener listener) {
        listener.onStart();
        // fileName is appended to the folder path as it is, with no separator added.
        File file = new File(UpdateNotifier.getStoragePath(OpenHttpUtils.getInstance().getApplication()) + fileName);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            // Any status other than 200 fails with a message such as "HTTP 404", and no file is
            // opened.
            if (code != HttpURLConnection.HTTP_OK) {
                listener.onFail("HTTP " + code);
                return;
            }
            // This is -1 when the server sends no length.
            long total = connection.getContentLengthLong();
            long done = 0;
            long startTime = System.currentTimeMillis();
            long lastTime = startTime;
            long lastDone = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // The check comes after a read and before its write, so the bytes just read
                    // are dropped. Returning here skips both onFinish and onFail, and the try
                    // block still closes both streams.
                    if (isPaused(url)) {
                        OUtils.log("download paused: " + url);
                        return;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= PROGRESS_INTERVAL_MS) {
                        // Bytes per second over the last interval. For example, 150000 bytes in
                        // 300 ms gives 150000 * 1000 / 300 = 500000.
                        long speed = (done - lastDone) * 1000 / (now - lastTime);
                        listener.onProgress(done, total, speed, percent(done, total));
                        lastTime = now;
                        lastDone = done;
                    }
                }
            }
            // An unknown length is replaced by the byte count, so the last report shows 100
            // percent whenever any bytes arrived.
            if (total <= 0) {
                total = done;
            }
            // Kept at 1 ms or more so that the average speed never divides by zero.
            long elapsed = Math.max(1, System.currentTimeMillis() - startTime);
            listener.onProgress(done, total, done * 1000 / elapsed, percent(done, total));
            listener.onFinish(file);
        } catch (IOException e) {
            // A failure that comes after a pause stays silent, just like the paused return inside
            // the loop.
            if (!isPaused(url)) {
                listener.onFail(e.toString());
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** An unknown length (total <= 0) gives 0 until the end. */
    private static float percent(long done, long total) {
        // For example, done 512 and total 2048 gives 512 * 100 / 2048 = 25.0.
        return total > 0 ? done * 100f / total : 0f;
    }

    public interface Listener {
        void onStart();

        void onProgress(long done, long total, long speed, float percent);

        void onFinish(File file);

        void onFail(String msg);
    }
}
