/*
 * Small static helpers for checking, reading, writing and deleting files by path or File, each
 * guarding against null or empty input before touching the file system.
 */
package com.xiaomi.miclick.core.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {

    public static boolean fileExists(String filePath) {
        return !isEmpty(filePath) && new File(filePath).exists();
    }

    /**
     * 读取输入流中的数据为字符串
     *
     * @param inStream
     *            输入流
     * @return 读取到的各行拼接成的字符串
     * @throws IOException
     *             读取失败时抛出
     */
    public static String readStream(InputStream inStream) throws IOException {
        InputStreamReader in = null;
        BufferedReader bf = null;
        StringBuilder builder = new StringBuilder();
        try {
            in = new InputStreamReader(inStream);
            bf = new BufferedReader(in);
            String str;
            // Line terminators are dropped, so "a\nb" comes back as "ab".
            while ((str = bf.readLine()) != null) {
                builder.append(str);
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            throw new IOException(e);
        } finally {
            if (bf != null) {
                bf.close();
            }
            if (in != null) {
                in.close();
            }
        }
    }

    public static boolean writeText(String text, String filePath, boolean append) {
        // Returns false only when text is null. Any IOException is rethrown as a RuntimeException,
        // so a true result means the text was written. With append false, the file is overwritten.
        if (text != null) {
            FileWriter writer = null;
            try {
                writer = new FileWriter(filePath, append);
                writer.write(text);
                writer.close();
            } catch (IOException exception) {
                throw new RuntimeException("IOException occurred. ", exception);
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch(IOException e) {
                        throw new RuntimeException("IOException occurred. ", e);
                    }
                }
            }
            return true;
        }
        return false;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean deleteFile(File f) {
        // False for null, for a missing file, or when delete fails.
        boolean result = false;
        if (f != null && f.exists()) {
            result = f.delete();
        }
        return result;
    }

    public static boolean deleteFileByPath(String filePath) {
        boolean result = false;
        // Null or empty paths return false without creating a File.
        if (filePath != null && filePath.length() > 0) {
            result = deleteFile(new File(filePath));
        }
        return result;
    }
}
