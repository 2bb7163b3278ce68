/*
 * Copies two JSON files from the app cache directory into the files directory. A file is copied
 * only when it exists in the cache and not yet in the destination, so repeated runs leave an
 * existing destination alone and the source stays in place. copyFile moves the bytes through
 * FileChannels.
 */
package com.xiaomi.miclick.core.model;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class LegacyFileMigrator {
    final Context context;
    public LegacyFileMigrator(Context context) {
        this.context = context;
    }

    public void migrateLegacyFiles() {
        // Directory paths end with a slash so the name can be appended directly.
        migrateFile("toolbar.json", context.getCacheDir() + "/", context.getFilesDir() + "/");
        migrateFile("map.json", context.getCacheDir() + "/", context.getFilesDir() + "/");
    }

    void migrateFile(String name, String srcDir, String destDir) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(srcDir) || TextUtils.isEmpty(destDir))
            return;
        String sourcefile = srcDir + name;
        File srcfile = new File(sourcefile);
        if (srcfile.exists()) {
            String destfile = destDir + name;
            File targetFile = new File(destfile);
            // An existing destination is never overwritten.
            if (!targetFile.exists()) {
                copyFile(srcfile, targetFile);
            }
        }
    }

    /**
     * Copies the whole file through channels. Errors are only printed; a target left partial by a
     * failed transfer is deleted.
     */
    void copyFile(File file, File toFile) {
        InputStream fosfrom = null;
        OutputStream fosto = null;
        FileChannel fcin = null;
        FileChannel fcout = null;
        try {
            fosfrom = new FileInputStream(file);
            fosto = new FileOutputStream(toFile);

            fcin = ((FileInputStream) fosfrom).getChannel();
            fcout = ((FileOutputStream) fosto).getChannel();
            fcin.transferTo(0, fcin.size(), fcout);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            toFile.delete();
        } finally {
            // A stream or channel that never opened is still null here and is skipped.
            try {
                if (fosfrom != null) fosfrom.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            try {
                if (fcin != null) fcin.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            try {
                if (fosto != null) fosto.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            try {
                if (fcout != null) fcout.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }
}
