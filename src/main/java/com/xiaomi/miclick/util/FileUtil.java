/*
 * Builds file paths for three cases. One is a folder and file under MiClick on external storage.
 * Another is a timestamped photo file under DCIM/Camera. The last is a per-version marker file in
 * app storage that reports whether it already existed.
 */
package com.xiaomi.miclick.util;

import android.os.Environment;

import com.xiaomi.miclick.application.MiClickApp;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class FileUtil {

    /**
     * Returns null if the folder cannot be created or, when create is true, if creating the file
     * throws; with create false the file itself is not touched.
     */
    public static String buildFilePath(String folder, String fileName, boolean create) {
        String path = null;
        String baseFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MiClick";
        String folderPath = baseFolder + File.separator + folder;
        File folderFile = new File(folderPath);
        if (!folderFile.exists()) {
            if (!folderFile.mkdirs()) {
                return path;
            }
        }
        String filePath = folderPath + File.separator + fileName;
        if (create) {
            File file;
            if (!(file = new File(filePath)).exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    return path;
                }
            }
        }
        path = filePath;
        return path;
    }

    /**
     * Returns true only when the marker for this version already exists. The first call creates it
     * and returns false, so later calls return true; while creation keeps failing, calls keep
     * returning false.
     */
    public static boolean checkUpdateMarker(String version) {
        File dir = MiClickApp.getInstance().getFilesDir();
        if (dir.exists()) {
            File file = new File(dir, ".update_version_" + version);
            if (file.exists()) {
                return true;
            } else {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * The format receives year, month, day, hours, minutes and seconds in that order. getYear
     * counts from 1900 and getMonth counts from 0, which is why those two are added to.
     */
    public static String formatTimestampName(String format) {
        Date now = new Date();
        int year = now.getYear() + 1900;
        int month = now.getMonth() + 1;
        int day = now.getDate();
        int minutes = now.getMinutes();
        int seconds = now.getSeconds();
        int hours = now.getHours();
        return String.format(format, year, month, day, hours, minutes, seconds);
    }

    public static String getCameraPhotoPath(boolean create) {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (!dcim.exists()) {
            dcim.mkdirs();
        }
        File miCamera = new File(dcim, "Camera");
        if (!miCamera.exists()) {
            miCamera.mkdirs();
        }
        // Fields are zero padded, so two different times never yield the same digits.
        String name = formatTimestampName("XiaoMi_IMG_%d%02d%02d_%02d%02d%02d.jpg");
        File photo = new File(miCamera, name);
        String path = null;
        // The path is returned even when create is false or the file already exists; null comes
        // back only when createNewFile throws.
        if (create && !photo.exists()) {
            try {
                photo.createNewFile();
            } catch (IOException e) {
                return path;
            }
        }
        path = photo.getAbsolutePath();
        return path;
    }

}
