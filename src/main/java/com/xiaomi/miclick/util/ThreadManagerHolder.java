/*
 * Holds the one ThreadManager, created when this class is first loaded.
 */
package com.xiaomi.miclick.util;

class ThreadManagerHolder {

    public static ThreadManager instance = new ThreadManager();

}
