/*
 * Holds the single FileLogger, created when this class first loads.
 */
package com.xiaomi.miclick.util;

class FileLoggerHolder {
    public static FileLogger instance = new FileLogger();
}
