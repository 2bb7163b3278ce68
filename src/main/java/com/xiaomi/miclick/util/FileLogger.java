/*
 * Appends timestamped event lines to a log file named for the current day, without making callers
 * wait for disk I/O. logEvent formats each line and queues it; a daemon writer thread, started on
 * first use, drains the queue through writeLog. The queue also serves as the monitor for wait and
 * notify between the two sides.
 */
package com.xiaomi.miclick.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Singleton created through the holder class. logEvent queues a line; one writer thread appends
 * it to the day's file.
 */
public class FileLogger {
	
	public static FileLogger getInstance() {
		return FileLoggerHolder.instance;
	}
	
	/**
	 * Formats "time event: log" and hands it to the writer thread, started on the first call.
	 */
	public void logEvent(String event, String log) {
		String line = String.format("%s %s: %s\n",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()), event, log);
		// The thread check and the add share one lock, so only one writer thread is started even
		// when calls race.
		synchronized (queue) {
			if (writerThread == null) {
				writerThread = new Thread(new LogWriterTask(this), "FileLogger");
				writerThread.setDaemon(true);
				writerThread.start();
			}
			queue.add(line);
			queue.notify();
		}
	}

    private Thread writerThread = null;
    ConcurrentLinkedQueue<String> queue = new ConcurrentLinkedQueue<String>();

    FileLogger() {
    }

    final void writeLog(String logString) {
        FileOutputStream output = null;
        
        Date currentDate = new Date();
        // The year and month offsets of Date are undone by adding 1900 and 1. Month and day are
        // written without zero padding.
        String path = FileUtil.buildFilePath("Log", String.format("%d_%d_%d.%s", 
        		currentDate.getYear() + 1900,
        		currentDate.getMonth() + 1,
        		currentDate.getDate(),
        		"log"
        		), true);
        // A null path drops the line without any report.
        if (path == null) {
        	return;
        }
        
        try {
            // Opened in append mode, so lines accumulate in the day's file.
            output = new FileOutputStream(path, true);
            output.write(logString.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
