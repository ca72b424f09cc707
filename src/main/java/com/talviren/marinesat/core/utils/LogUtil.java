/*
 * Saves logcat output for the app to a file. init is called once per start: it opens a new file
 * named by the start time in a fixed folder on external storage, writes a header line, then starts
 * a daemon thread that copies logcat into the file until the stream ends. getLastLogFile picks the
 * newest file in that folder, which is usually the one the running start is still writing.
 */
package com.talviren.marinesat.core.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saves the app's log: each start writes a new file in the app's folder on external storage
 * (beside update.apk), named by the start time, with this process's logcat output.
 */
public class LogUtil {

    private static File getLogDir() {
        return new File(Environment.getExternalStorageDirectory(), "com.talviren.marinesat/log");
    }

    /**
     * Opens this start's log file at once and copies logcat into it on a daemon thread. Where
     * logcat cannot be run, the file keeps its first line and the reason. A file that cannot be
     * opened (storage not writable) leaves the log unsaved.
     */
    public static void init() {
        File dir = getLogDir();
        // The result is ignored; if the folder cannot be made, opening the writer below fails and
        // init returns.
        dir.mkdirs();
        // Time is taken to the second with Locale.US so the digits are ASCII; two starts in the
        // same second share a file, and append mode keeps both.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        final Writer writer;
        try {
            writer = new FileWriter(new File(dir, "log_" + time + ".txt"), true);
            writer.write("log started " + new Date() + "\n");
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Thread saver = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        // Runs logcat with timestamps; it keeps streaming rather than exiting, so
                        // the loop normally lasts as long as the process does.
                        Process logcat = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time"});
                        Reader reader = new InputStreamReader(logcat.getInputStream());
                        char[] buffer = new char[4096];
                        int count;
                        while ((count = reader.read(buffer)) != -1) {
                            writer.write(buffer, 0, count);
                            // Each chunk is flushed so the file on disk is current whenever
                            // getLastLogFile reads it.
                            writer.flush();
                        }
                    } catch (IOException e) {
                        writer.write("logcat not available: " + e + "\n");
                    }
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, "LogUtil");
        // As a daemon the endless copy thread never keeps the process alive.
        saver.setDaemon(true);
        saver.start();
    }

    /**
     * The most recently changed log file, or null when there is none.
     */
    public static File getLastLogFile() {
        // listFiles returns null when the folder does not exist, which gives a null result.
        File[] files = getLogDir().listFiles();
        File last = null;
        if (files != null) {
            for (File file : files) {
                // Strict greater-than keeps the first of files with equal times.
                if (last == null || file.lastModified() > last.lastModified()) {
                    last = file;
                }
            }
        }
        return last;
    }
}
